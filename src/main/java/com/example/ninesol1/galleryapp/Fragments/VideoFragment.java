/*
 * Shows the device's video albums as a thumbnail grid and opens a tapped album in
 * VideoGridActivity. The album list is shared with SplashActivity.VideoalbumData. On each resume,
 * and whenever the fragment becomes visible while isunlocked is set, LoadVideoAlbum rescans the
 * MediaStore video stores and replaces that list's contents. GetBitmap then builds one thumbnail
 * per album, in the same order, and installs a fresh adapter over the list and the thumbnails.
 * Tapping an album runs getphoto, which collects that album's videos, starts the grid activity and
 * shows the interstitial ad loaded beforehand.
 */
package com.example.ninesol1.galleryapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Activity.SplashActivity;
import com.example.ninesol1.galleryapp.Adapter.GridCustomAdapterVideos;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.Model.VideoAlbumsModel;
import com.example.ninesol1.galleryapp.R;
import com.example.ninesol1.galleryapp.VideoGridActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment {

    GridView albumGrid;
    /**
     * Videos of the album last tapped; getphoto clears and refills it, then passes the whole list
     * to VideoGridActivity.
     */
    ArrayList<PhotoModel> imagesList = new ArrayList<>();
    /**
     * Thumbnails held index for index with albumsList; each GetBitmap run replaces the whole list.
     */
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    ArrayList<VideoAlbumsModel> albumsList = new ArrayList<>();
    /**
     * Album names already taken during a LoadVideoAlbum scan, so each bucket yields at most one
     * entry.
     */
    ArrayList<String> albumsNew = new ArrayList<>();
    GridView albums_grid_view;
    TextView textView;
    AdRequest adRequest;
    AnalyticSingaltonClass analyticSingaltonClass;
    private InterstitialAd interstitial;

    /**
     * Static, so it outlives this instance; LoadVideoAlbum notifies it after changing the shared
     * list, before GetBitmap installs a new adapter.
     */
    public static GridCustomAdapterVideos gridCustomAdapterVideos;

    /**
     * Only read here: when true, becoming visible in setMenuVisibility starts a reload.
     */
    public static boolean isunlocked;

    /**
     * albumsList refers to the splash screen's static list itself, so changes made through either
     * name are seen through both.
     */
    public VideoFragment() {
        albumsList = SplashActivity.VideoalbumData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_video, container, false);

        // Each view creation sends one screen analytics event.
        analyticSingaltonClass = new AnalyticSingaltonClass(getContext());
        analyticSingaltonClass.sendScreenAnalytics(getActivity(), "Video Album Screen");

        albumsList = SplashActivity.VideoalbumData;
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.interstitail_id));

        for (int i = 0; i < albumsList.size(); i++) {

        }
        albums_grid_view = v.findViewById(R.id.grid_fragment_video);

        textView = v.findViewById(R.id.textView_video);

        // This first choice uses the list as it stands at creation; GetBitmap's onPostExecute sets
        // visibility again once the thumbnails exist.
        if (albumsList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            albums_grid_view.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            albums_grid_view.setVisibility(View.VISIBLE);
        }

        new GetBitmap().execute();

        albums_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                analyticSingaltonClass.sendEventAnalytics("Videos Album", "Clicked");
                // Position i indexes albumsList directly, because the adapter is built from that
                // same list.
                String albumName = albumsList.get(i).getAlbum_name();
                getphoto(albumName);


            }
        });

        // The request is kept in a field so that getphoto can reuse it to ask for the next ad
        // after showing one.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }
        });

        return v;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size equal to the longer side
     * divided by thumbnailSize, using integer division. For example, a 4000x3000 image with
     * thumbnailSize 500 gives inSampleSize 8. Returns null when the bounds can't be read (width or
     * height -1).
     */
    private Bitmap getThumbnailBitmap(String path, int thumbnailSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1)) {
            return null;
        }
        int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = originalSize / thumbnailSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Queries both the external and the internal video store for rows whose bucket name equals
     * albumName, newest first by date taken, and merges the two cursors. It builds one PhotoModel
     * per row. If no row is found, a toast is shown instead of opening VideoGridActivity.
     */
    public void getphoto(String albumName) {

        String path = "";
        String album = "", date, latitude, longitude;
        imagesList.clear();

        Uri uri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri2 = MediaStore.Video.Media.INTERNAL_CONTENT_URI;


        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE};

        final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        // The album name is bound as a ? argument, so names containing quotes or other SQL
        // characters match literally.
        String selection = "bucket_display_name = ?";
        String[] selectionArgs = {albumName};
        Cursor cr1 = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, orderBy);

        Cursor cr2 = getActivity().getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, null, selection, selectionArgs, orderBy);


        Cursor mergeCursor = new MergeCursor(new Cursor[]{cr1, cr2});


        // External rows come first, then internal ones, each group in its own date order.
        while (mergeCursor.moveToNext()) {

            path = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            String filename = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            album = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            date = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
            latitude = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.LATITUDE));
            longitude = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media.LONGITUDE));
            PhotoModel model = new PhotoModel();
            // _ID is read as a string and parsed, so a non-numeric value would throw
            // NumberFormatException.
            model.setId_(Integer.parseInt(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
            model.setFilename_(filename);
            model.setAlbum_(album);
            model.setdate_(date);
            model.setLatitude_(latitude);
            model.setLongitude_(longitude);
            model.setPath_(path);
            imagesList.add(model);
        }
        if (imagesList.isEmpty()) {
            Toast.makeText(getActivity(), "No Videos to play", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), VideoGridActivity.class);
            intent.putExtra("imagesData", imagesList);
            intent.putExtra("albumName", albumName);
            startActivity(intent);

            // The ad loaded before is shown, and the next one is asked for.
            interstitial.show();
            interstitial.loadAd(adRequest);
        }

        // Closing the MergeCursor also closes both underlying cursors.
        mergeCursor.close();

    }

    @Override
    public void onResume() {
        // Each resume rescans the albums, so videos added while away appear.
        super.onResume();
        new LoadVideoAlbum().execute();

    }

    /**
     * Rescans video albums off the UI thread and keeps one entry per bucket whose thumbnail file
     * exists. When done, it swaps the result into the shared list and starts GetBitmap.
     */
    public class LoadVideoAlbum extends AsyncTask<String, Void, String> {
        // The reload's albums, put in the shared list on the UI thread once it is done, so that
        // the grid never sees that list change under it.
        ArrayList<VideoAlbumsModel> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared here and again in doInBackground, so each run starts with no albums seen.
            albumsNew.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            Uri uri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri uri2 = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.LATITUDE,
                    MediaStore.Video.Media.LONGITUDE
            };

            // The selection closes the WHERE clause early so the provider groups rows by album
            Cursor cr1 = getActivity().getContentResolver()
                    .query(uri1,
                            projection,
                            MediaStore.Video.Media.DATA + " IS NOT NULL) GROUP BY (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            null,
                            null);

            Cursor cr2 = getActivity().getContentResolver()
                    .query(uri2,
                            projection,
                            MediaStore.Video.Media.DATA + " IS NOT NULL) GROUP BY (" + MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            null,
                            null);

            // External rows precede internal ones, so an album present in both takes its thumbnail
            // from external storage when that file exists.
            Cursor cursor = new MergeCursor(new Cursor[]{cr1, cr2});

            albumsNew.clear();

            while (cursor.moveToNext()) {

                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // An album is marked as seen only with a file that exists, so a later row of the
                // bucket can still add it.
                if (!albumsNew.contains(album)) {

                    VideoAlbumsModel model = new VideoAlbumsModel();
                    model.setAlbum_name(album);
                    model.setThumbnail_path(path);
                    File file = new File(path);

                    if (file.exists()) {
                        albumsNew.add(album);
                        found.add(model);
                    }

                }

            }
            cursor.close();

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Replaces the shared list's contents (albumsList is that same list), then rebuilds
            // the thumbnails for it.
            SplashActivity.VideoalbumData.clear();
            SplashActivity.VideoalbumData.addAll(found);
            albumsList = SplashActivity.VideoalbumData;
            // The notify refreshes the current adapter with the new contents; GetBitmap then
            // builds fresh thumbnails and a new adapter.
            if (gridCustomAdapterVideos != null) {
                gridCustomAdapterVideos.notifyDataSetChanged();
            }
            new GetBitmap().execute();

        }
    }

    /**
     * Called as the fragment's menu is shown or hidden; a reload starts only when it becomes
     * visible and isunlocked is true.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);


        if (menuVisible) {
            if (isunlocked) {
                new LoadVideoAlbum().execute();

                // load your data
            }
        }
    }

    /**
     * Thumbnail paths copied from albumsList at the start of each GetBitmap run, index-aligned
     * with it.
     */
    String[] bitmapPaths;

    /**
     * Builds one mini video thumbnail per album, in album order, while a progress dialog shows. It
     * then installs a new adapter that pairs albumsList with those thumbnails.
     */
    class GetBitmap extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // This run's thumbnails, which replace bitmapList on the UI thread once it is done.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            bitmapPaths = new String[albumsList.size()];
            for (int i = 0; i < albumsList.size(); i++) {
                bitmapPaths[i] = albumsList.get(i).getThumbnail_path();
            }

            for (int i = 0; i < bitmapPaths.length; i++) {
                File f = new File(bitmapPaths[i]);
                // Albums whose file no longer exists get an empty thumbnail, so that each
                // bitmap stays at its album's position.
                if (f.exists()) {
                    // createVideoThumbnail returns null when no frame can be read, so the list can
                    // hold null entries even for existing files.
                    Bitmap b = ThumbnailUtils.createVideoThumbnail(f.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmaps.add(b);
                } else {
                    bitmaps.add(null);
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            bitmapList = bitmaps;
            gridCustomAdapterVideos = new GridCustomAdapterVideos(getActivity(), albumsList, bitmapList);
            albums_grid_view.setAdapter(gridCustomAdapterVideos);

            // Either list being empty shows the empty-state text; because bitmaps gets one entry
            // per album, both sizes match for the albums this run read.
            if (bitmapList.size() == 0 || albumsList.size() == 0) {
                albums_grid_view.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            } else {
                albums_grid_view.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        }
    }
}
