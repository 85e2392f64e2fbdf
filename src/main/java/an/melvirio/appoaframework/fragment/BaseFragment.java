/*
 * Gives fragments a fixed setup order. onCreateView stores the host activity and its cache, then
 * takes the view from onCreateThisFragment. onActivityCreated then passes that view to initViews
 * before calling initData. The class also holds one reusable progress dialog, opened by ShowDialog
 * and released by dismissDialog.
 */
package an.melvirio.appoaframework.fragment;

import an.melvirio.appoaframework.utils.ACache;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected Activity context;
	protected ACache mCache;
	protected View viewFragment;
	private ProgressDialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		mCache = ACache.get(context);
		viewFragment = onCreateThisFragment(inflater, container);
		return viewFragment;
	}

	// 只有fragment被attach到activity 中,才有加载完成之后一说，因此，像viewpager 控制的fragment
	// 则必须放在onActivityCreated()
	// onActivityCreated()：activity完成onCreate()之后调用
	// 这里写findViewById()非常方便了，不用多加了
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(viewFragment);
		initData();
	}

	public abstract View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container);

	public abstract void initViews(View view);

	public abstract void initData();

	public void ShowDialog(String msg) {
		// A dialog that is already held is left as it is, so a second call neither shows a new one
		// nor changes the message until dismissDialog has run.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(msg);
			// If the activity is finishing, the dialog is built but not shown, and it stays held
			// until dismissDialog clears it.
			if (!context.isFinishing()) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even if the dialog was never shown, so the next ShowDialog builds a fresh one.
		dialog = null;
	}
}
