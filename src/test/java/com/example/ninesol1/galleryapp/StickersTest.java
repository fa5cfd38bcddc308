/*
 * Robolectric tests for the collage's sticker dialog, which loads stickers over HTTP from the URL
 * in the "stickerService" system property. Depending on the test, requests go to a
 * host.StickerService serving stubs/stickers, to a bare loopback socket that replies late, or to a
 * service already stopped. openCategory sets the property before tapping a category, and the
 * dialog is then found by its tag "fragment_edit_name". The @After method stops any running
 * service and clears the property so later tests start clean.
 */
package com.example.ninesol1.galleryapp;

import android.os.Looper;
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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import host.Host;
import host.StickerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * Stays null in tests that start no service, which is why stopService checks it.
     */
    private StickerService service;

    @After
    public void stopService() {
        // Stopping is skipped when no service was started.
        if (service != null) {
            service.stop();
        }
        System.clearProperty("stickerService");
    }

    /** A collage whose sticker dialog asks the service stand-in, with the category at position opened. */
    private DialogFragment openCategory(CollageActivity collage, int position) throws Exception {
        // The property has to be set before the tap that opens the dialog.
        System.setProperty("stickerService", service.url());
        EditorTest.shown((RecyclerView) collage.findViewById(R.id.sticker_categories), position).itemView.performClick();
        Host.settle();
        // The dialog is looked up by the tag it was shown under.
        return (DialogFragment) collage.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    @Test
    public void aChosenStickerShowsOnTheCollage() throws Exception {
        service = new StickerService(0, new File("stubs/stickers"));
        CollageActivity collage = CollageTest.collage();
        ViewGroup area = collage.findViewById(R.id.collage_area);
        // Counted first, so the new sticker is the child at index before.
        int before = area.getChildCount();
        DialogFragment dialog = openCategory(collage, 1);
        RecyclerView stickers = dialog.getView().findViewById(R.id.stickers_view);
        // Category 1 holds two stickers in stubs/stickers.
        assertEquals(2, stickers.getAdapter().getItemCount());

        // Cleared so that a true value afterwards can only come from adding this sticker.
        CollageActivity.changes = false;
        EditorTest.shown(stickers, 1).itemView.findViewById(R.id.sticker_tab).performClick();
        Host.settle();
        // Picking a sticker closes the dialog.
        assertNull(collage.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertEquals(before + 1, area.getChildCount());
        assertNotNull(((ImageView) area.getChildAt(before)).getDrawable());
        assertTrue(CollageActivity.changes);
    }

    @Test
    public void aReplyAfterTheDialogIsClosedIsDropped() throws Exception {
        // Port 0 lets the system pick a free port, the backlog is 1, and only loopback is bound.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after 10 seconds instead of blocking the test for good.
            slow.setSoTimeout(10000);
            System.setProperty("stickerService", "http://127.0.0.1:" + slow.getLocalPort() + "/webservice.php");
            CollageActivity collage = CollageTest.collage();
            EditorTest.shown((RecyclerView) collage.findViewById(R.id.sticker_categories), 0).itemView.performClick();
            // Only the main looper is run here, so the request goes out while no reply is given.
            shadowOf(Looper.getMainLooper()).idle();
            // Returns once the dialog's request connects, which proves it was sent.
            Socket asked = slow.accept();
            ((DialogFragment) collage.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // The server answers that it failed, after the dialog is gone.
            asked.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
            asked.close();
            Host.settle();
            // No toast means the late error reply was dropped.
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void withTheServiceDownTheDialogSaysSo() throws Exception {
        service = new StickerService(0, new File("stubs/stickers"));
        // The service is stopped right after starting, but its URL is still handed to the dialog.
        service.stop();
        openCategory(CollageTest.collage(), 6);
        // The failed fetch is reported with a toast.
        assertEquals("There was an error while getting stickers from server", ShadowToast.getTextOfLatestToast());
    }
}
