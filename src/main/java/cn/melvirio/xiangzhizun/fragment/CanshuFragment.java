package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
    public CanshuFragment(){
    }

    /**
     * The parameters go into the arguments, so the framework rebuilds this fragment with them
     * through the no-arg constructor after process death; the lint check is suppressed.
     */
    @SuppressLint("ValidFragment")
    public CanshuFragment(String parameters){
        Bundle bundle = new Bundle();
        bundle.putString("parameters", parameters);
        setArguments(bundle);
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
        parameters = getArguments().getString("parameters");
        // Html.fromHtml only handles basic tags; a null parameters string would fail here.
        textView.setText(Html.fromHtml(parameters));
    }
}
