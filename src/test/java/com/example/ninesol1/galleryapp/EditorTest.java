/*
 * Tests the editor entry points and the filter screens under Robolectric. pick drives the albums
 * screen to the editor page, taps a button and answers the system picker with the photo's
 * media-store content Uri or a cancel, then returns whatever the app starts next. That intent
 * feeds ImageFilterActivity or CollageFilterActivity. picture reads the bitmap held by a
 * GPUImageView's GPUImage, and shown scrolls a strip so that its item's holder exists. The filter
 * tests check the names in the strip and that tapping an item installs the class
 * FilterHelper.getFilter returns for that position.
 */
package com.example.ninesol1.galleryapp;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.CollageFilterActivity;
import com.example.ninesol1.galleryapp.Activity.ImageFilterActivity;
import com.example.ninesol1.galleryapp.Adapter.CollageFilterSelectionAdapter;
import com.example.ninesol1.galleryapp.helper.FilterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import host.Host;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The order matches the strip and FilterHelper's positions, so NAMES[i] names the filter at
     * position i.
     */
    static final String[] NAMES = {"NORMAL", "AMARO", "RISE", "HUDSON", "XPROII", "SIERRA", "LOMOFI", "EARLYBIRD", "SUTRO",
            "TOASTER", "BRANNAN", "INKWELL", "WALDEN", "HEFE", "VALENCIA", "NASHVILLE", "1977", "LORDKELVIN"};

    /**
     * On the editor page, taps the button and answers the system picker with the photo's content
     * Uri (or a cancel when photo is null); returns what the app then starts.
     */
    static Intent pick(int button, String photo) throws Exception {
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        home.findViewById(R.id.btn_edit_module).performClick();
        Host.settle();
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // startActivityForResult is recorded both in the for-result queue and in the plain started
        // queue; draining the plain copy here leaves the return value for only what the app starts
        // after the result.
        shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        if (photo == null) {
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The row is found by its _data column equal to the absolute path. If no row matches,
            // moveToFirst is false and the getLong below fails.
            Cursor row = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    "_data = ?", new String[]{new File(photo).getAbsolutePath()}, null);
            row.moveToFirst();
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(row.getColumnIndex("_id")));
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        // Null when the app starts nothing, as after a cancelled pick.
        return shadowOf(home).getNextStartedActivity();
    }

    static Bitmap picture(GPUImageView view) throws Exception {
        // currentBitmap is a private field of GPUImage, so it is read by reflection; renaming the
        // field in the library turns this into NoSuchFieldException.
        Field field = GPUImage.class.getDeclaredField("currentBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(view.getGPUImage());
    }

    /** The strip's item at position, scrolled into view. */
    static RecyclerView.ViewHolder shown(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        // scrollToPosition only requests the scroll; idling the main looper runs the layout, so
        // the holder lookup finds the item.
        shadowOf(Looper.getMainLooper()).idle();
        return strip.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPickedPhotoOpensInTheFiltersAndATapAppliesOne() throws Exception {
        Intent intent = pick(R.id.btn_filters, "stubs/media/Holidays/beach.jpg");
        assertEquals(ImageFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File("stubs/media/Holidays/beach.jpg").getAbsolutePath(), intent.getStringExtra("imagePath"));
        ImageFilterActivity filters = Robolectric.buildActivity(ImageFilterActivity.class, intent).setup().get();
        assertEquals(160, picture(filters.filterImagePreview).getWidth());

        RecyclerView strip = filters.findViewById(R.id.filter_list);
        assertEquals(NAMES.length, strip.getAdapter().getItemCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], ((TextView) shown(strip, i).itemView.findViewById(R.id.filter_name)).getText().toString());
        }
        // Position 11 is INKWELL. The check compares classes, because getFilter builds a new
        // instance on each call.
        shown(strip, 11).itemView.findViewById(R.id.filter_preview).performClick();
        assertEquals(FilterHelper.getFilter(filters, 11).getClass(), filters.filterImagePreview.getFilter().getClass());
    }

    @Test
    public void eachFilterNameHasItsOwnFilter() {
        Set<Class<?>> filters = new HashSet<>();
        for (int i = 0; i < NAMES.length; i++) {
            filters.add(FilterHelper.getFilter(null, i).getClass());
        }
        // Eighteen distinct classes for the eighteen positions means no two names share a filter
        // type.
        assertEquals(NAMES.length, filters.size());
    }

    @Test
    public void aCancelledPickOpensNothing() throws Exception {
        assertNull(pick(R.id.btn_filters, null));
    }

    @Test
    public void theCollageFiltersShowTheHandedPictureWithTheCollageStrip() throws Exception {
        Host.reportOpenGlEs2();
        Intent intent = new Intent().putExtra("imagePath", new File("stubs/media/Camera/IMG_002.jpg").getAbsolutePath());
        CollageFilterActivity filters = Robolectric.buildActivity(CollageFilterActivity.class, intent).setup().get();
        assertEquals(120, picture(filters.filterCollagePreview).getWidth());
        RecyclerView strip = filters.findViewById(R.id.filter_list);
        assertTrue(strip.getAdapter() instanceof CollageFilterSelectionAdapter);
        // Position 7 is EARLYBIRD, taken from the collage strip's own adapter.
        shown(strip, 7).itemView.findViewById(R.id.filter_preview).performClick();
        assertEquals(FilterHelper.getFilter(filters, 7).getClass(), filters.filterCollagePreview.getFilter().getClass());
    }
}
