// Stand-in for the Weibo SDK (not served by Maven Central): see README, "stubs/".
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
