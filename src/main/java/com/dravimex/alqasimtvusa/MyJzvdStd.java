/*
 * Subclass of the library's standard video player that adds nothing; both constructors pass
 * straight through, for creation from code and from XML.
 */
package com.dravimex.alqasimtvusa;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's player view.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
