/*
 * Shows the device's image albums as a thumbnail grid and opens a tapped album's images in
 * ImageDisplayActivity. albumsList is the same list object as SplashActivity.albumModelsData.
 * GetBitmap decodes one thumbnail per album off the UI thread, then hands albumsList and
 * bitmapList, paired by index, to GridCustomAdapter. Once thumbnails exist, removals take the same
 * position out of both lists. When the static isImageChanged flag is set, onResume runs LoadAlbum,
 * which rescans MediaStore, refills the shared album list and then runs GetBitmap again, and a
 * camera button and an interstitial ad shown after opening an album are wired up here too.
 */
package com.example.ninesol1.galleryapp.Fragments;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Activity.ImageDisplayActivity;
import com.example.ninesol1.galleryapp.Activity.SplashActivity;
import com.example.ninesol1.galleryapp.Adapter.GridCustomAdapter;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class AlbumFragment extends Fragment {

    /**
     * When this is true at onResume, a LoadAlbum rescan starts and the flag goes back to false, so
     * one set gives one rescan.
     */
    public static boolean isImageChanged=false;
    ArrayList<AlbumModel> albumsList = new ArrayList<AlbumModel>();
    /**
     * Album names already met during a LoadAlbum run; it is cleared before each run so the merged
     * external and internal rows yield one AlbumModel per name.
     */
    ArrayList<String> albumsNew = new ArrayList<String>();
    /**
     * Filled by getphoto with the tapped album's images and cleared at each call; being static, it
     * is shared by every instance of this fragment.
     */
    public static ArrayList<PhotoModel> imagesList = new ArrayList<>();
    public static final int IMAGE_CAPTURE_CODE_CUSTOM = 1;
    GridView albums_grid_view;
    GridView albumGrid;
    /**
     * Thumbnails in the same order as albumsList, so index i of both lists describes one album;
     * GetBitmap replaces the whole list when it finishes.
     */
    public static ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * Stays null until the first GetBitmap finishes, so onResume checks it before notifying.
     */
    public static GridCustomAdapter gridCustomAdapter;
    String[] bitmapPaths;
    AnalyticSingaltonClass analyticSingaltonClass;
    TextView textView;
    AdRequest adRequest;
    private InterstitialAd interstitial;

    public AlbumFragment() {
    }

    /**
     * Passes an empty argument Bundle; nothing in this class reads arguments.
     */
    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        analyticSingaltonClass = new AnalyticSingaltonClass(getContext());
        analyticSingaltonClass.sendScreenAnalytics(getActivity(), "Albums Module");
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.interstitail_id));
        LinearLayout mainView = getActivity().findViewById(R.id.toolbar_);
        mainView.findViewById(R.id.camera_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticSingaltonClass.sendEventAnalytics("Camera Button", "Clicked");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no activity handles the capture intent, resolveActivity returns null and
                // reading info.activityInfo throws, which the catch turns into the toast.
                try {
                    // launch the camera app's main activity instead of the capture intent
                    ResolveInfo info = getActivity().getPackageManager().resolveActivity(intent, 0);
                    intent = new Intent();
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityForResult(intent, IMAGE_CAPTURE_CODE_CUSTOM);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No camera app found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // From here on albumsList is the splash data itself, so every removal below also changes
        // SplashActivity.albumModelsData.
        albumsList = SplashActivity.albumModelsData;

        // remove(i--) steps back so the element shifted into slot i is checked too, taking out
        // every album with the stored name; bitmaps are not built yet, so only albumsList changes.
        if (ImageDisplayActivity.AlbumName != null) {
            for (int i = 0; i < albumsList.size(); i++) {
                if (albumsList.get(i).getAlbum_name().equals(ImageDisplayActivity.AlbumName)) {
                    albumsList.remove(i--);
                }
            }
            // Cleared so that onResume, which runs after this, does not look for the same name
            // again.
            ImageDisplayActivity.AlbumName = null;

        }
        albums_grid_view = rootView.findViewById(R.id.grid_fragment);
        textView=rootView.findViewById(R.id.textView_);
        // An empty album list shows the text view instead of the grid; GetBitmap repeats this
        // check after it may drop albums.
        if (albumsList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            albums_grid_view.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.GONE);
            albums_grid_view.setVisibility(View.VISIBLE);
        }
        // The grid gets its adapter only when this task finishes, so it stays empty until then.
        new AlbumFragment.GetBitmap().execute();
        albums_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                analyticSingaltonClass.sendEventAnalytics("Images Album", "Clicked");
                // The adapter is built from albumsList, so a grid position indexes albumsList
                // directly.
                String folder_Name = albumsList.get(position).getAlbum_name();
                getphoto(folder_Name, position);
            }
        });
        adRequest =  new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        // First load, so that displayInterstitial has a loaded ad by the time an album is opened;
        // getphoto asks for the next one after each show.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {

            public void onAdLoaded() {

            }
        });


        return rootView;
    }

    public void displayInterstitial() {

        // If no ad has finished loading, nothing is shown for this tap.
        if (interstitial.isLoaded()) {

            interstitial.show();

        }
    }





    @Override
    public void onResume() {
        super.onResume();
        if (isImageChanged) {
            new AlbumFragment.LoadAlbum().execute();
            isImageChanged = false;
        }

        // Takes out the album named by ImageDisplayActivity.AlbumName together with its bitmap at
        // the same index, keeping the pair aligned, then clears the name.
        if (ImageDisplayActivity.AlbumName != null) {
            for (int i = 0; i < albumsList.size(); i++) {
                if (albumsList.get(i).getAlbum_name().equals(ImageDisplayActivity.AlbumName)) {
                    albumsList.remove(i);
                    bitmapList.remove(i);
                    ImageDisplayActivity.AlbumName = null;
                }
            }
            if (gridCustomAdapter != null) {
                gridCustomAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns null for a file BitmapFactory cannot read, otherwise a bitmap reduced by a
     * whole-number step.
     */
    public static Bitmap getThumbnailBitmap(String path, int thumbnailSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The decoder reports -1 sizes when the file is not a decodable image.
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
            return null;
        // The longer side sets the scale; for a 3000x4000 photo and size 200 this is 4000, giving
        // inSampleSize 20.
        int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Integer division gives 0 when the image is smaller than thumbnailSize, and the decoder
        // treats any value up to 1 as full size; other values are taken down to a power of two, so
        // 20 decodes at 1/16.
        opts.inSampleSize = originalSize / thumbnailSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    public void getphoto(String albumName, int position) {

        // Cleared first so the list holds only the album being opened.
        imagesList.clear();
        Uri External_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri internal_URI = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        String[] Projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
        };

        Cursor External_Cursor = getActivity().getContentResolver()
                .query(External_URI, Projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='Download'",
                        null, null);

        Cursor Internal_Camera_Cursor = getActivity().getContentResolver()
                .query(internal_URI, Projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='Download'",
                        null, null);
        External_Cursor.close();
        Internal_Camera_Cursor.close();

        // The album name goes in as a bound argument, so names with quotes need no escaping.
        String Selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] SelectionArgs = new String[]{albumName};
        // Newest first by DATE_TAKEN; in the merged cursor all external rows come before the
        // internal ones.
        Cursor cursor1 = getActivity().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                Selection,
                SelectionArgs,
                android.provider.MediaStore.Images.Media.DATE_TAKEN + " DESC");

        Cursor cursor2 = getActivity().getContentResolver().query(
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                null,
                Selection,
                SelectionArgs,
                android.provider.MediaStore.Images.Media.DATE_TAKEN + " DESC");

        MergeCursor cc = new MergeCursor(new Cursor[]{cursor1, cursor2});

        while (cc.moveToNext()) {
            String path = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String filename = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            String album = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String date = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            String latitude = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE));
            String longitude = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE));

            PhotoModel photo = new PhotoModel();
            // The ID column is read as text and parsed into the int field.
            photo.setId_(Integer.parseInt(cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media._ID))));
            photo.setAlbum_(album);
            photo.setdate_(date);
            photo.setFilename_(filename);
            photo.setLatitude_(latitude);
            photo.setLongitude_(longitude);
            photo.setPath_(path);

            imagesList.add(photo);
        }
        // No rows means the album has become empty: the user is told, and the album and its bitmap
        // leave both lists at the same position so the grid stays paired.
        if (cc.getCount() < 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
            builder.setMessage("No Images available in the selected album!");
            AlertDialog alert = builder.create();
            alert.show();
            albumsList.remove(position);
            bitmapList.remove(position);
            gridCustomAdapter.notifyDataSetChanged();
            cc.close();
        } else {

            // The name and grid index travel as extras; the images themselves are in the static
            // imagesList.
            Intent intent = new Intent(getActivity(), ImageDisplayActivity.class);
            intent.putExtra("albumName", albumName);
            intent.putExtra("albumindex", position);
            startActivity(intent);
            // The ad loaded before is shown, and the next one is asked for.
            displayInterstitial();
            interstitial.loadAd(adRequest);
            cc.close();
        }
    }

    class LoadAlbum extends AsyncTask<String, Void, String> {
        // The rescan's albums, put in the shared list on the UI thread once it is done, so that
        // the grid never sees that list change under it.
        ArrayList<AlbumModel> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            albumsNew.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri imagesources = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            if (allImagesuri == null) {
                Toast.makeText(getActivity(), "URI is null", Toast.LENGTH_SHORT).show();
            }
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE};
            // the selection closes the provider's parenthesis to group the rows by album
            Cursor external_cursor = getActivity().getContentResolver().query(allImagesuri, projection,
                    MediaStore.Images.Media.DATA + " IS NOT NULL) GROUP BY (" +
                            android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, null);
            Cursor internal_cursor = getActivity().getContentResolver().query(imagesources, projection,
                    MediaStore.Images.Media.DATA + " IS NOT NULL) GROUP BY (" + android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, null);
            // Each source is grouped on its own, so the same album name can appear once from each;
            // albumsNew drops the second.
            MergeCursor cc = new MergeCursor(new Cursor[]{external_cursor, internal_cursor});
            while (cc.moveToNext()) {
                String album = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String dataPath = cc.getString(cc.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // The first row met for a name becomes that album's thumbnail path.
                if (!albumsNew.contains(album)) {
                    albumsNew.add(album);
                    AlbumModel model = new AlbumModel();
                    model.setAlbum_name(album);
                    model.setThumbnail_path(dataPath);
                    found.add(model);
                }
            }
            cc.close();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // The shared list's contents are replaced; albumsList is that same list.
            SplashActivity.albumModelsData.clear();
            SplashActivity.albumModelsData.addAll(found);
            // Re-points albumsList at the shared list, which now holds exactly the rescan's
            // albums.
            albumsList = SplashActivity.albumModelsData;
            if (gridCustomAdapter != null) {
                gridCustomAdapter.notifyDataSetChanged();
            }
            // Thumbnails are rebuilt for the new list, which also gives the grid a fresh adapter.
            new AlbumFragment.GetBitmap().execute();
        }
    }

    class GetBitmap extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is created with the task, so getActivity() is read when execute is called.
         */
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
            // One path per album, in albumsList order.
            bitmapPaths = new String[albumsList.size()];
            for (int i = 0; i < albumsList.size(); i++) {
                String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/" + albumsList.get(i).getAlbum_name();
                bitmapPaths[i] = albumsList.get(i).getThumbnail_path();
            }
            for (int j = 0; j < bitmapPaths.length; j++) {
                File imgFile = new File(bitmapPaths[j]);
                // A missing file adds no bitmap, and onPostExecute drops that album so the indexes
                // still line up; a null from getThumbnailBitmap is still added and keeps its slot.
                if (imgFile.exists()) {
                    Bitmap myBitmap = getThumbnailBitmap(imgFile.getAbsolutePath(), 200);
                    bitmaps.add(myBitmap);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Albums whose thumbnail file is missing got no bitmap and leave the shared list here,
            // on the UI thread that the grid reads it from.
            for (int i = 0; i < albumsList.size(); i++) {
                if (!new File(albumsList.get(i).getThumbnail_path()).exists()) {
                    // remove(i--) rechecks the slot the next album shifts into.
                    albumsList.remove(i--);
                }
            }
            // Swapped in only here, on the UI thread, with the new adapter built from the two
            // lists together.
            bitmapList = bitmaps;
            gridCustomAdapter = new GridCustomAdapter(getActivity(), albumsList, bitmapList);
            albums_grid_view.setAdapter(gridCustomAdapter);
            // Albums may have been dropped above, so the empty check is repeated.
            if (albumsList.size() == 0) {
                textView.setVisibility(View.VISIBLE);
                albums_grid_view.setVisibility(View.GONE);
            }
            else {
                textView.setVisibility(View.GONE);
                albums_grid_view.setVisibility(View.VISIBLE);
            }
        }
    }
}
