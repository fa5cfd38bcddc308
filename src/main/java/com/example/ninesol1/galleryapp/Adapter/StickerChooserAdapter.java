/*
 * Lists sticker images that Picasso loads from an array of URL or path strings. Tapping one sends
 * a broadcast with action "sticker_broadcast" carrying the chosen string under "sticker_url", then
 * dismisses the Stickers dialog that owns this adapter. Any receiver registered for that action
 * gets the choice.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ninesol1.galleryapp.Fragments.Stickers;
import com.example.ninesol1.galleryapp.R;
import com.squareup.picasso.Picasso;

public class StickerChooserAdapter extends RecyclerView.Adapter<StickerChooserAdapter.MyViewHolder>{

    private Context context;
    private String [] stickers;
    /**
     * The dialog fragment hosting this list, used here only to close it after a pick.
     */
    private Stickers stickersObject;

    public StickerChooserAdapter(Context context,String[] stickers,Stickers stickersObject){
        this.context  = context;
        this.stickers = stickers;
        this.stickersObject = stickersObject;

    }
    @Override
    public int getItemCount() {
        return stickers.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_sticker_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Picasso.with(context).load(stickers[position]).into(holder.stickerIcon);
        holder.stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("sticker_broadcast");
                // The string is sent exactly as given, the same one Picasso loaded for the icon.
                intent.putExtra("sticker_url",stickers[position]);
                context.sendBroadcast(intent);
                // Dismissal comes after the broadcast is sent, so each tap delivers one choice and
                // closes the dialog.
                stickersObject.dismiss();
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout stickerTab;
        private ImageView stickerIcon;
        public MyViewHolder(View view) {
            super(view);
            stickerTab = view.findViewById(R.id.sticker_tab);
            stickerIcon = view.findViewById(R.id.sticker_icon);
        }
    }
}
