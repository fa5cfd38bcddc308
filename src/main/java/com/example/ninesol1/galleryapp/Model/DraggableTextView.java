/*
 * Text sticker built on the draggable frame: it supplies an auto-resizing text view as the frame's
 * main view and forwards font, paint-flag, colour and size calls to it. The base constructor calls
 * getMainView, so the text view exists before any method here can run. The setters use it without
 * a null check.
 */
package com.example.ninesol1.galleryapp.Model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.example.ninesol1.galleryapp.customedittext.AutoResizeTextView;

import java.util.Random;

public class DraggableTextView extends DraggableView {

    public DraggableTextView(Context context) {
        super(context);
    }

    public DraggableTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DraggableTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * Declared without an initializer, so the view assigned while the base constructor runs is not
     * reset when this class's fields are initialized.
     */
    private AutoResizeTextView mainTextView;
    private Object typeface;
    private int textColor;

    @Override
    public View getMainView() {
        // Cached, so each call returns the same child instead of creating another one.
        if (mainTextView != null) {
            return mainTextView;
        }

        mainTextView = new AutoResizeTextView(getContext());

        mainTextView.setTextColor(Color.BLACK);

        // Text is right-aligned inside the view and wraps to at most 20 lines.
        mainTextView.setGravity(Gravity.RIGHT);
        mainTextView.setMaxLines(20);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        Random rand = new Random();
        // nextInt(499) yields 0..498, so each margin falls in 1..499 px. For example, draws of 0
        // and 498 give margins (1, 499).
        int n = rand.nextInt(499) + 1;
        int m = rand.nextInt(499) + 1;

        textParams.setMargins(n, m, 0, 0);

        textParams.gravity = Gravity.CENTER;
        mainTextView.setLayoutParams(textParams);

        return mainTextView;
    }

    /**
     * Divides by the font-scaled density. For example, 30 px with scaledDensity 2.0 gives 15 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    public String getText() {
        // Returns null only while no text view has been built.
        if (mainTextView != null) return mainTextView.getText().toString();
        return null;
    }

    public void setText(String text) {
        if (mainTextView != null) mainTextView.setText(text);
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }

    @Override
    public void setBordersAndIconsInvisible() {
        super.setBordersAndIconsInvisible();
    }

    // Set font for text inside item
    public void setTypeface(Typeface typeface) {
        mainTextView.setTypeface(typeface);
    }

    public void setTypeface(Typeface typeface, int style) {
        mainTextView.setTypeface(typeface, style);
    }

    public Typeface getTypeface() {
        return mainTextView.getTypeface();
    }

    /**
     * Paint flags pass straight through, so callers can read, combine and write back bits such as
     * underline or strike-through.
     */
    public int getPaintFlags() {
        return mainTextView.getPaintFlags();
    }

    public void setPaintFlags(int flag) {
        mainTextView.setPaintFlags(flag);
    }

    /**
     * Colours the main text view, unlike the base class's setTextColor, which colours the overlay
     * EditText.
     */
    public void setMainTextColor(int textColor) {
        mainTextView.setTextColor(textColor);
    }

    // The unit argument is ignored; the size is always applied in pixels
    public void setTextSize(int unit, int size) {
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
