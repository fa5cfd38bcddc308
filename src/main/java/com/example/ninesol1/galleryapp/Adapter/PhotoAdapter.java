/*
 * Supplies grid cells for a list of thumbnails, and the type of the context decides what each cell
 * shows. In ImageDisplayActivity or VideoGridActivity, a cell's background is orange when the
 * photo model at that position is checked and white otherwise. In AlbumsActivity, cells follow
 * PrivateFragment.privatePictures, and names not ending in ".jpg" show the video icon. In
 * VideoGridActivity the video icon is shown on every cell. getCount and getItem read bitmapsList,
 * so the model and file-name lists are consulted only where their sizes allow.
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
import android.widget.RelativeLayout;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.ImageDisplayActivity;
import com.example.ninesol1.galleryapp.Fragments.PrivateFragment;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.R;
import com.example.ninesol1.galleryapp.VideoGridActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private String[] strings;
    private ArrayList<PhotoModel> photoModels = new ArrayList<>();

    Context context;
    public ArrayList<Bitmap> bitmapsList = new ArrayList<Bitmap>();
    /**
     * Holds a reference to PrivateFragment.privatePictures itself, not a separate list.
     */
    public ArrayList<String> filesnames = null;
    public List<Integer> selectedPositions;


    public PhotoAdapter(Context context, ArrayList<Bitmap> bitmapsList, ArrayList<PhotoModel> photoModels) {
        this.context = context;
        this.bitmapsList = bitmapsList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new ArrayList<>();
        this.photoModels = photoModels;

        if(context instanceof AlbumsActivity){
            filesnames = PrivateFragment.privatePictures;
        }
    }


    @Override
    public int getCount() {
        return bitmapsList.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmapsList.get(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The static list is re-read on every call, so a list that PrivateFragment assigned after
        // construction is the one used here.
        filesnames = PrivateFragment.privatePictures;

        View rowView;

        rowView = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
        ViewHolder holder = new ViewHolder();
        int height = parent.getMeasuredHeight() / 4;

        rowView.setMinimumHeight(50);

        holder.relativeLayout_ = rowView.findViewById(R.id.background_image_view_);
        holder.image_ = rowView.findViewById(R.id.photo_item_);
        holder.video_icon_ = rowView.findViewById(R.id.video_icon_);

        if (context instanceof ImageDisplayActivity || context instanceof VideoGridActivity) {
            // Positions past the end of the model list get a white background. For example, 10
            // bitmaps with 8 models leave positions 8 and 9 white.
            if (photoModels.size()>0 && photoModels.size() > position) {
                if (photoModels.get(position).isChecked()) {
                    holder.relativeLayout_.setBackgroundColor(context.getResources().getColor(R.color.orange));
                } else {
                    holder.relativeLayout_.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else holder.relativeLayout_.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // In AlbumsActivity the file-name list decides both the icon and whether the image
        // appears. A position with no matching name, or a null list, hides the image view.
        if (context instanceof AlbumsActivity) {
            // private files that are not .jpg are shown with the video icon
            if (filesnames != null && position < filesnames.size()) {
                if (filesnames.get(position).endsWith(".jpg")) {
                    holder.video_icon_.setVisibility(View.GONE);
                } else {
                    holder.video_icon_.setVisibility(View.VISIBLE);
                }
                holder.image_.setImageBitmap(bitmapsList.get(position));
            } else {
                holder.image_.setVisibility(View.GONE);
            }
        } else {
            holder.image_.setImageBitmap(bitmapsList.get(position));
        }


        // Runs after the AlbumsActivity branch, so in VideoGridActivity every cell shows the icon.
        if (context instanceof VideoGridActivity) {

            holder.video_icon_.setVisibility(View.VISIBLE);
        }


        return rowView;
    }


    static class ViewHolder {
        protected ImageView image_;
        protected RelativeLayout video_icon_;
        protected RelativeLayout relativeLayout_;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
