package com.zl.shop.helpclass;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds one text from pieces, each with its own size (in pixels) and colour, and puts it into
 * a TextView. For example append("[自营]", 24, red) then append(name, 24, grey) then
 * parse(textView).
 */
public class TextParser {

	private SpannableStringBuilder builder = new SpannableStringBuilder();

	/** Adds text after the pieces already appended, drawn at size px in color. */
	public TextParser append(String text, int size, int color) {
		int start = builder.length();
		builder.append(text);
		int end = builder.length();
		builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/** Shows every piece appended so far in textView. */
	public void parse(TextView textView) {
		textView.setText(builder);
	}
}
