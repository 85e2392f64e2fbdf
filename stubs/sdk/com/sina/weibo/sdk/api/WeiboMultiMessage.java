// Stand-in for the Weibo SDK (not served by Maven Central): see README, "stubs/".
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
