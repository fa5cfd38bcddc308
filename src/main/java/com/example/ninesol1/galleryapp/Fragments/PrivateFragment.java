/*
 * Shows a password-gated grid of private photos and videos, or a first-run screen that leads to
 * setting up security questions. A correct password, checked by hashing the typed text and
 * comparing it with the stored value, reveals the grid. The GetBitmaps task reloads the stored
 * file names and drops any whose file is gone from the app's files directory. It then builds one
 * thumbnail per remaining entry and installs a new PhotoAdapter. The static lists, adapter and
 * changedBy are shared at class level, so other screens can touch them and onResume can trigger a
 * reload after them.
 */
package com.example.ninesol1.galleryapp.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Activity.ForgetPasswordActivity;
import com.example.ninesol1.galleryapp.Activity.PrivateDetailedImage;
import com.example.ninesol1.galleryapp.Activity.QuestionActivity;
import com.example.ninesol1.galleryapp.Activity.VideoPlayActivity;
import com.example.ninesol1.galleryapp.Adapter.PhotoAdapter;
import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.example.ninesol1.galleryapp.R;
import com.example.ninesol1.galleryapp.VideoGridActivity;

import java.io.File;
import java.util.ArrayList;

public class PrivateFragment extends Fragment {
    Button btn_read_password;
    Button btn_add_security;
    Button btn_forget_password;
    private GridView gridView;
    /**
     * Checked in onResume: a reload happens only when this holds an instance of one of the listed
     * activities.
     */
    public static Context changedBy;
    /**
     * Stored file names, resolved against the app files directory; the grid position indexes this
     * list.
     */
    public static ArrayList<String> privatePictures = new ArrayList<>();
    /**
     * Stored paths whose ending (".jpg" or not) picks the image or video screen for a tapped cell.
     */
    public static ArrayList<String> privatePicturesPaths = new ArrayList<>();
    public static PhotoAdapter adp;
    TextView tvnoimages;
    LinearLayout layout_initial;
    LinearLayout layout_password;
    EditText etpassword_;
    AnalyticSingaltonClass analyticSingaltonClass;
    /**
     * Read once per view creation; true shows the setup layout, false shows the password layout.
     */
    boolean firstRun;
    SharedPref sharedPref;

    File directory;

    public static PrivateFragment newInstance() {
        Bundle args = new Bundle();
        PrivateFragment fragment = new PrivateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Thumbnails backing the grid, index-aligned with privatePictures after a load; onPreExecute
     * clears it and onPostExecute replaces it.
     */
    public static ArrayList<Bitmap> bitmapsListNew = new ArrayList<>();


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private, container, false);

        gridView = view.findViewById(R.id.grid_fragment_private);
        analyticSingaltonClass = new AnalyticSingaltonClass(getContext());
        analyticSingaltonClass.sendScreenAnalytics(getActivity(), "Private Module Screen");
        btn_add_security = view.findViewById(R.id.add_security);

        gridView.setVisibility(View.GONE);
        sharedPref = new SharedPref(getActivity());
        // Both lists are read here so they are filled before the first background load replaces
        // privatePictures with its pruned copy.
        privatePictures = SharedPref.loadSharedPreferencesLogList(getActivity());
        privatePicturesPaths = sharedPref.getPrivateItemsPaths();
        tvnoimages = view.findViewById(R.id.tvNoimages);

        layout_initial = view.findViewById(R.id.layout_initial);
        layout_password = view.findViewById(R.id.layout_password_);
        etpassword_ = view.findViewById(R.id.etpasswordtext);
        btn_forget_password = view.findViewById(R.id.btnforgetPass);
        btn_read_password = view.findViewById(R.id.readPassword);
        etpassword_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etpassword_.setTransformationMethod(PasswordTransformationMethod.getInstance());

        sharedPref = new SharedPref(getActivity());

        firstRun = sharedPref.getFirstRun();
        tvnoimages.setVisibility(View.GONE);
        if (firstRun) {
            layout_initial.setVisibility(View.VISIBLE);
            layout_password.setVisibility(View.GONE);

        } else {
            layout_initial.setVisibility(View.GONE);
            layout_password.setVisibility(View.VISIBLE);

        }

        btn_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticSingaltonClass.sendEventAnalytics("Forget Password Button", "Clicked");
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));

            }
        });


        btn_read_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String password = sharedPref.getpassword();

                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The stored password is a hash, so the typed text is hashed the same way before
                // comparing; on a mismatch the field is cleared for a new try.
                if (sharedPref.hashPassword(etpassword_.getText().toString()).equals(password)) {
                    // Starts a fresh load so the grid that becomes visible reflects files present
                    // now.
                    new GetBitmaps().execute("");

                    Toast.makeText(getActivity(), "Correct Password", Toast.LENGTH_SHORT).show();
                    gridView.setVisibility(View.VISIBLE);
                    layout_password.setVisibility(View.GONE);
                    btn_read_password.setVisibility(View.GONE);
                    btn_forget_password.setVisibility(View.GONE);
                    analyticSingaltonClass.sendEventAnalytics("Private Module", "Logged In");
                } else {
                    Toast.makeText(getActivity(), "Incorrect Password", Toast.LENGTH_SHORT).show();
                    etpassword_.setText("");
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int position, long l) {
                // Re-read on each tap so a path list changed by another screen is used; position
                // must match the thumbnail order.
                privatePicturesPaths = sharedPref.getPrivateItemsPaths();
                if (privatePicturesPaths.get(position).endsWith(".jpg")) {
                    analyticSingaltonClass.sendEventAnalytics("Private Image", "Selected");
                    Intent p = new Intent(getActivity(), PrivateDetailedImage.class);
                    p.putExtra("position_", position);
                    p.putExtra("filePath", privatePicturesPaths.get(position));
                    startActivity(p);

                } else {
                    analyticSingaltonClass.sendEventAnalytics("Private Video", "Selected");
                    getActivity().getDir("Videos", Context.MODE_PRIVATE);
                    // Files live in the directory set at the end of onCreateView, named by the
                    // entry at the same position.
                    File file = new File(directory, privatePictures.get(position));
                    file.getPath();

                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("absolutepath", file.getAbsolutePath());
                    intent.putExtra("position_", position);
                    intent.putExtra("isprivate", true);
                    intent.putExtra("filePath", privatePicturesPaths.get(position));
                    startActivity(intent);
                }

            }
        });

        btn_add_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), QuestionActivity.class));
            }
        });

        // Must be set before onViewCreated starts GetBitmaps, since doInBackground builds every
        // File from this directory.
        directory = new ContextWrapper(getActivity()).getFilesDir();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads thumbnails as soon as the view exists, even before login; the grid stays hidden
        // until the password is accepted.
        new GetBitmaps().execute();
    }

    /**
     * Loads in order: onPreExecute shows a progress dialog, doInBackground reads and prunes the
     * list and decodes thumbnails off the main thread, onPostExecute publishes the adapter.
     */
    public class GetBitmaps extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // This run's thumbnails, shown once it is done: a run started while another one loads
        // never adds to the list that the other fills.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the shared list at once, so the grid data is empty until this run publishes
            // its own list.
            bitmapsListNew.clear();

            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            // Re-reads the names each run, so entries added or removed elsewhere since the last
            // load are picked up.
            privatePictures = SharedPref.loadSharedPreferencesLogList(getActivity());
            ArrayList<String> tempFiles=new ArrayList<>();

            // Keep only the entries whose files still exist and build a thumbnail for each
            for (int i = 0; i < privatePictures.size(); i++) {
                File f = new File(directory, privatePictures.get(i));
                if(f.exists()){

                    tempFiles.add(privatePictures.get(i));
                BitmapFactory.decodeFile(f.getAbsolutePath());

                Bitmap bitmap = null;
                // Names ending in ".jpg" are decoded as scaled images; every other entry is
                // treated as a video and gets a frame thumbnail.
                if (privatePictures.get(i).endsWith(".jpg")) {
                    bitmap = getThumbnailBitmap(f.getAbsolutePath(), 200);
                } else {
                    bitmap = ThumbnailUtils.createVideoThumbnail(f.getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                }
                // A failed decode yields null, which is still added so thumbnails stay
                // index-aligned with tempFiles.
                bitmaps.add(bitmap);

            }}
            // The pruned list replaces the stored one, so entries whose file was deleted disappear
            // for good.
            privatePictures=tempFiles;
            sharedPref.saveData(getContext(),tempFiles);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            bitmapsListNew = bitmaps;
            adp = new PhotoAdapter(getActivity(), bitmapsListNew, null);
            if (bitmapsListNew.size() == 0) {
                // Both layouts are hidden only after a successful login; before that, an empty
                // result shows no message under the password form.
                if (layout_password.getVisibility() == View.GONE && layout_initial.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.GONE);
                    tvnoimages.setVisibility(View.VISIBLE);
                } else {
                    tvnoimages.setVisibility(View.GONE);
                }

            } else {
                tvnoimages.setVisibility(View.GONE);

            }
            // Set in every case, so an empty result still replaces any previous adapter.
            gridView.setAdapter(adp);

        }
    }

    /**
     * Decodes the image scaled so its longer side is near thumbnailSize, or returns null when the
     * bounds pass cannot read it. For 4000x3000 and 200, inSampleSize is 20, which BitmapFactory
     * rounds down to 16, giving 250x187. An image smaller than the target gets 0, which acts as 1
     * (full size).
     */
    private Bitmap getThumbnailBitmap(String path, int thumbnailSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only pass: reads width and height without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A -1 dimension means the file could not be decoded as an image.
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
            return null;
        int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = originalSize / thumbnailSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    private void readRaw() {

    }

    /**
     * Clears the password field on every return. A reload runs only once an adapter exists (a load
     * has finished) and changedBy is one of the activities that show or change private items.
     */
    @Override
    public void onResume() {
        super.onResume();
        etpassword_.setText("");

        if (adp != null) {
            if (changedBy instanceof VideoGridActivity ||
                    changedBy instanceof PrivateDetailedImage || changedBy instanceof VideoPlayActivity) {
                new GetBitmaps().execute();
            }
        }

    }

    @Override
    public void onStart() {

        super.onStart();
        // Clears any typed password whenever the fragment becomes visible again.
        etpassword_.setText("");
    }

    private void checkExternalMedia() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Can't read or write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

    }
}
