package com.example.ninesol1.galleryapp;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.Host;
import host.StickerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private StickerService service;

    @After
    public void stopService() {
        service.stop();
        System.clearProperty("stickerService");
    }

    /** A collage whose sticker dialog asks the service stand-in, with the category at position opened. */
    private DialogFragment openCategory(CollageActivity collage, int position) throws Exception {
        System.setProperty("stickerService", service.url());
        EditorTest.shown((RecyclerView) collage.findViewById(R.id.sticker_categories), position).itemView.performClick();
        Host.settle();
        return (DialogFragment) collage.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    @Test
    public void aChosenStickerShowsOnTheCollage() throws Exception {
        service = new StickerService(0, new File("stubs/stickers"));
        CollageActivity collage = CollageTest.collage();
        ViewGroup area = collage.findViewById(R.id.collage_area);
        int before = area.getChildCount();
        DialogFragment dialog = openCategory(collage, 1);
        RecyclerView stickers = dialog.getView().findViewById(R.id.stickers_view);
        assertEquals(2, stickers.getAdapter().getItemCount());

        CollageActivity.changes = false;
        EditorTest.shown(stickers, 1).itemView.findViewById(R.id.sticker_tab).performClick();
        Host.settle();
        assertNull(collage.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertEquals(before + 1, area.getChildCount());
        assertNotNull(((ImageView) area.getChildAt(before)).getDrawable());
        assertTrue(CollageActivity.changes);
    }

    @Test
    public void withTheServiceDownTheDialogSaysSo() throws Exception {
        service = new StickerService(0, new File("stubs/stickers"));
        service.stop();
        openCategory(CollageTest.collage(), 6);
        assertEquals("There was an error while getting stickers from server", ShadowToast.getTextOfLatestToast());
    }
}
