/*
 * Hosts the main gallery screen: a ViewPager whose pages 0 to 4 are picked from a bottom button
 * bar, with a toolbar title and highlighted button that follow the selected page. A popup menu
 * offers sharing, privacy policy, rating and About Us, and a banner ad is reloaded on every
 * resume. The camera button opens the device camera app; when any activity started for a result
 * returns, LoadAlbumNew rescans MediaStore off the UI thread, replaces the album lists held on
 * SplashActivity and refreshes the grids of AlbumFragment and VideoFragment. Back steps through
 * the pages and, on the album page, offers a rate-or-exit dialog.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Adapter.ViewpagerAdapterCustom;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Fragments.DriveFragment;
import com.example.ninesol1.galleryapp.Fragments.EditImageFragment;
import com.example.ninesol1.galleryapp.Fragments.PrivateFragment;
import com.example.ninesol1.galleryapp.Fragments.VideoFragment;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.Model.VideoAlbumsModel;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.example.ninesol1.galleryapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class AlbumsActivity extends AppCompatActivity implements View.OnClickListener {


    ImageButton btn_photo,btn_video,btn_private,btn_drive,btn_edit_photo;
    ViewpagerAdapterCustom mAdapter;
    ViewPager viewPager;
    TextView toolbarTitle;
   /**
    * Bucket names already seen during a rescan; LoadAlbumNew uses it to keep one album per bucket
    * and clears it before both its photo and its video pass.
    */
   ArrayList<String> albums = new ArrayList<>();
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;
    AdView adView;
    /**
     * Static, so the exit dialog built in onBackPressed is reachable from a later instance;
     * onCreate dismisses one that is still showing.
     */
    public static AlertDialog alertDialog;
    private AdRequest adRequest;
    SharedPref sharedPref;

    AnalyticSingaltonClass analyticSingaltonClass;

    /**
     * Request code for the camera launch; onActivityResult does not check it, so any returning
     * result triggers a rescan.
     */
    public static final int IMAGE_CAPTURE_CODE_CUSTOM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analyticSingaltonClass = new AnalyticSingaltonClass(this);
        analyticSingaltonClass.sendScreenAnalytics(this,"Home Screen");

        btn_photo = findViewById(R.id.btn_photo);
        btn_video =  findViewById(R.id.btn_video);
        btn_private =  findViewById(R.id.btn_private);
        btn_drive =  findViewById(R.id.btn_drive);
        btn_edit_photo =  findViewById(R.id.btn_edit_module);

        btn_photo.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_private.setOnClickListener(this);
        btn_drive.setOnClickListener(this);
        btn_edit_photo.setOnClickListener(this);
        adView = findViewById(R.id.adview_);
        LinearLayout linearLayout = findViewById(R.id.toolbar_);
         toolbarTitle = linearLayout.findViewById(R.id.title);
        toolbarTitle.setText("Picture Albums");

        ImageView menuBtn = linearLayout.findViewById(R.id.ic_menu);
        menuBtn.setVisibility(View.VISIBLE);


        ImageButton cameraBtn = linearLayout.findViewById(R.id.camera_icon);
        // The photo button starts highlighted because page 0 is shown first and onPageSelected
        // does not run for the initial page.
        btn_photo.setImageResource(R.drawable.photos_a);

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(AlbumsActivity.this, findViewById(R.id.ic_menu));
                popup.inflate(R.menu.app_menu_items);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their title text, so these strings must equal the
                        // titles in R.menu.app_menu_items exactly.
                        if (item.toString().equals("Share App")) {
                            analyticSingaltonClass.sendEventAnalytics("Share_App","Tapped");

                            // Sharing runs only with a connection; any exception while building or
                            // starting the chooser is reported with the same connectivity message.
                            if (isNetworkConnected()) {
                                try {
                                    shareApp();
                                } catch (Exception e) {

                                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        } else if (item.toString().equals("Privacy Policy")) {
                            analyticSingaltonClass.sendEventAnalytics("Privacy_policy","Tapped");
                            Intent viewIntent =
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://privacy.example/policy.html"));
                            startActivity(viewIntent);
                        }
                        else if (item.toString().equals("Rate Us")) {

                            analyticSingaltonClass.sendEventAnalytics("Rate_Us","Tapped");

                            Intent viewIntent =
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + getPackageName() ));
                            startActivity(viewIntent);
                        } else if (item.toString().equals("About Us")) {

                            analyticSingaltonClass.sendEventAnalytics("About_Us","Tapped");

                            Intent intent = new Intent(AlbumsActivity.this,AboutUsActivity.class);
                            startActivity(intent);
                        }
                        return false;
                    }
                });

                // MenuPopupHelper is used in place of popup.show() so setForceShowIcon can display
                // the item icons, which a plain PopupMenu leaves hidden.
                MenuPopupHelper menuHelper = new MenuPopupHelper(AlbumsActivity.this, (MenuBuilder) popup.getMenu(), findViewById(R.id.ic_menu));
                menuHelper.setForceShowIcon(true);
                menuHelper.show();

            }
        });


        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resolves the default handler of an image-capture intent, then starts that app's
                // launcher entry instead of the capture intent, so no photo comes back in the
                // result; the result only signals that the user returned.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    // resolveActivity returns null when no camera app handles the intent; the next
                    // line then throws and the empty catch leaves the button doing nothing.
                    ResolveInfo mInfo = getPackageManager().resolveActivity(intent, 0);
                    Intent mCameraIntent = new Intent();
                    mCameraIntent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                    mCameraIntent.setAction(Intent.ACTION_MAIN);
                    mCameraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityForResult(mCameraIntent, IMAGE_CAPTURE_CODE_CUSTOM);
                }catch (Exception e)
                {

                }

            }
        });




        viewPager = findViewById(R.id.viewpager_main);
        // The adapter gets the support fragment manager, so the pages are support fragments owned
        // by this activity.
        mAdapter = new ViewpagerAdapterCustom(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each case highlights its own bottom button with an "_a" drawable, resets the
                // other four, sets the toolbar title and logs an event; these positions must stay
                // in step with onClick and the adapter's page order.
                switch (position)
                {
                    case 0:
                        analyticSingaltonClass.sendEventAnalytics("Photos Module","Selected");
                        btn_photo.setImageResource(R.drawable.photos_a);
                        btn_video.setImageResource(R.drawable.videos);
                        btn_private.setImageResource(R.drawable.ic_private);
                        btn_drive.setImageResource(R.drawable.drive);
                        btn_edit_photo.setImageResource(R.drawable.edit_normal);
                        toolbarTitle.setText("Picture Albums");

                        break;

                    case 1:
                        analyticSingaltonClass.sendEventAnalytics("Videos Module","Selected");
                        btn_photo.setImageResource(R.drawable.photos);
                        btn_video.setImageResource(R.drawable.videos_a);
                        btn_private.setImageResource(R.drawable.ic_private);
                        btn_drive.setImageResource(R.drawable.drive);
                        btn_edit_photo.setImageResource(R.drawable.edit_normal);
                        toolbarTitle.setText("Video Albums");

                        break;

                    case 2:
                        analyticSingaltonClass.sendEventAnalytics("Private Module","Selected");
                        btn_photo.setImageResource(R.drawable.photos);
                        btn_video.setImageResource(R.drawable.videos);
                        btn_private.setImageResource(R.drawable.private_a);
                        btn_drive.setImageResource(R.drawable.drive);
                        btn_edit_photo.setImageResource(R.drawable.edit_normal);
                        toolbarTitle.setText("Private Gallery");
                        break;

                    case 3:
                        analyticSingaltonClass.sendEventAnalytics("Edit Image Module","Selected");
                        btn_photo.setImageResource(R.drawable.photos);
                        btn_video.setImageResource(R.drawable.videos);
                        btn_private.setImageResource(R.drawable.ic_private);
                        btn_drive.setImageResource(R.drawable.drive);
                        btn_edit_photo.setImageResource(R.drawable.edit_a);
                        toolbarTitle.setText("Editor");
                        break;

                    case 4:
                        analyticSingaltonClass.sendEventAnalytics("Gogle Drive Module","Selected");
                        btn_photo.setImageResource(R.drawable.photos);
                        btn_video.setImageResource(R.drawable.videos);
                        btn_private.setImageResource(R.drawable.ic_private);
                        btn_drive.setImageResource(R.drawable.drive_a);
                        btn_edit_photo.setImageResource(R.drawable.edit_normal);
                        toolbarTitle.setText("Drive");
                        break;

                    // A position outside 0 to 4 only resets the title and photo icon, leaving the
                    // other buttons as they were.
                    default:
                        toolbarTitle.setText("Picture Albums");
                        btn_photo.setImageResource(R.drawable.photos_a);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Callers choose the opening page through the "activityname" extra: "MovePhoto" gives page
        // 0, "password" gives the private page 2, any other value page 0, and a missing extra
        // leaves the pager's default.
        String activity_name = getIntent().getStringExtra("activityname");
        if(activity_name != null)
        {
            if(activity_name.equals("MovePhoto"))
            {
                toolbarTitle.setText("Picture Albums");
                viewPager.setCurrentItem(0);
            }
            else
                if(activity_name.equals("password"))
                {
                    toolbarTitle.setText("Private Gallery");
                    viewPager.setCurrentItem(2);
                }
                else
                {
                    viewPager.setCurrentItem(0);
                }
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Only read access is checked, but read and write are requested together; the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:

                // Only the first result, the read permission, is examined; an empty result array,
                // as when the prompt is cancelled, also counts as denied.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadBanner();
    }

    /**
     * Builds a new request on each resume and sets the listener again; the banner is visible only
     * after a successful load.
     */
    public  void  loadBanner()
    {
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("Log", "onAdFailedToLoad: " + getErrorReason(i));

                //0- Internal Error,1-Invalid Request. 2- NetworkError,3- No Fill.
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Turns the four known ad error codes into labels for the log; any other code gives the empty
     * string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    @Override
    public void onBackPressed() {

        // The page reached depends on the current fragment's type: video goes to page 0, private
        // to 1, editor to 2, drive to 3, the album page opens a rate-or-exit dialog, and any other
        // fragment gets the default back behaviour.
        if(mAdapter.getItem(viewPager.getCurrentItem()) instanceof VideoFragment)
        {
            viewPager.setCurrentItem(0);
        }
        else    if(mAdapter.getItem(viewPager.getCurrentItem()) instanceof PrivateFragment)
        {
            viewPager.setCurrentItem(1);
        }

        else    if(mAdapter.getItem(viewPager.getCurrentItem()) instanceof EditImageFragment)
        {
            viewPager.setCurrentItem(2);
        }
        else    if(mAdapter.getItem(viewPager.getCurrentItem()) instanceof DriveFragment)
        {
            viewPager.setCurrentItem(3);
        }
        else
        if (mAdapter.getItem(viewPager.getCurrentItem()) instanceof AlbumFragment)
        {
            // The dialog is stored in the static alertDialog so a later onCreate can dismiss it if
            // it is still showing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Would you like to rate us?");
            builder.setPositiveButton("Feedback", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    // Opens this package's store listing through the market URL, built from
                    // getPackageName so it follows the installed package.
                    Uri uri = Uri.parse("https://market.android.com/details?id="
                            + getPackageName());
                    Intent marketFeedback = new Intent(
                            Intent.ACTION_VIEW, uri);
                    startActivity(marketFeedback);
                }
            });

            builder.setNegativeButton("Exit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // finishAffinity exists from API 16; on older devices Exit only
                            // dismisses the dialog and the activity stays open.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                finishAffinity();
                            }

                        }
                    });
            alertDialog = builder.create();
            alertDialog.show();

        }else {
            super.onBackPressed();
        }

    }





    /**
     * Shows a non-cancelable dialog from private_password_dialog on a transparent window
     * background, so only its own layout is visible.
     */
    public void showPasswordDialog()
    {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.private_password_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        Button btn_add_security = dialog.findViewById(R.id.add_security);

        btn_add_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only moves the pager; onPageSelected then updates the button icons and title, so a
        // button id must map to the same position used there.
        switch (view.getId())
        {
            case R.id.btn_drive:
                viewPager.setCurrentItem(4);
                break;

            case R.id.btn_photo:
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_private:
                viewPager.setCurrentItem(2);
                break;

            case R.id.btn_video:

                viewPager.setCurrentItem(1);
                break;

            case R.id.btn_edit_module:

                viewPager.setCurrentItem(3);
                break;
        }
    }
    /**
     * True only when an active network exists and reports both connected and available; a null
     * NetworkInfo means no active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.

            return false;
        } else
            return ni.isConnected() && ni.isAvailable();
    }

    /**
     * Builds a plain-text message ending with the store link for this package and lets the user
     * pick the target app from a chooser.
     */
    private void shareApp() {
        String shareMessage = "I just found this beautiful App \"Scrapbook Album \" on Play Store - Download Free Now\n https://play.google.com/store/apps/details?id="
                + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ScrapBook Album");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }


    /**
     * Runs whenever any activity started for a result returns, whatever the request or result
     * code: it starts a new rescan and sets the static AlbumFragment.isImageChanged flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        new LoadAlbumNew().execute();
        AlbumFragment.isImageChanged = true;
    }


    /**
     * Rescans MediaStore images and videos off the UI thread, building one album per bucket name
     * with the path of its first row as thumbnail, and publishes both lists in onPostExecute. It
     * uses the activity's albums list as its set of seen buckets, so that list holds only the
     * current rescan's names.
     */
    class LoadAlbumNew extends AsyncTask<String, Void, String> {
        // The rescan's albums, put in the shared lists on the UI thread once it is done.
        ArrayList<AlbumModel> photoAlbums = new ArrayList<>();
        ArrayList<VideoAlbumsModel> videoAlbums = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before doInBackground starts, so bucket names from an
            // earlier rescan cannot hide an album.
            albums.clear();

        }
        @Override
        protected String doInBackground(String... strings) {
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri internal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            if (external == null) {

                Toast.makeText(AlbumsActivity.this, "URI is null", Toast.LENGTH_SHORT).show();
            }


            String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE};
            // The selection closes the parenthesis the provider wraps around the WHERE clause and
            // appends GROUP BY bucket_display_name, so each bucket comes back as one row; the
            // trailing open parenthesis is closed by the provider's own. Rows without a file path
            // are left out.
            Cursor external_cursor = getContentResolver().query(external, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            Cursor internal_cursor = getContentResolver().query(internal, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            // External rows are read first, so a bucket present on both volumes takes its
            // thumbnail from the external row.
            Cursor cursor = new MergeCursor(new Cursor[]{external_cursor, internal_cursor});

            while (cursor.moveToNext()) {
                String album_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String value = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                // Drops repeats across the two merged cursors: a bucket named "Camera" on both
                // volumes yields one AlbumModel whose thumbnail is the first row's path.
                if (!albums.contains(album_name)) {

                    albums.add(album_name);

                    AlbumModel albumModel = new AlbumModel();
                    albumModel.setAlbum_name(album_name);
                    albumModel.setThumbnail_path(value);

                    photoAlbums.add(albumModel);


                }

            }
            cursor.close();

            Uri mVideoUri_external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri mVideoUri_internal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            String[] videoProjection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.LATITUDE, MediaStore.Video.VideoColumns.LONGITUDE};


             Cursor cursorVideo_external = getContentResolver().query(mVideoUri_external, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            Cursor cursorVideo_internal = getContentResolver().query(mVideoUri_internal, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            // As with photos, external rows come first, so they win when a bucket name appears on
            // both volumes.
            Cursor cursorVideo = new MergeCursor(new Cursor[]{cursorVideo_external, cursorVideo_internal});

            // Cleared again so photo bucket names cannot block video buckets: "Camera" holding
            // both photos and videos gets an entry in each list.
            albums.clear();
            while (cursorVideo.moveToNext()) {
                String videoAlbumName = cursorVideo.getString(cursorVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                String valueVideo = cursorVideo.getString(cursorVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                if (!albums.contains(videoAlbumName)) {

                    VideoAlbumsModel videoAlbumsModel = new VideoAlbumsModel();
                    videoAlbumsModel.setAlbum_name(videoAlbumName);
                    videoAlbumsModel.setThumbnail_path(valueVideo);

                    File file = new File(valueVideo);
                    // The bucket name is recorded only with a file that exists, so a later row of
                    // the bucket can still add the album.
                    if (file.exists()) {
                        albums.add(videoAlbumName);
                        videoAlbums.add(videoAlbumsModel);
                    }

                }

            }
            cursorVideo.close();

            // onPostExecute ignores this value; the results travel in the two list fields.
            return "";
        }
        @Override
        protected void onPostExecute(String s) {
            // These lists live on SplashActivity and are shared with other screens and their
            // grids: the rescan replaces their contents here, on the UI thread, and tells the grids.
            SplashActivity.albumModelsData.clear();
            SplashActivity.albumModelsData.addAll(photoAlbums);
            SplashActivity.VideoalbumData.clear();
            SplashActivity.VideoalbumData.addAll(videoAlbums);
            // A grid adapter is null until its fragment has built it, so only grids that exist are
            // told to redraw.
            if (AlbumFragment.gridCustomAdapter != null) {
                AlbumFragment.gridCustomAdapter.notifyDataSetChanged();
            }
            if (VideoFragment.gridCustomAdapterVideos != null) {
                VideoFragment.gridCustomAdapterVideos.notifyDataSetChanged();
            }

        }
    }
}
