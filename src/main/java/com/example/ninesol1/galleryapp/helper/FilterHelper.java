package com.example.ninesol1.galleryapp.helper;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterHelper {
    public static GPUImageFilter getFilter(Context context, int position) {
        return new GPUImageFilter();
    }
}
