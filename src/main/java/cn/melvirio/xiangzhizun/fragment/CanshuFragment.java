package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows a parameter text rendered from HTML in a plain TextView; webView is declared but never
 * created here.
 */
public class CanshuFragment extends BaseFragment {
    private TextView textView;
    private String parameters;

    private WebView webView;
    /**
     * A constructor with arguments means the framework cannot rebuild this fragment after process
     * death, because it needs a no-arg constructor; the lint check is suppressed.
     */
    @SuppressLint("ValidFragment")
    public CanshuFragment(String parameters){
        this.parameters = parameters;
    }
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        textView = new TextView(context);
        return textView;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {
        // Html.fromHtml only handles basic tags; a null parameters string would fail here.
        textView.setText(Html.fromHtml(parameters));
    }
}
