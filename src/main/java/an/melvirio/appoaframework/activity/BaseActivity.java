/*
 * Gives subclasses a fixed setup order and at most one progress dialog per activity. onCreate
 * stores the activity reference and then calls onCreateThisActivity, initViews and initData, in
 * that order, so a layout set in the first already exists when the second looks up views.
 */
package an.melvirio.appoaframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

	protected Activity mActivity;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		onCreateThisActivity();
		initViews();
		initData();
	}

	public abstract void onCreateThisActivity();

	public abstract void initViews();

	public abstract void initData();

	public void ShowDialog(String msg) {
		// While a dialog exists, a second call keeps the first dialog and its message and drops
		// the new msg.
		if (dialog == null) {
			dialog = new ProgressDialog(mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(msg);
			if (!mActivity.isFinishing()) {
				dialog.show();
			}
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so the next ShowDialog
		// builds a fresh dialog.
		dialog = null;
	}
}
