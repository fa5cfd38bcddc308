package com.example.ninesol1.galleryapp.Fragments;

import android.support.v4.app.Fragment;

public class EditImageFragment extends Fragment {

}
