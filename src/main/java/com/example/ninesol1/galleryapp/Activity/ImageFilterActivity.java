package com.example.ninesol1.galleryapp.Activity;

import android.support.v7.app.AppCompatActivity;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageFilterActivity extends AppCompatActivity {
    public GPUImageView filterImagePreview;
}
