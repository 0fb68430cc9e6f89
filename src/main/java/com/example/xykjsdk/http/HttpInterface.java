package com.example.xykjsdk.http;

/**
 * 服务器地址、合作方 pid 与 key：每个请求和签名都用它们。
 * URL_Base 是设置项（测试与示例把它指向 127.0.0.1 上的服务）；渠道配置里的值由 ConfigUtils 存为 urlbase、urlpid、urlkey。
 */
public class HttpInterface {
	/**
	 * Static and mutable, so a change at run time affects every later request and signature.
	 */
	public static String URL_Base = "http://127.0.0.1/";
	public static String URL_Pid = "YOUR_PID";
	public static String URL_Key = "YOUR_PKEY";
}
