package com.example.ninesol1.galleryapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.Model.VideoAlbumsModel;

import java.util.ArrayList;

/**
 * The launcher. Holds the album lists that the other screens share, and opens the home screen,
 * whose albums page builds its list on first show.
 */
public class SplashActivity extends AppCompatActivity {

    public static ArrayList<AlbumModel> albumModelsData = new ArrayList<>();
    public static ArrayList<VideoAlbumsModel> VideoalbumData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumFragment.isImageChanged = true;
        startActivity(new Intent(this, AlbumsActivity.class));
        finish();
    }
}
