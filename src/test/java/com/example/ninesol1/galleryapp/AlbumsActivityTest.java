/*
 * Drives AlbumsActivity under Robolectric, mostly launched through Host.launch over the
 * stubs/media folder, a copy of it, or an empty temporary folder. The tests check the album grid
 * and the empty text, the bottom buttons against the pager and toolbar title, the toolbar popup
 * menu, the camera round trip that rescans the albums, back handling, and the password extra
 * together with the storage permission request. The static helpers title, page, tapMenu and tiles
 * read or poke the live view tree so the tests can assert what is on screen. Intents that the
 * activity starts are consumed one by one with getNextStartedActivity, so each assertion sees the
 * intent of the tap just before it.
 */
package com.example.ninesol1.galleryapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Activity.AboutUsActivity;
import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Model.AlbumModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import host.Host;
import host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * The lookup is scoped to toolbar_, because the same title id also appears inside other
     * toolbars, such as the About Us toolbar checked below.
     */
    private static String title(AlbumsActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Page indexes follow the bottom-button order used in the button test: 0 photo, 1 video, 2
     * private, 3 editor, 4 drive.
     */
    private static int page(AlbumsActivity home) {
        return ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem();
    }

    @Test
    public void launchShowsTheAlbumsOfTheMediaFolder() throws Exception {
        // stubs/media holds the Camera, Download and Holidays albums (the rescan test lists them),
        // so items 0 and 2 pin both ends of the name order.
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        GridView grid = home.findViewById(R.id.grid_fragment);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Camera", ((AlbumModel) grid.getAdapter().getItem(0)).getAlbum_name());
        assertEquals("Holidays", ((AlbumModel) grid.getAdapter().getItem(2)).getAlbum_name());
        // With albums present, both the empty text and the ad view stay GONE.
        assertEquals(View.GONE, home.findViewById(R.id.textView_).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adview_).getVisibility());
    }

    @Test
    public void launchWithNoPicturesShowsTheEmptyText() throws Exception {
        // A new temporary directory has no pictures, so the empty text replaces the grid.
        AlbumsActivity home = Host.launch(Files.createTempDirectory("empty").toFile()).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.textView_).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.grid_fragment).getVisibility());
    }

    @Test
    public void eachBottomButtonOpensItsPageAndTitle() throws Exception {
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        int[] buttons = {R.id.btn_photo, R.id.btn_video, R.id.btn_private, R.id.btn_edit_module, R.id.btn_drive};
        String[] titles = {"Picture Albums", "Video Albums", "Private Gallery", "Editor", "Drive"};
        // The loop walks from the drive button down to the photo button, so each click moves to a
        // page other than the one the previous click left; a no-op click could not pass by luck.
        for (int i = buttons.length - 1; i >= 0; i--) {
            home.findViewById(buttons[i]).performClick();
            Host.settle();
            assertEquals(i, page(home));
            assertEquals(titles[i], title(home));
        }
    }

    /** Opens the toolbar menu and taps the item with this title. */
    private static void tapMenu(AlbumsActivity home, String item) {
        // The menu is a popup window, so the list is found through the application shadow's latest
        // popup rather than the activity's view tree.
        home.findViewById(R.id.toolbar_).findViewById(R.id.ic_menu).performClick();
        View content = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content may be the ListView itself or a container whose first child is the
        // list; both shapes are handled.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by toString(), so every row whose text equals the title is
            // clicked, and a title with no match clicks nothing.
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void theMenuSharesOpensPagesAndTheAboutScreen() throws Exception {
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        tapMenu(home, "Share App");
        // The share item wraps an ACTION_SEND intent in a chooser, so the inner action is read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tapMenu(home, "Privacy Policy");
        assertEquals("https://privacy.example/policy.html", shadowOf(home).getNextStartedActivity().getDataString());
        tapMenu(home, "Rate Us");
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("details?id=" + home.getPackageName()));

        tapMenu(home, "About Us");
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Robolectric only records started activities, so the recorded About intent is fed into a
        // new controller to build the screen it names.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        View toolbar = aboutUs.findViewById(R.id.toolbar_aboutUs);
        assertEquals("About Us", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, toolbar.findViewById(R.id.camera_icon).getVisibility());

        // With no active network, Share App shows the toast and starts nothing; the earlier taps
        // have already drained the queue, so null proves that no activity was started.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapMenu(home, "Share App");
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The album names on the grid's tiles as drawn. */
    private static List<String> tiles(AlbumsActivity home) {
        // Reads the children the grid has actually laid out, not the adapter's items, so the list
        // reflects what is drawn at that moment.
        GridView grid = home.findViewById(R.id.grid_fragment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.albumTitle)).getText().toString());
        }
        return names;
    }

    @Test
    public void comingBackFromTheCameraRescansTheAlbums() throws Exception {
        // A copy is used so that adding the Beach album below leaves the shared stub folder
        // untouched.
        File media = Host.copyOf(new File("stubs/media"));
        ActivityController<AlbumsActivity> controller = Host.launch(media);
        AlbumsActivity home = controller.get();
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE so the package manager can
        // resolve the intent the camera icon sends; the request is then checked against that
        // component.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Camera";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        home.findViewById(R.id.toolbar_).findViewById(R.id.camera_icon).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("camera.app.Camera", request.intent.getComponent().getClassName());
        // Pausing and stopping mirror the camera app taking over the screen.
        controller.pause().stop();

        // The Beach album and its picture exist on disk, and MediaStoreProvider.install is run
        // again on the folder, before the result and restart arrive to trigger the rescan.
        new File(media, "Beach").mkdir();
        Files.copy(new File(media, "Download/poster.jpg").toPath(), new File(media, "Beach/new.jpg").toPath());
        MediaStoreProvider.install(media);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        // The rescan is done but not yet shown: a tap opens the tile that the grid shows.
        CountDownLatch scanned = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this countDown has run, every
        // task queued before it, the scan included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        scanned.await();
        GridView grid = home.findViewById(R.id.grid_fragment);
        // The grid still shows the old list, so tapping position 0 opens Camera, not the new Beach
        // album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Camera", shadowOf(home).getNextStartedActivity().getStringExtra("albumName"));
        Host.settle();
        assertEquals(Arrays.asList("Beach", "Camera", "Download", "Holidays"), tiles(home));
        // After the refresh Beach sorts first and Camera moves to position 1; the tap there still
        // opens Camera, so taps follow the displayed list both before and after the update.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("Camera", shadowOf(home).getNextStartedActivity().getStringExtra("albumName"));
    }

    @Test
    public void backStepsLeftAndOnTheAlbumsPageOffersFeedbackOrExit() throws Exception {
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        home.findViewById(R.id.btn_edit_module).performClick();
        // Back from the editor page (3) steps one page left, to 2, instead of closing the
        // activity.
        home.onBackPressed();
        assertEquals(2, page(home));

        home.findViewById(R.id.btn_photo).performClick();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Feedback", ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the Exit click before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void passwordExtraOpensThePrivatePageAndStorageIsAskedFor() throws Exception {
        Intent intent = new Intent().putExtra("activityname", "password");
        AlbumsActivity home = Robolectric.buildActivity(AlbumsActivity.class, intent).setup().get();
        assertEquals(2, page(home));
        assertEquals("Private Gallery", title(home));
        ImageButton privateButton = home.findViewById(R.id.btn_private);
        // Drawables loaded separately are different objects but share a ConstantState when they
        // come from the same resource, so the states are compared.
        assertEquals(home.getDrawable(R.drawable.private_a).getConstantState(), privateButton.getDrawable().getConstantState());

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Only the first result is denied; the second entry is 0, which equals PERMISSION_GRANTED.
        // Denying the storage permission is enough to show the toast.
        home.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }
}
