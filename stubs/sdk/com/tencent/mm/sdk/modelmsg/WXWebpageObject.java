// Stand-in for the WeChat SDK (not served by Maven Central): see README, "stubs/".
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
