package com.example.ninesol1.galleryapp.Activity;

import android.support.v7.app.AppCompatActivity;

public class ImageDisplayActivity extends AppCompatActivity {
    public static String AlbumName;
}
