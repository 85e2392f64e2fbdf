/*
 * Displays an HTML string as styled text in a plain TextView. The String constructor stores the
 * content in the arguments bundle under "tcont"; initData reads it back and renders it with
 * Html.fromHtml, so the no-argument constructor leaves nothing to show.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class XinxiFragment extends BaseFragment{
	
	private WebView webView;
	private TextView textView;
	private String tcont;
	
	public XinxiFragment(){
	}
	
	public XinxiFragment(String tcont){
		Bundle bundle = new Bundle();
		bundle.putString("tcont", tcont);
		setArguments(bundle);
	}
	

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		
		textView = new TextView(context);
		
		return textView;
	}

	@Override
	public void initViews(View view) {
		
	}

	@Override
	public void initData() {
		tcont = getArguments().getString("tcont");
		textView.setText(Html.fromHtml(tcont));
	}

}
