// Stand-in for the QQ SDK (not served by Maven Central): see README, "stubs/".
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
}
