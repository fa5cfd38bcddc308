package com.example.ninesol1.galleryapp.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;

/**
 * Shows the picture whose path comes in "filePath", scaled to the screen.
 */
public class DetailImageActivity extends AppCompatActivity {

    /**
     * "move" when files are moved into the private gallery, so their originals are deleted.
     */
    public static String move_copy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(screenBitmap(this, getIntent().getStringExtra("filePath")));
        setContentView(imageView);
    }

    /**
     * The picture at path, decoded no larger than needed for the screen.
     */
    public static Bitmap screenBitmap(Context context, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return AlbumFragment.getThumbnailBitmap(path, Math.max(metrics.widthPixels, metrics.heightPixels));
    }
}
