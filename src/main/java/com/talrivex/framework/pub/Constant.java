package com.talrivex.framework.pub;

/**
 * 框架常量
 */
public class Constant {

	/** 服务端地址，运行时以 AndroidManifest 中的 serverURL 为准 */
	public static String ServerURL = "http://127.0.0.1:18080/mosserver/mobile/";

	/** 服务调用地址（相对 serverURL） */
	public static final String SERVICE_URL = "mobileService/execute";

	/** 报文 3DES 密钥（24 字节），客户端与服务端共用 */
	public static final String DES_KEY = "mos-wo-mobile-3des-key24";
}
