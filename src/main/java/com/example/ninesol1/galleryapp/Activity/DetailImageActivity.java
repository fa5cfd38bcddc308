package com.example.ninesol1.galleryapp.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        imageView.setImageBitmap(AlbumFragment.getThumbnailBitmap(getIntent().getStringExtra("filePath"), screen));
        setContentView(imageView);
    }
}
