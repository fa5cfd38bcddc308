/*
 * Shows one tab per sticker category, with the icon taken from the same index of categoryIcons.
 * Tapping a tab sets CollageActivity.changes and opens a Stickers dialog fragment, passing the
 * category name under the "sticker_category" argument key. The item count follows categoryNames,
 * so categoryIcons needs at least as many entries or binding throws.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;
import com.example.ninesol1.galleryapp.Fragments.Stickers;
import com.example.ninesol1.galleryapp.R;

public class StickerCategoryChooserAdapter extends RecyclerView.Adapter<StickerCategoryChooserAdapter.MyViewHolder>{

    private Context context;
    private int [] categoryIcons;
    private String [] categoryNames;
    private FragmentManager fragmentManager;

    public StickerCategoryChooserAdapter(Context context,int[] categoryIcons,String[] categoryName,FragmentManager fragmentManager){
        this.context  = context;
        this.categoryIcons = categoryIcons;
        this.categoryNames = categoryName;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public int getItemCount() {
        // The count comes from the names. For example, 6 names with 5 icons fail when position 5
        // is bound.
        return categoryNames.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_sticker_category_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.categoryIcon.setImageResource(categoryIcons[position]);
        holder.categoryTab.setOnClickListener(new View.OnClickListener() {
            // The collage is flagged as changed as soon as the category is tapped, before any
            // sticker is chosen in the dialog.
            @Override
            public void onClick(View view) {
                CollageActivity.changes=true;
                Stickers stickers = new Stickers();
                Bundle bundle = new Bundle();
                // The category travels as a fragment argument, so the Stickers fragment reads it
                // from its arguments rather than from a constructor.
                bundle.putString("sticker_category",categoryNames[position]);
                stickers.setArguments(bundle);
                stickers.show(fragmentManager,"fragment_edit_name");
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout categoryTab;
        private ImageView categoryIcon;
        public MyViewHolder(View view) {
            super(view);
            categoryTab = view.findViewById(R.id.category_tab);
            categoryIcon = view.findViewById(R.id.category_icon);
        }
    }
}
