/*
 * Lets the user pick one gallery photo and opens it in either the filter screen or the collage
 * screen. The button's request code travels through the system picker and comes back in
 * onActivityResult. There the picked content URI is turned into a file path and passed on as
 * "imagePath".
 */
package com.example.ninesol1.galleryapp.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;
import com.example.ninesol1.galleryapp.Activity.ImageFilterActivity;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.R;

/**
 * The editor page: picks a photo from the gallery for filters or for a collage.
 */
public class EditImageFragment extends Fragment {

    /**
     * Request codes that tell the two buttons apart when the pick returns.
     */
    private static final int PICK_FOR_FILTERS = 1;
    private static final int PICK_FOR_COLLAGE = 2;
    AnalyticSingaltonClass analyticSingaltonClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        analyticSingaltonClass = new AnalyticSingaltonClass(getContext());
        analyticSingaltonClass.sendScreenAnalytics(getActivity(), "Editor Module");
        view.findViewById(R.id.btn_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto(PICK_FOR_FILTERS);
            }
        });
        view.findViewById(R.id.btn_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto(PICK_FOR_COLLAGE);
            }
        });
        return view;
    }

    private void pickPhoto(int requestCode) {
        // Started from the fragment so that the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick opens nothing.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Reads the DATA column, the file path that the filter and collage screens decode.
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // An empty result opens nothing; the cursor is closed either way.
        if (cursor.moveToFirst()) {
            // Any code other than PICK_FOR_FILTERS opens the collage screen.
            Intent intent = new Intent(getActivity(), requestCode == PICK_FOR_FILTERS ? ImageFilterActivity.class : CollageActivity.class);
            intent.putExtra("imagePath", cursor.getString(0));
            startActivity(intent);
        }
        cursor.close();
    }
}
