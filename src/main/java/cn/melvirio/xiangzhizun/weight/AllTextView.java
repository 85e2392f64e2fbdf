/*
 * Shows text folded to five lines, with a tip below that toggles between full and folded.
 * setContentText first lays out the text with no limit, then checks the line count after layout.
 * Only text longer than five lines is folded and shows the tip, and each click on the tip flips
 * isAll.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

/**
 * 超过几行时收起的文字：下面的"全文"/"收起"切换显示全部
 */
public class AllTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 5;
	private TextView contentTextView, tipTextView;
	private boolean isAll;

	public AllTextView(Context context) {
		this(context, null);
	}

	public AllTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.my_text_view, this);
		contentTextView = (TextView) findViewById(R.id.contentTextView);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		tipTextView.setOnClickListener(this);
	}

	public void setContentText(String text) {
		isAll = false;
		// The limit is lifted before the text is set so that getLineCount measures the full text,
		// not a limit left over from the previous text.
		contentTextView.setMaxLines(Integer.MAX_VALUE);
		contentTextView.setText(text);
		tipTextView.setVisibility(GONE);
		// Posting waits until the view has been laid out; before that, getLineCount returns 0.
		contentTextView.post(new Runnable() {
			@Override
			public void run() {
				if (contentTextView.getLineCount() > MAX_LINES) {
					contentTextView.setMaxLines(MAX_LINES);
					tipTextView.setText("全文");
					tipTextView.setVisibility(VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks can only arrive while the tip is visible, so this toggle applies only to text
		// that was folded.
		isAll = !isAll;
		contentTextView.setMaxLines(isAll ? Integer.MAX_VALUE : MAX_LINES);
		tipTextView.setText(isAll ? "收起" : "全文");
	}
}
