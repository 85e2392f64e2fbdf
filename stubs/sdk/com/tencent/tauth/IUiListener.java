// Stand-in for the QQ SDK (not served by Maven Central): see README, "stubs/".
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
