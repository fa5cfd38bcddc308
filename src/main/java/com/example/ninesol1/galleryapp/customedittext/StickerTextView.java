/*
 * Supplies a sticker's content as text: getMainView lazily creates one centered, black
 * AutoResizeTextView that fills its parent. The other methods read or change that view's text,
 * typeface, paint flags, color and size. The view exists only after getMainView has run; getText
 * and setText check for it, while the style methods do not. pixelsToSp is a standalone helper.
 */
package com.example.ninesol1.galleryapp.customedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sticker whose main view is an auto-resizing text view.
 */
public class StickerTextView extends StickerView {
    private int textColor;
    private AutoResizeTextView textViewMain;
    private Object typeface;

    public StickerTextView(Context context, String path) {
        super(context, path);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Divides by the display's scaled density, so 48 px at a scaled density of 3.0 gives 16 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    public View getMainView() {
        // The view is built once, and later calls return the same instance.
        if (textViewMain != null) {
            return textViewMain;
        }

        textViewMain = new AutoResizeTextView(getContext());
        textViewMain.setTextColor(Color.BLACK);
        textViewMain.setGravity(Gravity.CENTER);
        // Allows up to 20 lines of text before the view fills its parent.
        textViewMain.setMaxLines(20);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textViewMain.setLayoutParams(layoutParams);

        return textViewMain;
    }

    public String getText() {
        // Before getMainView has run there is no view: this returns null, and setText does
        // nothing.
        if (textViewMain != null) {
            return textViewMain.getText().toString();
        }
        return null;
    }

    public void setText(String text) {
        if (textViewMain != null) {
            textViewMain.setText(text);
        }
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }

    /**
     * This and the style methods below use the view directly, so getMainView must have run first
     * or they throw NullPointerException.
     */
    public Typeface getTypeface() {
        return textViewMain.getTypeface();
    }

    public void setTypeface(Typeface tf) {
        textViewMain.setTypeface(tf);
    }

    public void setTypeface(Typeface tf, int style) {
        textViewMain.setTypeface(tf, style);
    }

    public int getPaintFlags() {
        return textViewMain.getPaintFlags();
    }

    public void setPaintFlags(int paintFlags) {
        textViewMain.setPaintFlags(paintFlags);
    }

    public void setTextColor(int color) {
        textViewMain.setTextColor(color);
    }

    // The size is always applied in pixels; the unit argument is ignored.
    public void setTextSize(int unit, int size) {
        textViewMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void removeBordersAndIcon() {
        super.setBorderInvisible();
    }

}
