// Stand-in of the back-end's self-help detection script, shared by its two pages: the app hands the
// page its data once loaded (the user, and the account or false); the page detects the account
// through the server's page call /page/selfhelpDetectionService/detect and shows the result.
var data = {};
function text(s) { return String(s == null ? "" : s).replace(/[&<>"]/g, function (c) { return "&#" + c.charCodeAt(0) + ";"; }); }
function show(html) { document.getElementById("result").innerHTML = html; }
function start(json) {
  data = JSON.parse(json);
  document.getElementById("staff").innerHTML = text(data.name) + "　" + text(data.mobile);
  if (data.accNbr) {
    document.getElementById("acc").value = data.accNbr;
    detect();
  }
}
function detect() {
  var acc = document.getElementById("acc").value.trim();
  if (!acc) {
    show("<div class='row bad'>请输入宽带账号</div>");
    return;
  }
  fetch(data.htmlUrl + "/page/selfhelpDetectionService/detect?accNbr=" + encodeURIComponent(acc)
      + "&localNetId=" + encodeURIComponent(data.localNetId || "") + "&acceptStaffNo=" + encodeURIComponent(data.acceptStaffNo || ""))
    .then(function (r) { return r.json(); })
    .then(function (d) {
      var html = "<div class='row'>检测结论：" + text(d.conclusion) + "</div>";
      (d.items || []).forEach(function (i) {
        html += "<div class='row" + (i.ok ? "" : " bad") + "'>" + text(i.name) + "：" + text(i.value) + "</div>";
      });
      show(html);
    });
}
