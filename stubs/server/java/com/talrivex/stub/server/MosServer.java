package com.talrivex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrivex.framework.util.EncryptUtil;
import com.talrivex.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the operator's back-end server (which can't be had): a small HTTP server on this
 * machine that speaks the app's wire protocol (3DES ECB, then compressed, as Communication does)
 * and answers each service call from the records in mos-records.json.
 *
 * A call of serviceName.methodName goes to the class service.{ServiceName} (first letter upper
 * case), method {methodName}(JSONObject mobileBody); what it returns is the answer's
 * mobileBody.result. A call by address (mobileService/updateLoginPd.do) goes to
 * service.MobileService.updateLoginPd(body), and what it returns is the whole answer. A handler
 * refuses with {@link Refusal}: the answer's mobileHead then carries returnCode 1 and the message.
 * GET /static/NAME serves the page static/NAME from the class path, and GET
 * /mosserver/mobile/static/attachment/NAME a notice's attachment static/attachment/NAME.
 * A served page's own call, GET /page/{serviceName}/{methodName}?key=value..., goes to the same
 * handler with the query as its body, and the handler's result is the answer, as plain JSON. POST
 * /rest/2.0/face/v3/.../NAME is the face service's call NAME (service.FaceApiService), plain JSON.
 */
public class MosServer {

	/** Port and context of the manifest's serverURL (http://127.0.0.1:18080/mosserver/mobile/) */
	public static final int PORT = 18080;
	public static final String CONTEXT = "/mosserver/mobile/";
	/** Where the manifest's faceServerURL points: the face service, plain JSON (service.FaceApiService) */
	public static final String FACE = "/rest/2.0/face/v3/";

	private static final AtomicInteger calls = new AtomicInteger();

	/** A handler's refusal: the message goes back as mobileHead.returnMessage */
	public static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Refusal(String message) {
			super(message);
		}
	}

	/**
	 * Starts once per JVM and waits while another run on this machine holds the port. The HTTP
	 * server is kept in the system properties, so that a test sandbox with another configuration
	 * (its own copy of this class) takes the same port over with its own handlers and records.
	 */
	public static void start() throws IOException, InterruptedException {
		Properties shared = System.getProperties();
		synchronized (shared) {
			HttpServer server = (HttpServer) shared.get(HttpServer.class);
			if (server == null) {
				for (int tries = 0;; tries++) {
					try {
						server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
						break;
					} catch (BindException e) {
						if (tries > 1200) {
							throw e;
						}
						Thread.sleep(500);
					}
				}
				server.start();
				shared.put(HttpServer.class, server);
			}
			if (shared.get(MosServer.class.getName()) != MosServer.class) {
				if (shared.remove(MosServer.class.getName()) != null) {
					server.removeContext(CONTEXT);
					server.removeContext("/static/");
					server.removeContext(CONTEXT + "static/");
					server.removeContext("/page/");
					server.removeContext(FACE);
				}
				Records.reload();
				server.createContext(CONTEXT, MosServer::service);
				server.createContext("/static/", MosServer::page);
				server.createContext(CONTEXT + "static/", MosServer::attachment);
				server.createContext("/page/", MosServer::pageCall);
				server.createContext(FACE, MosServer::face);
				shared.put(MosServer.class.getName(), MosServer.class);
			}
		}
	}

	/** Service calls answered so far */
	public static int calls() {
		return calls.get();
	}

	private static void service(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = JSON.parseObject(EncryptUtil.decryptThreeDESECB(read(exchange.getRequestBody())));
			JSONObject body = request.getJSONObject("mobileBody");
			if (body == null) {
				body = new JSONObject();
			}
			String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
			JSONObject param = request.getJSONObject("mobileParam");
			Object answer;
			if (param != null) {
				answer = call(param.getString("serviceName"), param.getString("methodName"), body);
			} else {
				// mobileService/updateLoginPd.do -> MobileService.updateLoginPd
				String[] parts = path.replace(".do", "").split("/");
				answer = invoke(parts[0], parts[1], body);
			}
			send(exchange, 200, StringUtil.compress(EncryptUtil.encryptThreeDESECB(JSON.toJSONString(answer))));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		} finally {
			calls.incrementAndGet();
		}
	}

	private static JSONObject call(String serviceName, String methodName, JSONObject body) throws Exception {
		JSONObject head = new JSONObject();
		JSONObject answer = new JSONObject();
		answer.put("mobileHead", head);
		try {
			JSONObject mobileBody = new JSONObject();
			mobileBody.put("result", invoke(serviceName, methodName, body));
			answer.put("mobileBody", mobileBody);
			head.put("returnCode", "0");
		} catch (Refusal refusal) {
			head.put("returnCode", "1");
			head.put("returnMessage", refusal.getMessage());
		}
		return answer;
	}

	private static Object invoke(String serviceName, String methodName, JSONObject body) throws Exception {
		String className = MosServer.class.getPackage().getName() + ".service."
				+ Character.toUpperCase(serviceName.charAt(0)) + serviceName.substring(1);
		Object service = Class.forName(className).getDeclaredConstructor().newInstance();
		Method method = service.getClass().getMethod(methodName, JSONObject.class);
		try {
			synchronized (Records.class) {
				return method.invoke(service, body);
			}
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** POST {FACE}.../NAME: the face service's call NAME, JSON both ways */
	private static void face(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Object answer = invoke("faceApiService", path.substring(path.lastIndexOf('/') + 1), JSON.parseObject(read(exchange.getRequestBody())));
			send(exchange, 200, JSON.toJSONString(answer));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		} finally {
			calls.incrementAndGet();
		}
	}

	private static void page(HttpExchange exchange) throws IOException {
		InputStream in = MosServer.class.getResourceAsStream(exchange.getRequestURI().getPath());
		if (in == null) {
			send(exchange, 404, "not found");
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		send(exchange, 200, read(in));
	}

	/** GET {CONTEXT}static/attachment/NAME: a notice's attachment, static/attachment/NAME, as it is */
	private static void attachment(HttpExchange exchange) throws IOException {
		InputStream in = MosServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(CONTEXT.length() - 1));
		byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
		exchange.sendResponseHeaders(in == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** GET /page/{serviceName}/{methodName}?key=value...: a served page's call, answered as plain JSON */
	private static void pageCall(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		String query = exchange.getRequestURI().getQuery();
		JSONObject body = new JSONObject();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			body.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		try {
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			send(exchange, 200, JSON.toJSONString(invoke(parts[2], parts[3], body)));
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
