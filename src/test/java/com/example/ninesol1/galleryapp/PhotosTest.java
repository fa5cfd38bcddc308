/*
 * Robolectric tests that drive the albums home screen, the photo grid of one album and the
 * single-photo view, checking both what is shown and where the files end up. The helpers read
 * album names from the home grid's adapter, tap an album through its name's position, and build
 * ImageDisplayActivity from the intent that home started. Tests that move files work on a
 * Host.copyOf copy of stubs/media. They pause the home controller before opening the album and
 * resume it after the move, so home's rescan on resume sees the new state.
 */
package com.example.ninesol1.galleryapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.DetailImageActivity;
import com.example.ninesol1.galleryapp.Activity.ImageDisplayActivity;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Returns names in adapter order, which is the tile order the tests compare against; each
     * adapter item must be an AlbumModel for the cast to hold.
     */
    static List<String> albums(AlbumsActivity home) {
        GridView grid = home.findViewById(R.id.grid_fragment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((AlbumModel) grid.getAdapter().getItem(i)).getAlbum_name());
        }
        return names;
    }

    static void tapAlbum(AlbumsActivity home, String album) {
        // The album must be listed, so that indexOf gives a real tile position to click.
        int position = albums(home).indexOf(album);
        ((GridView) home.findViewById(R.id.grid_fragment)).performItemClick(null, position, position);
    }

    /**
     * Checks that the tap asked for this album under "albumName", then builds the grid activity
     * from that same intent so it gets exactly the extras the app passed.
     */
    private static ImageDisplayActivity openAlbum(AlbumsActivity home, String album) throws Exception {
        tapAlbum(home, album);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(album, intent.getStringExtra("albumName"));
        ImageDisplayActivity photos = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        // Settling after setup lets the album's photo load finish before callers read the grid.
        Host.settle();
        return photos;
    }

    private static GridView grid(ImageDisplayActivity photos) {
        return photos.findViewById(R.id.video_grid);
    }

    /**
     * Counts the rows the content resolver still lists for the folder, whatever is on disk.
     */
    private static long rows(AlbumsActivity home, String album) {
        return home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "bucket_display_name = ?", new String[]{album}, null).getCount();
    }

    /** The private gallery holds count files moved out of album, in its files dir and its three lists. */
    static void assertMovedToPrivate(Context context, File album, int count) {
        SharedPref pref = new SharedPref(context);
        // The moved list holds bare file names; index i in it lines up with index i in
        // getPrivateItemsPaths and getPrivateAlbumsName.
        List<String> moved = SharedPref.loadSharedPreferencesLogList(context);
        assertEquals(count, moved.size());
        assertEquals(Collections.nCopies(count, album.getName()), pref.getPrivateAlbumsName());
        for (int i = 0; i < count; i++) {
            // A file only copied into the private dir fails the last check, which needs the
            // original gone from the album folder.
            assertTrue(new File(context.getFilesDir(), moved.get(i)).exists());
            assertEquals(new File(context.getFilesDir(), moved.get(i)).getPath(), pref.getPrivateItemsPaths().get(i));
            assertFalse(new File(album, moved.get(i)).exists());
        }
    }

    @Test
    public void anAlbumListsItsPhotosAndATapShowsOne() throws Exception {
        // Uses the stub tree in place because nothing is moved.
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        ImageDisplayActivity photos = openAlbum(home, "Holidays");
        assertEquals("Holidays", ((TextView) photos.findViewById(R.id.toolbar_).findViewById(R.id.title)).getText().toString());
        // Holidays holds two photos in the stub tree.
        assertEquals(2, grid(photos).getAdapter().getCount());

        grid(photos).performItemClick(null, 1, 1);
        Intent intent = shadowOf(photos).getNextStartedActivity();
        String path = intent.getStringExtra("filePath");
        assertTrue(path.endsWith(".jpg") && path.contains("Holidays"));
        DetailImageActivity detail = Robolectric.buildActivity(DetailImageActivity.class, intent).setup().get();
        // The detail screen's first content child is taken as its ImageView; a non-null bitmap
        // shows the file was decoded.
        ImageView image = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void movingSelectedPhotosPutsThemInThePrivateGallery() throws Exception {
        File media = Host.copyOf(new File("stubs/media"));
        // A copy of IMG_001 as IMG_003 gives Camera three photos, so moving two leaves one and the
        // album survives.
        Files.copy(new File(media, "Camera/IMG_001.jpg").toPath(), new File(media, "Camera/IMG_003.jpg").toPath());
        ActivityController<AlbumsActivity> controller = Host.launch(media);
        AlbumsActivity home = controller.get();
        GridView albumGrid = home.findViewById(R.id.grid_fragment);
        String thumbnail = ((AlbumModel) albumGrid.getAdapter().getItem(albums(home).indexOf("Camera"))).getThumbnail_path();
        // Pausing now makes the later resume run home's rescan after the move.
        controller.pause();
        ImageDisplayActivity photos = openAlbum(home, "Camera");
        assertEquals(3, grid(photos).getAdapter().getCount());

        // The album tile's own photo and one other are moved.
        List<PhotoModel> shown = new ArrayList<>(AlbumFragment.imagesList);
        // Finds the tile photo's index in the pre-move snapshot; the loop relies on the thumbnail
        // being one of the shown photos.
        int tile = 0;
        while (!shown.get(tile).getPath_().equals(thumbnail)) {
            tile++;
        }
        // Picks a different index from tile: tile 0 gives 1, any other tile gives 0.
        int other = tile == 0 ? 1 : 0;
        // The long click starts selection with the tile photo, so the plain click that follows
        // adds other instead of opening it.
        grid(photos).getOnItemLongClickListener().onItemLongClick(grid(photos), null, tile, tile);
        grid(photos).performItemClick(null, other, other);
        View privateButton = photos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon);
        assertEquals(View.VISIBLE, privateButton.getVisibility());
        privateButton.performClick();
        Host.settle();

        // One photo remains, so the grid stays open with a single item.
        assertEquals(1, grid(photos).getAdapter().getCount());
        assertFalse(photos.isFinishing());
        assertMovedToPrivate(photos, new File(media, "Camera"), 2);
        assertEquals(1, rows(home, "Camera"));

        // Home rescans on resume: the album's tile now shows the photo that is left.
        controller.resume();
        Host.settle();
        // Indices 0, 1 and 2 add up to 3, so this is the photo left unselected; tile 2 and other 0
        // give index 1.
        String left = shown.get(3 - tile - other).getPath_();
        assertEquals(Arrays.asList("Camera", "Download", "Holidays"), albums(home));
        // Camera is tile 0 per the list above, and its thumbnail has moved to the remaining photo.
        assertEquals(left, ((AlbumModel) albumGrid.getAdapter().getItem(0)).getThumbnail_path());
        openAlbum(home, "Camera");
        assertEquals(1, AlbumFragment.imagesList.size());
        assertEquals(left, AlbumFragment.imagesList.get(0).getPath_());
    }

    @Test
    public void movingTheLastPhotosDropsTheAlbum() throws Exception {
        // Holidays has two photos; the long click on 0 and the click on 1 select both.
        ActivityController<AlbumsActivity> controller = Host.launch(Host.copyOf(new File("stubs/media")));
        AlbumsActivity home = controller.get();
        controller.pause();
        ImageDisplayActivity photos = openAlbum(home, "Holidays");
        grid(photos).getOnItemLongClickListener().onItemLongClick(grid(photos), null, 0, 0);
        grid(photos).performItemClick(null, 1, 1);
        photos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).performClick();
        Host.settle();

        // Emptying the album closes its grid.
        assertTrue(photos.isFinishing());
        assertEquals("Holidays", ImageDisplayActivity.AlbumName);
        controller.resume();
        // After the rescan on resume, Holidays is gone from home.
        assertEquals(Arrays.asList("Camera", "Download"), albums(home));
    }

    @Test
    public void anAlbumWithNoRowsLeftSaysSoAndLosesItsTile() throws Exception {
        AlbumsActivity home = Host.launch(new File("stubs/media")).get();
        // Only the resolver rows are deleted; the files and the tile stay, so the tap meets an
        // album with no rows.
        home.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "bucket_display_name = ?", new String[]{"Download"});
        tapAlbum(home, "Download");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Images available in the selected album!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The tile goes at once on the tap, with no resume, and no activity starts.
        assertEquals(Arrays.asList("Camera", "Holidays"), albums(home));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
