/*
 * Builds adapters and a text sticker straight on the application context, with no activity, and
 * checks that their row layouts inflate and bind. AlbumListAdapter takes albums and thumbnails as
 * parallel lists, ImageAdapter grows through add and reuses a passed-in view, and the sticker's
 * border child can be hidden.
 */
package com.example.ninesol1.galleryapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Adapter.AlbumListAdapter;
import com.example.ninesol1.galleryapp.Adapter.ImageAdapter;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.customedittext.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The parts that no screen uses yet: their layouts and base classes work. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Robolectric's application is enough to inflate these layouts, since no test attaches a view
     * to a window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void albumListAdapterShowsEachAlbumWithItsThumbnail() {
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AlbumListAdapter adapter = new AlbumListAdapter(context, Arrays.asList(new AlbumModel("Camera", "a.jpg")),
                new ArrayList<>(Arrays.asList(thumbnail)));
        // A FrameLayout parent gives inflation a parent to take layout parameters from.
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("Camera", ((TextView) row.findViewById(R.id.listItemTitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.itemThumbnail_)).getDrawable());
    }

    @Test
    public void imageAdapterMakesAnAlbumTileForEachPhoto() {
        ImageAdapter adapter = new ImageAdapter(context, new ArrayList<>(Arrays.asList(new PhotoModel())));
        assertEquals(1, adapter.getCount());
        adapter.add(new PhotoModel());
        assertEquals(2, adapter.getCount());
        View tile = adapter.getView(0, null, new FrameLayout(context));
        assertNotNull(tile.findViewById(R.id.albumTitle));
        // Passing the tile back as convertView returns that same view, so rows are recycled
        // instead of inflated again.
        assertSame(tile, adapter.getView(0, tile, new FrameLayout(context)));
    }

    @Test
    public void aStickerTextKeepsItsTextAndCanLoseItsBorder() {
        StickerTextView sticker = new StickerTextView(context, "");
        sticker.setText("Hello");
        assertEquals("Hello", sticker.getText());
        // StickerView.init adds the main view first and the border view second, so child 1 is the
        // border.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        sticker.removeBordersAndIcon();
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
    }
}
