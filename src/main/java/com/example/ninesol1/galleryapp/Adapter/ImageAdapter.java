/*
 * An ArrayAdapter over photo models that inflates an album_item cell for each position, reusing
 * the recycled view when one is given. No item data is applied to the cell: the model fetched in
 * getView is not bound to any view.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.R;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<PhotoModel> {
    ArrayList<PhotoModel> imageData = new ArrayList<PhotoModel>();

    public ImageAdapter(Context context,ArrayList<PhotoModel> photos){
        // The items are kept in imageData and passed to the superclass, whose getCount and
        // getItem read them.
        super(context,0,photos);
        imageData = photos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        PhotoModel imageItem = getItem(position);
        // Inflation happens only when no recycled view is passed in.
        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.album_item, parent,false);
        return convertView;
    }
}
