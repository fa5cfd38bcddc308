/*
 * Shows a grid of video thumbnails for one album, taking the video list from the launching intent
 * and opening a player when an item is tapped. Thumbnails are loaded by background tasks in
 * batches of four into a static list whose positions match the video list; the adapter reads both
 * lists. A long press or the select-all box enters selection mode, where taps toggle items. The
 * private button then runs a task that copies each checked video into the app's files directory,
 * records it in preferences and deletes the original. Afterwards the moved items are dropped from
 * both lists, and the activity closes once none remain.
 */
package com.example.ninesol1.galleryapp;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Activity.DetailImageActivity;
import com.example.ninesol1.galleryapp.Activity.SplashActivity;
import com.example.ninesol1.galleryapp.Activity.VideoPlayActivity;
import com.example.ninesol1.galleryapp.Adapter.PhotoAdapter;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Fragments.PrivateFragment;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoGridActivity extends AppCompatActivity
{
    private GridView gridView_ ;
    /**
     * Static, so it outlives this activity; index i holds the thumbnail (or null) for photosData_
     * index i, and every removal must hit both lists at the same index.
     */
    public static ArrayList<Bitmap> bitmapsList = new ArrayList<>();
    PhotoAdapter adp_;
    ArrayList<PhotoModel> photosData_ = new ArrayList<PhotoModel>();
    AdView adView;
    CheckBox selectAll_;
    ImageView imageButton_;
    File directory;
    ArrayList<String> privateFileNames = new ArrayList<>();
    /**
     * True while in selection mode; item taps then toggle checks instead of playing the video.
     */
    boolean select_multiple = false;
    private AdRequest adRequest_;
    String albumName = "";
    ImageButton privateFile_;
    GetBitmapsNew getBitmapsNew;
    /**
     * Set once the batch loader has produced a thumbnail for the last video, so later tasks do
     * nothing.
     */
    public  boolean iscompleted = false;
    /**
     * Cursor into photosData_ shared by successive GetBitmapsNew runs, so each run continues where
     * the previous one stopped.
     */
    public int global_current_index_video= 0;
    SharedPref sharedPref_;
    AnalyticSingaltonClass analyticSingaltonClass_;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_grid);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        analyticSingaltonClass_ = new AnalyticSingaltonClass(this);
        analyticSingaltonClass_.sendScreenAnalytics(this,"Video List Screen");
        // The app's internal files directory, which is where MovingFiles writes private copies.
        directory = cw.getFilesDir();
        sharedPref_ = new SharedPref(this);
        gridView_ = findViewById(R.id.video_grid);
        
        adView= findViewById(R.id.adview_);
      
        LinearLayout toolbar = findViewById(R.id.toolbar_) ;

        TextView title  = toolbar.findViewById(R.id.title);
        select_multiple = false;
        imageButton_ = toolbar.findViewById(R.id.ic_menu);
        imageButton_.setVisibility(View.GONE);

        selectAll_ = toolbar.findViewById(R.id.checkbox_select_);
        selectAll_.setVisibility(View.VISIBLE);

        privateFile_ = toolbar.findViewById(R.id.private_icon);
        privateFile_.setVisibility(View.GONE);

        ImageButton cameraIcon_ = toolbar.findViewById(R.id.camera_icon);
        cameraIcon_.setVisibility(View.GONE);

        // The caller must supply the "imagesData" extra, because GetBitmapsFunc reads its size
        // right away.
        photosData_ = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("imagesData");

        gridView_.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Checking the select-all box as well means tapping while everything is selected
                // toggles the item rather than starting playback.
                if(!select_multiple  && !selectAll_.isChecked()) {
                    File filePath = new File(photosData_.get(position).getPath_());

                    analyticSingaltonClass_.sendEventAnalytics("Video Item", "Played");
                    Intent intent = new Intent(VideoGridActivity.this, VideoPlayActivity.class);
                    intent.putExtra("absolutepath", filePath.getAbsolutePath());
                    intent.putExtra("position", position);
                    // The player is told that this file lives in shared storage, not in the
                    // private directory.
                    intent.putExtra("isprivate", false);
                    startActivity(intent);

                }
                else
                {
                    photosData_.get(position).toggleChecked();
                    adp_.notifyDataSetChanged();
                }
            }
        });

        gridView_.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press both enters selection mode and toggles the pressed item.
                privateFile_.setVisibility(View.VISIBLE);
                photosData_.get(position).toggleChecked();
                adp_.notifyDataSetChanged();
                select_multiple = true;
                imageButton_.setVisibility(View.GONE);

                // Returning true consumes the long press, so no click event follows it and the
                // item is toggled only once.
                return true;
            }
        });

        privateFile_.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // MovingFiles reads this static flag to decide whether the source file is deleted
                // after copying.
                DetailImageActivity.move_copy = "move";
                analyticSingaltonClass_.sendEventAnalytics("Video Files moved","Moved");
                new MovingFiles().execute();
            }
        });
        selectAll_.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (selectAll_.isChecked()) {
                    select_multiple = true;
                    imageButton_.setVisibility(View.GONE);
                    privateFile_.setVisibility(View.VISIBLE);

                    // Only unchecked items are toggled, which leaves every item checked; already
                    // checked ones are left alone.
                    for (int i = 0; i < photosData_.size(); i++) {
                        if (photosData_.get(i).isChecked()) {
                        } else {
                            photosData_.get(i).toggleChecked();
                            adp_.notifyDataSetChanged();
                        }
                    }
                } else {
                    select_multiple = false;
                    imageButton_.setVisibility(View.GONE);
                    privateFile_.setVisibility(View.GONE);

                    // Toggling only the checked items clears every selection.
                    for (int i = 0; i < photosData_.size(); i++) {
                        if (photosData_.get(i).isChecked() == true) {
                            photosData_.get(i).toggleChecked();
                            adp_.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        getBitmapsNew = new GetBitmapsNew();
        // Builds the adapter and starts the thumbnail tasks once the listeners are in place.
        GetBitmapsFunc();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and clears all checks; only a second back press,
        // outside selection mode, closes the screen.
        if(select_multiple)
        {
            select_multiple = false;
            privateFile_.setVisibility(View.GONE);
            imageButton_.setVisibility(View.GONE);
            selectAll_.setVisibility(View.VISIBLE);
            selectAll_.setChecked(false);

            for(int i = 0; i< photosData_.size(); i++)
            {
                if(photosData_.get(i).isChecked() == true)
                {
                    photosData_.get(i).toggleChecked();
                    adp_.notifyDataSetChanged();
                }
            }
        }
        else
        { finish();
        }
    }

    /**
     * Drops every checked item from the grid, removes it from the MediaStore if its file still
     * exists, and removes the album from the album list once it is empty. MovingFiles calls this
     * after copying, when the successfully moved items are still checked.
     */
    public void deleteImage() {

        int i = 0, k;

        for (i = 0; i < photosData_.size(); i++)
        {
            if (photosData_.get(i).isChecked() == true )
            {
                File fileToDelete = new File(photosData_.get(i).getPath_());

                // Files that MovingFiles already deleted fail this test, so their MediaStore rows
                // are not deleted a second time.
                if (fileToDelete.exists())
                {
                    this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            , MediaStore.Video.Media.DATA + "=?"
                            , new String[]{photosData_.get(i).getPath_()});

                }
            }
        }
        // After a removal, k shrinks and i steps back so that the item shifted into slot i is
        // tested. With checks at 1 and 2 of four items: index 1 is removed, the old index 2 moves
        // to 1 and is removed, and the loop stops after testing the last item.
        for (i = 0, k = photosData_.size(); i < k; i++)
        {
            if (photosData_.get(i).isChecked() == true) {
                photosData_.remove(i);
                bitmapsList.remove(i);
                k-- ;
                i-- ;
            }
        }
        // A new adapter is built on the shortened lists rather than notifying the old one.
        adp_ = new PhotoAdapter(VideoGridActivity.this, bitmapsList,photosData_);
        gridView_.setAdapter(adp_);

        if (bitmapsList.size() == 0) {
            albumName = getIntent().getStringExtra("albumName");
            // Removes from the shared album list the entries whose name matches this album's
            // "albumName" extra.
            for (int i_for = 0; i_for < SplashActivity.VideoalbumData.size(); i_for++)
                if (SplashActivity.VideoalbumData.get(i_for).getAlbum_name().equals(albumName)) {
                    SplashActivity.VideoalbumData.remove(i_for);
                }
        }

        // Refreshes the album grid so that a removed album disappears from it.
        AlbumFragment.gridCustomAdapter.notifyDataSetChanged();
        select_multiple = false;
        // Nothing is left to show, so the screen closes.
        if(bitmapsList.size() == 0){
            finish();
        }
    }

    /**
     * Runs the move of checked videos off the UI thread behind a dialog that cannot be cancelled,
     * then hands off to deleteImage on the UI thread.
     */
    public class MovingFiles extends AsyncTask<Integer,Void,Void>
    {
        ProgressDialog progressDialog_ = new ProgressDialog(VideoGridActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog_.show();
            progressDialog_.setMessage("Moving video file from gallery to private album.");
            progressDialog_.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Integer... integers)
        {
            String filename;

            // Every checked item is copied into the app files directory under its own filename,
            // recorded in preferences, then removed from shared storage. A copy that fails leaves
            // the source where it is, unrecorded and unchecked.
            for (int i = 0; i < photosData_.size(); i++) {

                if (photosData_.get(i).isChecked() == true) {
                    DetailImageActivity.move_copy = "move";
                    filename = photosData_.get(i).getFilename_();
                    String path = photosData_.get(i).getPath_();

                    ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    // directory is reassigned to the same files directory on each pass.
                    directory = cw.getFilesDir();

                    File privateFile = new File(directory,filename);
                    File mediaStorageDir = new File(directory.getPath());

                    // Creates the files directory if it is missing, before the output stream
                    // opens.
                    if(!mediaStorageDir.exists()){
                        mediaStorageDir.mkdirs();
                    }

                    // The destination is filesDir/filename, so an existing private file with
                    // the same name is replaced. Both streams are closed however the copy ends.
                    try (FileInputStream in = new FileInputStream(path);
                         FileOutputStream out = new FileOutputStream(mediaStorageDir+"/"+filename)) {
                        byte[] buff = new byte[1024];

                        int read = 0;

                        while ((read = in.read(buff)) > 0)
                        {
                            out.write(buff, 0, read);
                        }

                        out.flush();

                    } catch (IOException e) {

                        e.printStackTrace();
                        photosData_.get(i).toggleChecked();
                        continue;
                    }

                    // Three preference lists (file names, private paths, album names) each get one
                    // entry per moved video, appended in the same order so that their positions
                    // correspond.
                    privateFileNames = sharedPref_.loadSharedPreferencesLogList(VideoGridActivity.this);
                    privateFileNames.add(filename);
                    sharedPref_.saveData(VideoGridActivity.this,privateFileNames);

                    ArrayList<String> privateItemPaths = sharedPref_.getPrivateItemsPaths();

                    privateItemPaths.add(privateFile.getPath());
                    sharedPref_.setPrivateItemPaths(privateItemPaths);

                    ArrayList<String> albumNamePath = sharedPref_.getPrivateAlbumsName();

                    albumNamePath.add(photosData_.get(i).getAlbum_());
                    sharedPref_.setPrivateAlbumsName(albumNamePath);

                    File fdelete = new File(path);

                    if(DetailImageActivity.move_copy.equals("move"))
                    {
                        fdelete.delete();
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media.DATA+"=?", new String[]{path});
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog_.dismiss();
            String path = sharedPref_.getPrivateItemsPaths().toString();
            BitmapFactory.decodeFile(path);
            // Records this activity in PrivateFragment's static field as the source of the change.
            PrivateFragment.changedBy = VideoGridActivity.this;

            // Items whose copy failed were unchecked in the loop above, so they stay in the grid.
            deleteImage();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadBanner();
        // Only recreates the task object; it is not started here.
        if(getBitmapsNew==null){
            getBitmapsNew = new GetBitmapsNew();
        }
    }

    /**
     * Requests a banner ad; the view is shown when an ad loads and hidden when one fails or is
     * closed.
     */
    public void loadBanner() {
        adRequest_= new AdRequest.Builder().
                build();

        adView.setAdListener(new AdListener()
        {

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
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Unknown codes produce an empty reason.
                String errorReason = getErrorReason(errorCode);
                Log.d("Log", "onAdFailedToLoad: " + errorReason);

                adView.setVisibility(View.GONE);
                // Code to be executed when an ad request fails.
            }

        });
        adView.loadAd(adRequest_);

    }

    /**
     * Decodes an image at reduced size: the first pass reads only its dimensions, and the second
     * subsamples by the longest side divided by size.
     */
    private Bitmap getThumbnailBitmap(String bmP, int size)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bmP, options);
        // A dimension of -1 means the file could not be decoded as an image, so null is returned.
        if ((options.outWidth == -1) || (options.outHeight == -1))
        return null;
        int dimension = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // For example, a 4000 x 3000 image with size 500 gives 4000 / 500 = 8, which is about 500
        // px on the long side. If size is larger than the image, this is 0, and the decoder treats
        // that as no subsampling.
        options2.inSampleSize = dimension/size;
        return BitmapFactory.decodeFile(bmP, options2);
    }

    /**
     * Alternative loader that builds every thumbnail in one background pass behind a progress
     * dialog, then replaces the adapter.
     */
    public class GetBitmaps extends AsyncTask<String,Void,Void>
    {
        ProgressDialog progressDialog_ = new ProgressDialog(VideoGridActivity.this);
        // This run's thumbnails, added to bitmapsList on the UI thread that the grid reads it from.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background loop starts.
            bitmapsList.clear();
            progressDialog_.show();
            progressDialog_.setCancelable(false);

        }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    protected Void doInBackground(String... strings)
    {
            // One entry is added per video, so bitmaps ends with exactly as many entries as
            // photosData_.
            for(int i = 0; i<photosData_.size(); i++)
            {

                File file = new File(photosData_.get(i).getPath_());

                if(file.exists()) {

                    // Only files that exist get a thumbnail; a missing one gets an empty slot, so
                    // this list keeps photosData_'s positions.
                    Bitmap bitmapThumbVideo = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    bitmaps.add(bitmapThumbVideo);
                } else {
                    bitmaps.add(null);
                }
            }
        return null;
    }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog_.dismiss();

            // Runs on the UI thread, so the list that the adapter reads changes only there.
            bitmapsList.addAll(bitmaps);
            adp_ = new PhotoAdapter(VideoGridActivity.this, bitmapsList,photosData_);
            gridView_.setAdapter(adp_);
        }
    }

    // Loads thumbnails for up to four videos per run, continuing from global_current_index_video
    public  class GetBitmapsNew  extends AsyncTask <Void,Void,Void>
    {
        // This run's thumbnails, added to bitmapsList on the UI thread that the grid reads it from.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params)
        {
            // With an empty list from the intent, the fragment's shared list is used instead.
            if(photosData_.size() == 0)
            {
                photosData_ = AlbumFragment.imagesList;
            }
            // A run started after the last video was reached adds nothing.
            if(iscompleted == false) {
                for (int i = 0; i < 4; i++) {
                    File file = new File(photosData_.get(global_current_index_video).getPath_());

                    // A missing file gets an empty slot, so that thumbnails keep photosData_'s
                    // positions.
                    if (file.exists()) {
                        Bitmap bitmapThumbVideo = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        bitmaps.add(bitmapThumbVideo);
                    } else {
                        bitmaps.add(null);
                    }
                    // Reaching the last index ends the whole load. With 6 videos, the first run
                    // handles indices 0 to 3 and returns after four thumbnails, and the second
                    // handles 4 and 5 and stops at 5 with iscompleted set.
                    if (global_current_index_video == photosData_.size() - 1) {
                        iscompleted = true;
                        return null;
                    } else {
                        global_current_index_video++;
                        // Checks the task held in the getBitmapsNew field, which is the most
                        // recently started one; when it is cancelled, the cursor resets and
                        // loading stops.
                        if(getBitmapsNew.isCancelled()){
                            global_current_index_video = 0;
                            iscompleted = true;
                            return null;
                        }

                    }

                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Appends this batch in order after earlier batches, which keeps thumbnail positions
            // in step with photosData_.
            bitmapsList.addAll(bitmaps);
            if(adp_ != null) {
                adp_.notifyDataSetChanged();
            }
        }

    }
    /**
     * Resets the shared loader state and starts enough GetBitmapsNew tasks to cover every video,
     * four per task.
     */
    public void GetBitmapsFunc(){
        bitmapsList.clear();
        // Reset before the tasks start: they advance the shared index from another thread.
        iscompleted = false;
        global_current_index_video = 0;
        // An empty album offers nothing to select.
        if(photosData_.size() < 1){
            selectAll_.setVisibility(View.GONE);
        }
        if(photosData_.size() > 0){
            // Starts size / 4 + 1 tasks. For 8 videos that is 3: the first two cover indices 0 to
            // 7, and the third finds iscompleted set and adds nothing. The check inside the loop
            // runs before any task has finished, so it does not reduce the count.
            for(int i = 0;i<((photosData_.size()/4)+1);i++){
                if(iscompleted == false){
                    getBitmapsNew= new GetBitmapsNew();
                    getBitmapsNew.execute();

                    // Each pass rebinds an adapter on the same shared lists; each finished batch
                    // then refreshes it through notifyDataSetChanged.
                    adp_ = new PhotoAdapter(this, bitmapsList,photosData_);
                    gridView_.setAdapter(adp_);

                }
            }
        }
    }

    /**
     * Maps four ad error codes to readable text for the log; any other code yields an empty
     * string.
     */
    private String getErrorReason(int errorCode)
    {
        String errorReason = "";
        switch(errorCode)
        {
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
}
