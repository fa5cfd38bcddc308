/*
 * Lists one preview per entry of a fixed filter-name array. Each preview is a GPUImageView that
 * renders the same source bitmap through the filter FilterHelper returns for that position.
 * Tapping a preview applies that filter to the filterCollagePreview view of the hosting
 * CollageFilterActivity, so the context must be that activity. The bitmap is loaded into a preview
 * when it is attached to the window, not when it is bound.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Activity.CollageFilterActivity;
import com.example.ninesol1.galleryapp.R;
import com.example.ninesol1.galleryapp.helper.FilterHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CollageFilterSelectionAdapter extends RecyclerView.Adapter<CollageFilterSelectionAdapter.MyViewHolder>  {

    Context context;
    Bitmap image;
    /**
     * The label and the filter are both picked by the same position, e.g. position 1 shows "AMARO"
     * and gets FilterHelper.getFilter(context, 1).
     */
    String[] filters = {"NORMAL","AMARO","RISE","HUDSON","XPROII","SIERRA","LOMOFI","EARLYBIRD","SUTRO","TOASTER","BRANNAN","INKWELL","WALDEN","HEFE","VALENCIA","NASHVILLE","1977","LORDKELVIN"};

    public CollageFilterSelectionAdapter(Context context,Bitmap image){
        this.context = context;
        this.image = image;
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collage_filter_single_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.filterPreview.setFilter(FilterHelper.getFilter(context,position));
        holder.filterName.setText(filters[position]);

        holder.filterPreview.setOnClickListener(new View.OnClickListener() {
            // The position is read from getAdapterPosition at click time rather than from the
            // captured one, so the applied filter follows the holder's current place in the
            // adapter.
            @Override
            public void onClick(View view) {
                ((CollageFilterActivity)context).filterCollagePreview.setFilter(FilterHelper.getFilter(context,holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        // The image held by the GPUImage is cleared before the shared bitmap is set again, so each
        // attach renders the preview from the source bitmap.
        holder.filterPreview.getGPUImage().deleteImage();
        holder.filterPreview.setImage(image);
        // The holder is marked non-recyclable, so RecyclerView keeps this preview rather than
        // rebinding it for another position.
        holder.setIsRecyclable(false);
        super.onViewAttachedToWindow(holder);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private GPUImageView filterPreview;
        private TextView filterName;

        public MyViewHolder(View view) {
            super(view);
            filterPreview = view.findViewById(R.id.filter_preview);
            filterName = view.findViewById(R.id.filter_name);
        }
    }
}
