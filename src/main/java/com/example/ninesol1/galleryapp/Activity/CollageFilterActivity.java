/*
 * Reuses ImageFilterActivity's screen for a collage file, swapping only the adapter behind the
 * filter strip.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.example.ninesol1.galleryapp.Adapter.CollageFilterSelectionAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * ImageFilterActivity for a collage picture that CollageActivity hands in "imagePath", with the
 * collage filter strip.
 */
public class CollageFilterActivity extends ImageFilterActivity {

    public GPUImageView filterCollagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied after super.onCreate because the parent assigns filterImagePreview there; before
        // that call it is null.
        filterCollagePreview = filterImagePreview;
    }

    /**
     * Called from the parent's onCreate, so it runs before this class's fields are set and uses
     * only its argument.
     */
    @Override
    protected RecyclerView.Adapter filterAdapter(Bitmap preview) {
        return new CollageFilterSelectionAdapter(this, preview);
    }
}
