package com.example.ninesol1.galleryapp.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ninesol1.galleryapp.Adapter.ImageFilterSelectionAdapter;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The picture at "imagePath" in a large preview, under it a strip of filter previews; tapping
 * one applies that filter to the large preview.
 */
public class ImageFilterActivity extends AppCompatActivity {

    public GPUImageView filterImagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        String path = getIntent().getStringExtra("imagePath");
        filterImagePreview = findViewById(R.id.filter_image_preview);
        filterImagePreview.setImage(DetailImageActivity.screenBitmap(this, path));

        RecyclerView filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter(AlbumFragment.getThumbnailBitmap(path, 100)));
    }

    /**
     * The strip's adapter over a small copy of the picture.
     */
    protected RecyclerView.Adapter filterAdapter(Bitmap preview) {
        return new ImageFilterSelectionAdapter(this, preview);
    }
}
