/*
 * Extends TextView and exposes the one-, two- and three-argument constructors used by code and XML
 * inflation. Each calls an empty init, so rendering is exactly that of a plain TextView.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewSanFranciscoLight extends TextView {
    public CustomTextViewSanFranciscoLight(Context context) {
        super(context);
        init(context);
    }

    public CustomTextViewSanFranciscoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomTextViewSanFranciscoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }
}
