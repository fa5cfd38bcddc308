/*
 * Lists one album's photos in a grid and moves chosen photos into the private gallery. GetBitmaps
 * decodes thumbnails off the main thread and then creates the adapter; from then on, bitmapsList
 * and photosData_ stay parallel by index. A long press enters selection mode, and taps then toggle
 * checks. The toolbar's private button runs MovingFiles, which copies, records and deletes the
 * checked photos before its onPostExecute drops them from both lists. Back leaves selection mode
 * before it leaves the screen.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Adapter.PhotoAdapter;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.example.ninesol1.galleryapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The photos of one album (AlbumFragment.imagesList): tap shows a photo, long-press starts a
 * selection that the toolbar's private button moves into the private gallery. The photo twin of
 * VideoGridActivity.
 */
public class ImageDisplayActivity extends AppCompatActivity {

    /**
     * Set to the album's name when its last photo has been moved, so AlbumFragment drops its tile.
     */
    public static String AlbumName;
    private GridView gridView_;
    PhotoAdapter adp_;
    /**
     * A copy of AlbumFragment.imagesList, so removing moved photos here leaves the shared list
     * unchanged.
     */
    ArrayList<PhotoModel> photosData_;
    /**
     * Thumbnail i belongs to photosData_ entry i, so both lists must shrink together.
     */
    ArrayList<Bitmap> bitmapsList = new ArrayList<>();
    /**
     * True in selection mode, where taps toggle checks instead of opening the photo.
     */
    boolean select_multiple = false;
    ImageButton privateFile_;
    SharedPref sharedPref_;
    String albumName;
    AnalyticSingaltonClass analyticSingaltonClass_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the video grid layout; the menu and camera icons are hidden, and the private
        // button shows only in selection mode.
        setContentView(R.layout.activity_video_grid);
        analyticSingaltonClass_ = new AnalyticSingaltonClass(this);
        analyticSingaltonClass_.sendScreenAnalytics(this, "Image List Screen");
        sharedPref_ = new SharedPref(this);
        albumName = getIntent().getStringExtra("albumName");
        photosData_ = new ArrayList<>(AlbumFragment.imagesList);

        LinearLayout toolbar = findViewById(R.id.toolbar_);
        ((TextView) toolbar.findViewById(R.id.title)).setText(albumName);
        toolbar.findViewById(R.id.ic_menu).setVisibility(View.GONE);
        toolbar.findViewById(R.id.camera_icon).setVisibility(View.GONE);
        privateFile_ = toolbar.findViewById(R.id.private_icon);

        gridView_ = findViewById(R.id.video_grid);
        gridView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode, a tap opens the full photo by its path.
                if (!select_multiple) {
                    Intent intent = new Intent(ImageDisplayActivity.this, DetailImageActivity.class);
                    intent.putExtra("filePath", photosData_.get(position).getPath_());
                    startActivity(intent);
                } else {
                    photosData_.get(position).toggleChecked();
                    adp_.notifyDataSetChanged();
                }
            }
        });
        gridView_.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                select_multiple = true;
                privateFile_.setVisibility(View.VISIBLE);
                photosData_.get(position).toggleChecked();
                adp_.notifyDataSetChanged();
                // Returning true consumes the press, so the ordinary click does not also fire and
                // toggle the item straight back.
                return true;
            }
        });
        privateFile_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task starts, because MovingFiles deletes originals only when this
                // reads "move".
                DetailImageActivity.move_copy = "move";
                analyticSingaltonClass_.sendEventAnalytics("Image Files moved", "Moved");
                new MovingFiles().execute();
            }
        });
        // adp_ exists only after this task finishes, and the grid is empty until then.
        new GetBitmaps().execute();
    }

    @Override
    public void onBackPressed() {
        if (select_multiple) {
            select_multiple = false;
            privateFile_.setVisibility(View.GONE);
            // toggleChecked flips the state, so only checked photos are toggled, leaving none
            // checked.
            for (PhotoModel photo : photosData_) {
                if (photo.isChecked()) {
                    photo.toggleChecked();
                }
            }
            adp_.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    class GetBitmaps extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog_ = new ProgressDialog(ImageDisplayActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog_.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (PhotoModel photo : photosData_) {
                // 200 is the target size passed to getThumbnailBitmap; thumbnails are decoded in
                // list order so their indexes line up with the photos.
                bitmapsList.add(AlbumFragment.getThumbnailBitmap(photo.getPath_(), 200));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog_.dismiss();
            // Created only after every thumbnail exists, which is why the grid has no adapter
            // until now.
            adp_ = new PhotoAdapter(ImageDisplayActivity.this, bitmapsList, photosData_);
            gridView_.setAdapter(adp_);
        }
    }

    /**
     * Copies each checked photo into the app's files dir under its own name, records it in the
     * three private lists, then deletes the original and its MediaStore row.
     */
    class MovingFiles extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog_ = new ProgressDialog(ImageDisplayActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog_.setMessage("Moving image file from gallery to private album.");
            progressDialog_.setCancelable(false);
            progressDialog_.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // All three lists are loaded once, appended to in step for each photo, and saved once
            // after the loop, so entry i of each list describes the same file.
            ArrayList<String> names = SharedPref.loadSharedPreferencesLogList(ImageDisplayActivity.this);
            ArrayList<String> paths = sharedPref_.getPrivateItemsPaths();
            ArrayList<String> albums = sharedPref_.getPrivateAlbumsName();
            for (PhotoModel photo : photosData_) {
                if (!photo.isChecked()) {
                    continue;
                }
                File original = new File(photo.getPath_());
                // The copy keeps the original file name, inside the app's private files directory.
                File privateFile = new File(getFilesDir(), original.getName());
                try (FileInputStream in = new FileInputStream(original);
                     FileOutputStream out = new FileOutputStream(privateFile)) {
                    byte[] buff = new byte[1024];
                    int read;
                    // read returns -1 at end of file; each chunk of up to 1024 bytes is written as
                    // it is read.
                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A photo whose copy fails is not recorded, and its original is not deleted.
                    continue;
                }
                names.add(original.getName());
                paths.add(privateFile.getPath());
                albums.add(photo.getAlbum_());

                if (DetailImageActivity.move_copy.equals("move")) {
                    original.delete();
                    // Also removes the MediaStore row whose DATA equals the old path, so gallery
                    // queries stop listing it.
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{photo.getPath_()});
                }
            }
            SharedPref.saveData(ImageDisplayActivity.this, names);
            sharedPref_.setPrivateItemPaths(paths);
            sharedPref_.setPrivateAlbumsName(albums);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog_.dismiss();
            // Walks backwards so that removals do not shift unvisited indexes: with entries 1 and
            // 2 of 4 checked, entry 2 goes first and entry 1 stays where it was.
            for (int i = photosData_.size() - 1; i >= 0; i--) {
                if (photosData_.get(i).isChecked()) {
                    photosData_.remove(i);
                    bitmapsList.remove(i);
                }
            }
            select_multiple = false;
            privateFile_.setVisibility(View.GONE);
            adp_.notifyDataSetChanged();
            // Once the album is empty, its name goes into AlbumName and the screen closes;
            // otherwise isImageChanged is raised.
            if (photosData_.isEmpty()) {
                AlbumName = albumName;
                finish();
            } else {
                AlbumFragment.isImageChanged = true;
            }
        }
    }
}
