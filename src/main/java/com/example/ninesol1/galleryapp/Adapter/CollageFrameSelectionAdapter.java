/*
 * Lists frame thumbnails that Picasso loads from an array of URL or path strings, one per item.
 * Tapping an item snapshots the hosting CollageActivity's frameView into
 * CollageActivity.savedbitmap and shows the static undo button. It then loads the chosen frame
 * into frameView and sets CollageActivity.changes. The click handler casts the context, so it must
 * be a CollageActivity.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;
import com.example.ninesol1.galleryapp.R;
import com.squareup.picasso.Picasso;

public class CollageFrameSelectionAdapter extends RecyclerView.Adapter<CollageFrameSelectionAdapter.MyViewHolder> {

    private Context context;
    private String [] frameUrl;

    public CollageFrameSelectionAdapter(Context context, String[] frameUrl){
        this.context = context;
        this.frameUrl = frameUrl;
    }

    @Override
    public int getItemCount() {
        return frameUrl.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.collage_frame_single_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Picasso.with(context).load(frameUrl[position]).into(holder.imageFrame);
        holder.frameTab.setOnClickListener(new View.OnClickListener() {
            // The drawing cache is built and read before Picasso replaces the frame, so
            // savedbitmap holds the frame shown before this tap.
            @Override
            public void onClick(View view) {

                ((CollageActivity)context).frameView.buildDrawingCache();
                CollageActivity.undoButton.setVisibility(View.VISIBLE);
                CollageActivity.savedbitmap= ((CollageActivity)context).frameView.getDrawingCache();
                Picasso.with(context).load(frameUrl[position]).into(((CollageActivity)context).frameView);
                // Records on the activity's static flag that the collage was modified.
                CollageActivity.changes=true;
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout frameTab;
        private ImageView imageFrame;

        public MyViewHolder(View view) {
            super(view);
            frameTab = view.findViewById(R.id.frame_tab);
            imageFrame = view.findViewById(R.id.image_frame);
        }
    }


}
