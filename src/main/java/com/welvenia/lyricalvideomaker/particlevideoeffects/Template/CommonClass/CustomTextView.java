/*
 * Subclasses TextView with all three standard constructors, so it can be built in code or inflated
 * from layout XML. Each constructor then calls init, whose body is empty.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
	}
}
