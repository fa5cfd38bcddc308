package com.example.ninesol1.galleryapp.Activity;

import android.support.v7.app.AppCompatActivity;

public class QuestionActivity extends AppCompatActivity {

}
