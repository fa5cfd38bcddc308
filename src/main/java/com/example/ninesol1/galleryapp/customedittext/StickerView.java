package com.example.ninesol1.galleryapp.customedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class StickerView extends FrameLayout {
    public StickerView(Context context, String path) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getMainView();

    protected void onScaling(boolean scaleUp) {
    }

    public void setBorderInvisible() {
    }
}
