/*
 * Stand-in for the Tencent push SDK's XGPushClickedResult: the clicked push's custom content.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
