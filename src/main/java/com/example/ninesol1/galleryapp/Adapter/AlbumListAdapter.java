/*
 * Supplies list rows for albums, each showing an album name and the bitmap at the same index of a
 * parallel bitmap list. getCount and getItem read only the album list, so the bitmap list must
 * hold at least as many entries. getItemId returns the position itself.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Static, so every instance of this adapter shares one list, and constructing another adapter
     * replaces it for all of them.
     */
    public static List<AlbumModel> albums;
    public ArrayList<Bitmap> bitmapsList = new ArrayList<Bitmap>();
    Context context;

    public AlbumListAdapter(Context context, List<AlbumModel> arrayOfAlbums, ArrayList<Bitmap> bitmapsList) {
        this.context = context;
        this.albums = arrayOfAlbums;
        this.bitmapsList = bitmapsList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {

        return albums.get(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;

        // A new row is inflated on each call. The recycled view passed in is not reused, and the
        // ViewHolder is never attached to the row.
        rowView = LayoutInflater.from(context).inflate(R.layout.listalbulitem, null);

        ViewHolder holder = new ViewHolder();


        holder.AlbumTitle = rowView.findViewById(R.id.listItemTitle);
        holder.image_ = rowView.findViewById(R.id.itemThumbnail_);


        holder.AlbumTitle.setText(albums.get(position).getAlbum_name());
        // Indexed by the album's position with no size check, so a bitmap list shorter than the
        // album list throws IndexOutOfBoundsException here.
        holder.image_.setImageBitmap(bitmapsList.get(position));


        return rowView;
    }


    static class ViewHolder {

        protected TextView AlbumTitle;
        protected ImageView image_;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
}
