package com.example.ninesol1.galleryapp.Activity;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import android.view.View;
import android.widget.ImageView;

import com.example.ninesol1.galleryapp.Model.DraggableTextView;
import com.example.ninesol1.galleryapp.Model.DraggableView;

import java.util.ArrayList;

public class CollageActivity extends AppCompatActivity {
    public ImageView frameView;
    public static View undoButton;
    public static Bitmap savedbitmap;
    public static boolean changes;
    public ArrayList<DraggableTextView> draggableTextViewArray = new ArrayList<>();
    public DraggableTextView draggableTextView;
    public int textViewCount;

    public void hideEditTextPanel() {
    }

    public void showTextEditPanel(DraggableView draggableView) {
    }
}
