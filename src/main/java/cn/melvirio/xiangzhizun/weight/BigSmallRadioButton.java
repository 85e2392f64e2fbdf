/*
 * A RadioButton that draws everything from the first newline onward at 70% size, so text like
 * "Title\nsub" shows one large line and one small line.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 两行文字的RadioButton：第一行大字，换行后的第二行小字
 */
public class BigSmallRadioButton extends RadioButton {

	public BigSmallRadioButton(Context context) {
		super(context);
	}

	public BigSmallRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Overriding this setText variant applies the span both to text set in code and to text
		// from XML. The newline itself falls inside the span.
		int line = text == null ? -1 : text.toString().indexOf('\n');
		if (line >= 0) {
			SpannableString span = new SpannableString(text);
			span.setSpan(new RelativeSizeSpan(0.7f), line, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text = span;
		}
		super.setText(text, type);
	}
}
