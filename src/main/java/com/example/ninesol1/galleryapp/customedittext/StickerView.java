package com.example.ninesol1.galleryapp.customedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sticker: the subclass's main view under a white border, which setBorderInvisible() hides.
 */
public abstract class StickerView extends FrameLayout {

    private View borderView;

    public StickerView(Context context, String path) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, Color.WHITE);
        borderView = new View(context);
        borderView.setBackground(border);
        addView(getMainView());
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View getMainView();

    /**
     * Called as the sticker is scaled up or down; subclasses may adjust their content.
     */
    protected void onScaling(boolean scaleUp) {
    }

    public void setBorderInvisible() {
        borderView.setVisibility(GONE);
    }
}
