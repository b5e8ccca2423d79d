/*
 * Each setter reads the current display metrics, scales its design-pixel values and writes them
 * into the view's existing layout params, then requests a new layout.
 */
package com.dravimex.alqasimtvusa;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins given in pixels of a 1080 x 1920 design screen, scaled to the device's display:
 * widths and left and right margins by its width, heights and top and bottom margins by its height.
 */
public class Ui {

    private static int scaleX(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps precision: 100 design px on a 720-wide display gives
        // 100*720/1080 = 66 (66.67 truncated), where dividing first would give 0.
        return px * dm.widthPixels / 1080;
    }

    private static int scaleY(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px * dm.heightPixels / 1920;
    }

    /**
     * Margin setters need params that carry margins; any other kind of params makes this cast
     * throw ClassCastException.
     */
    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void setMarginTop(Context context, View view, int top) {
        margins(view).topMargin = scaleY(context, top);
        // Changing the params in place does not relayout by itself; requestLayout makes the new
        // value take effect.
        view.requestLayout();
    }

    public static void setMarginBottom(Context context, View view, int bottom) {
        margins(view).bottomMargin = scaleY(context, bottom);
        view.requestLayout();
    }

    public static void setMarginLeft(Context context, View view, int left) {
        margins(view).leftMargin = scaleX(context, left);
        view.requestLayout();
    }

    public static void setMarginRight(Context context, View view, int right) {
        margins(view).rightMargin = scaleX(context, right);
        view.requestLayout();
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        margins(view).setMargins(scaleX(context, left), scaleY(context, top),
                scaleX(context, right), scaleY(context, bottom));
        view.requestLayout();
    }

    public static void setWidth(Context context, View view, int width) {
        view.getLayoutParams().width = scaleX(context, width);
        view.requestLayout();
    }

    public static void setHeight(Context context, View view, int height) {
        view.getLayoutParams().height = scaleY(context, height);
        view.requestLayout();
    }

    /**
     * Takes width before height, the reverse of the method name, and requests layout twice.
     */
    public static void setHeightWidth(Context context, View view, int width, int height) {
        setWidth(context, view, width);
        setHeight(context, view, height);
    }
}
