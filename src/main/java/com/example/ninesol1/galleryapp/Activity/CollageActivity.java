/*
 * Builds a collage over one photo: the picture at "imagePath" is decoded to screen size, and
 * frames, sticker categories, text boxes and a five-colour text panel are wired onto the collage
 * area. Stickers arrive as broadcasts from the sticker chooser. Text boxes are tracked in
 * draggableTextViewArray so that the colour panel and savePicture can reach each one. The static
 * changes flag is reset in every onCreate and raised by new text or stickers, and it decides
 * whether leaving asks to save. savePicture renders the area to a JPEG: into the cache dir for the
 * filter screen, or into the public Pictures dir when the user saves.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Adapter.CollageFrameSelectionAdapter;
import com.example.ninesol1.galleryapp.Adapter.StickerCategoryChooserAdapter;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Model.DraggableTextView;
import com.example.ninesol1.galleryapp.Model.DraggableView;
import com.example.ninesol1.galleryapp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The collage: the photo at "imagePath" under a frame (frameView), stickers and text boxes, with
 * undo of the last frame, a text colour panel, the filters, and saving the picture on the way out.
 */
public class CollageActivity extends AppCompatActivity {

    /**
     * Five colours, one swatch each in the text panel, laid out left to right in this order.
     */
    private static final int[] TEXT_COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW};
    /**
     * Icons for the sticker category strip, handed to its adapter together with the
     * sticker_categories string array.
     */
    private static final int[] STICKER_ICONS = {R.drawable.sticker_mouths, R.drawable.sticker_faces, R.drawable.sticker_glasses,
            R.drawable.sticker_mustaches, R.drawable.sticker_hairs, R.drawable.sticker_hats, R.drawable.sticker_others};
    public ImageView frameView;
    /**
     * Static, like savedbitmap and changes, so one value is shared by every instance of this
     * screen.
     */
    public static View undoButton;
    public static Bitmap savedbitmap;
    /**
     * True once the picture has been altered; while it is false, onBackPressed finishes without
     * asking.
     */
    public static boolean changes;
    /**
     * Every text box added, in order; the panel methods un-press each one, and savePicture hides
     * and restores the controls on each one.
     */
    public ArrayList<DraggableTextView> draggableTextViewArray = new ArrayList<>();
    /**
     * The text box the colour swatches act on: the newest one added, or the one whose panel was
     * opened last.
     */
    public DraggableTextView draggableTextView;
    public int textViewCount;
    FrameLayout collageArea;
    LinearLayout textEditPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // Cleared here because the flag is static and would otherwise carry over from an earlier
        // collage.
        changes = false;
        ((ImageView) findViewById(R.id.collage_photo)).setImageBitmap(
                DetailImageActivity.screenBitmap(this, getIntent().getStringExtra("imagePath")));
        collageArea = findViewById(R.id.collage_area);
        frameView = findViewById(R.id.frame_view);
        undoButton = findViewById(R.id.undo);
        textEditPanel = findViewById(R.id.text_edit_panel);

        RecyclerView frames = findViewById(R.id.frames_list);
        frames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frames.setAdapter(new CollageFrameSelectionAdapter(this, getResources().getStringArray(R.array.frames)));

        RecyclerView stickerCategories = findViewById(R.id.sticker_categories);
        stickerCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategories.setAdapter(new StickerCategoryChooserAdapter(this, STICKER_ICONS,
                getResources().getStringArray(R.array.sticker_categories), getSupportFragmentManager()));
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the screen.
        registerReceiver(stickerReceiver, new IntentFilter("sticker_broadcast"));

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the bitmap held in savedbitmap back into the frame and hides the button
                // until something shows it again.
                frameView.setImageBitmap(savedbitmap);
                undoButton.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new box becomes the current one, so the swatches colour it, and it joins the
                // list that the panel and savePicture walk.
                draggableTextView = new DraggableTextView(CollageActivity.this);
                collageArea.addView(draggableTextView);
                draggableTextViewArray.add(draggableTextView);
                textViewCount++;
                changes = true;
            }
        });
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the current collage into the cache dir and hands that file to the filter
                // screen; if writing fails, savePicture shows its toast and returns null, so
                // nothing opens.
                File picture = savePicture(getCacheDir());
                if (picture != null) {
                    startActivity(new Intent(CollageActivity.this, CollageFilterActivity.class)
                            .putExtra("imagePath", picture.getPath()));
                }
            }
        });
        // Tapping the bare collage area closes the colour panel and releases every pressed edit
        // button.
        collageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEditTextPanel();
            }
        });
        // Each swatch has zero width and weight 1, so the five share the panel width equally; the
        // loop variable is final so that each listener keeps its own colour.
        for (final int color : TEXT_COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    draggableTextView.setTextColor(color);
                }
            });
            textEditPanel.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Puts the sticker chosen in the Stickers dialog on the collage.
     */
    private final BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ImageView sticker = new ImageView(CollageActivity.this);
            // The _125sdp dimension, rounded to whole pixels, gives a square sticker centred in
            // the area.
            int size = Math.round(getResources().getDimension(R.dimen._125sdp));
            collageArea.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            // Picasso loads the URL asynchronously, so the empty view is placed first and fills in
            // once the image arrives.
            Picasso.with(CollageActivity.this).load(intent.getStringExtra("sticker_url")).into(sticker);
            changes = true;
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(stickerReceiver);
        super.onDestroy();
    }

    /**
     * The colour panel for this text box, whose edit icon shows pressed.
     */
    public void showTextEditPanel(DraggableView draggableView) {
        // The cast requires a text box; after it, the swatches colour this one, and all buttons
        // are un-pressed first so that only this one shows pressed.
        draggableTextView = (DraggableTextView) draggableView;
        for (DraggableTextView textView : draggableTextViewArray) {
            textView.setUnPressedEditButton();
        }
        draggableView.setPressedEditButton(draggableView);
        textEditPanel.setVisibility(View.VISIBLE);
    }

    public void hideEditTextPanel() {
        textEditPanel.setVisibility(View.GONE);
        for (DraggableTextView textView : draggableTextViewArray) {
            textView.setUnPressedEditButton();
        }
    }

    /**
     * Draws the collage area, without the text boxes' controls, into a JPEG in dir; the controls
     * show again afterwards.
     */
    private File savePicture(File dir) {
        // Controls are hidden before drawing and restored after it, so the JPEG holds only the
        // picture; both loops cover the same list.
        for (DraggableTextView textView : draggableTextViewArray) {
            textView.setBordersAndIconsInvisible();
        }
        // Sized to the laid-out area; createBitmap rejects a zero width or height, so the area
        // must already be measured.
        Bitmap picture = Bitmap.createBitmap(collageArea.getWidth(), collageArea.getHeight(), Bitmap.Config.ARGB_8888);
        collageArea.draw(new Canvas(picture));
        for (DraggableTextView textView : draggableTextViewArray) {
            textView.setBordersAndIconsVisible();
        }
        // mkdirs creates a missing directory and does nothing if it exists; its result is not
        // checked, and a failure shows up as the IOException below.
        dir.mkdirs();
        // A millisecond timestamp in the name, as Collage_<millis>.jpg, keeps successive saves
        // apart.
        File file = new File(dir, "Collage_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream on both paths.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing changed there is nothing to save, so the dialog is skipped.
        if (!changes) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Save the changes to the picture?")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved to the public Pictures directory; if saving fails, the dialog
                        // closes but the screen stays open.
                        File picture = savePicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                        if (picture != null) {
                            // Asks the media scanner to index the new file so that gallery queries
                            // see it.
                            MediaScannerConnection.scanFile(CollageActivity.this, new String[]{picture.getPath()}, null, null);
                            // Raises the same flag that SplashActivity raises before the albums
                            // page first shows.
                            AlbumFragment.isImageChanged = true;
                            finish();
                        }
                    }
                })
                .setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
