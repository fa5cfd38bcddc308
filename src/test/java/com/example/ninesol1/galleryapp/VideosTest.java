/*
 * Robolectric tests for the video side of the app: the home screen's video tab, the grid of one
 * video album (VideoGridActivity), the player, and moving videos into the private gallery.
 * videosPage launches home on a media tree and switches to the video tab; openMovies taps the
 * first video album and builds the grid from the intent home started. Tests that change files use
 * a Host.copyOf copy, and mediaWithThreeVideos copies clip.mp4 twice so Movies holds three videos.
 * The photos helper reads the PhotoModel list passed to the grid under "imagesData", and its
 * checked flags show the selection.
 */
package com.example.ninesol1.galleryapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.VideoView;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.SplashActivity;
import com.example.ninesol1.galleryapp.Activity.VideoPlayActivity;
import com.example.ninesol1.galleryapp.Model.PhotoModel;
import com.example.ninesol1.galleryapp.Model.VideoAlbumsModel;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import host.Host;
import host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private static AlbumsActivity videosPage(File media) throws Exception {
        // The video tab is opened with btn_video, then the settle lets the video albums load.
        AlbumsActivity home = Host.launch(media).get();
        home.findViewById(R.id.btn_video).performClick();
        Host.settle();
        return home;
    }

    private static VideoGridActivity openMovies(AlbumsActivity home) throws Exception {
        GridView albums = home.findViewById(R.id.grid_fragment_video);
        // Always taps tile 0, which is Movies, the only video album in the stubs.
        albums.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoGridActivity grid = Robolectric.buildActivity(VideoGridActivity.class, intent).setup().get();
        Host.settle();
        return grid;
    }

    private static GridView grid(VideoGridActivity videos) {
        return videos.findViewById(R.id.video_grid);
    }

    private static File mediaWithThreeVideos() throws Exception {
        File media = Host.copyOf(new File("stubs/media"));
        for (String name : new String[]{"clip2.mp4", "clip3.mp4"}) {
            // Movies now holds clip, clip2 and clip3, all with the same content.
            Files.copy(new File(media, "Movies/clip.mp4").toPath(), new File(media, "Movies/" + name).toPath());
        }
        return media;
    }

    @Test
    public void theVideoAlbumOpensAndATapPlaysAVideo() throws Exception {
        AlbumsActivity home = videosPage(new File("stubs/media"));
        GridView albums = home.findViewById(R.id.grid_fragment_video);
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("Movies", ((VideoAlbumsModel) albums.getAdapter().getItem(0)).getAlbum_name());
        assertEquals(View.GONE, home.findViewById(R.id.textView_video).getVisibility());

        VideoGridActivity videos = openMovies(home);
        assertEquals(1, grid(videos).getAdapter().getCount());
        grid(videos).performItemClick(null, 0, 0);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The stub tree is used in place, so the player gets the stub file's absolute path.
        String path = new File("stubs/media/Movies/clip.mp4").getAbsolutePath();
        assertEquals(path, intent.getStringExtra("absolutepath"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The player's first content child is its VideoView, and the shadow reports the path that
        // was set on it.
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(path, shadowOf(view).getVideoPath());
    }

    @Test
    public void movingSelectedVideosPutsThemInThePrivateGallery() throws Exception {
        File media = mediaWithThreeVideos();
        AlbumsActivity home = videosPage(media);
        VideoGridActivity videos = openMovies(home);
        assertEquals(3, grid(videos).getAdapter().getCount());

        // A long click on 0 and a click on 1 select two of the three videos.
        grid(videos).getOnItemLongClickListener().onItemLongClick(grid(videos), null, 0, 0);
        grid(videos).performItemClick(null, 1, 1);
        videos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).performClick();
        Host.settle();

        assertEquals(1, grid(videos).getAdapter().getCount());
        assertFalse(videos.isFinishing());
        // Reuses the photo check: two moved, each out of the Movies folder.
        PhotosTest.assertMovedToPrivate(videos, new File(media, "Movies"), 2);
        // One video row is left in the whole MediaStore.
        assertEquals(1, home.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aVideoThatCannotBeCopiedStaysInTheGallery() throws Exception {
        File media = Host.copyOf(new File("stubs/media"));
        VideoGridActivity videos = openMovies(videosPage(media));
        // The private copy can't be written: a folder stands where it would go.
        new File(videos.getFilesDir(), "clip.mp4").mkdirs();
        grid(videos).getOnItemLongClickListener().onItemLongClick(grid(videos), null, 0, 0);
        videos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).performClick();
        Host.settle();

        // A failed copy leaves the source in place, records nothing as moved, and keeps the grid
        // open with its one item.
        assertTrue(new File(media, "Movies/clip.mp4").exists());
        assertTrue(SharedPref.loadSharedPreferencesLogList(videos).isEmpty());
        assertEquals(1, grid(videos).getAdapter().getCount());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void movingAVideoListedAfterAMissingOneKeepsTheThumbnailsInStep() throws Exception {
        File media = mediaWithThreeVideos();
        // Newest first: clip.mp4, clip2.mp4, clip3.mp4.
        String[] oldestFirst = {"clip3.mp4", "clip2.mp4", "clip.mp4"};
        for (int i = 0; i < 3; i++) {
            // Times are 1e9, 2e9 and 3e9 ms for clip3, clip2 and clip, making clip the newest.
            new File(media, "Movies/" + oldestFirst[i]).setLastModified(1_000_000_000L * (i + 1));
        }
        AlbumsActivity home = videosPage(media);
        // Deleted after home has scanned, so the grid still lists three, with entry 0 gone from
        // disk.
        new File(media, "Movies/clip.mp4").delete();
        VideoGridActivity videos = openMovies(home);
        assertEquals(3, grid(videos).getAdapter().getCount());

        // Position 2 is clip3; its private copy shows the move picked the right file even though
        // an entry earlier in the list is missing.
        grid(videos).getOnItemLongClickListener().onItemLongClick(grid(videos), null, 2, 2);
        videos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).performClick();
        Host.settle();
        assertEquals(2, grid(videos).getAdapter().getCount());
        assertTrue(new File(videos.getFilesDir(), "clip3.mp4").exists());
    }

    @Test
    public void aTapWhileTheAlbumsReloadOpensTheTileShown() throws Exception {
        File media = Host.copyOf(new File("stubs/media"));
        ActivityController<AlbumsActivity> controller = Host.launch(media);
        AlbumsActivity home = controller.get();
        home.findViewById(R.id.btn_video).performClick();
        Host.settle();
        // A new Clips album with one video is created on disk.
        new File(media, "Clips").mkdir();
        Files.copy(new File(media, "Movies/clip.mp4").toPath(), new File(media, "Clips/new.mp4").toPath());
        MediaStoreProvider.install(media);
        // Pause then resume starts a reload of the video albums.
        controller.pause().resume();
        // The reload is done but not yet shown.
        CountDownLatch scanned = new CountDownLatch(1);
        // A task queued on SERIAL_EXECUTOR runs only after the tasks queued before it, so once
        // this latch opens, the reload's background work has finished; the main looper has not
        // run, so its result has not been applied to the grid.
        AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        scanned.await();
        ((GridView) home.findViewById(R.id.grid_fragment_video)).performItemClick(null, 0, 0);
        // The tap must open the tile still on screen, not the one the pending reload would put
        // there.
        assertEquals("Movies", shadowOf(home).getNextStartedActivity().getStringExtra("albumName"));
    }

    @Test
    public void movingEveryVideoRemovesTheAlbumAndClosesTheGrid() throws Exception {
        AlbumsActivity home = videosPage(Host.copyOf(new File("stubs/media")));
        VideoGridActivity videos = openMovies(home);
        ((CheckBox) videos.findViewById(R.id.toolbar_).findViewById(R.id.checkbox_select_)).setChecked(true);
        // "All" is ticked, so every video is moved.
        videos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).performClick();
        Host.settle();

        // The empty album closes the grid and leaves no video albums, with the single video
        // recorded as moved.
        assertTrue(videos.isFinishing());
        assertTrue(SplashActivity.VideoalbumData.isEmpty());
        assertEquals(1, SharedPref.loadSharedPreferencesLogList(videos).size());
    }

    @Test
    public void selectAllThenBackClearsEveryCheck() throws Exception {
        VideoGridActivity videos = openMovies(videosPage(mediaWithThreeVideos()));
        CheckBox selectAll = videos.findViewById(R.id.toolbar_).findViewById(R.id.checkbox_select_);
        selectAll.setChecked(true);
        for (int i = 0; i < 3; i++) {
            // Ticking "All" sets every item's checked flag.
            assertTrue(((PhotoModel) photos(videos).get(i)).isChecked());
        }
        // In selection mode, back clears the selection instead of closing the screen.
        videos.onBackPressed();
        assertFalse(videos.isFinishing());
        for (int i = 0; i < 3; i++) {
            assertFalse(((PhotoModel) photos(videos).get(i)).isChecked());
        }
        // With nothing selected, the move button is hidden and a tap plays the video.
        assertEquals(View.GONE, videos.findViewById(R.id.toolbar_).findViewById(R.id.private_icon).getVisibility());
        grid(videos).performItemClick(null, 0, 0);
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        // Ticking "All" and un-ticking it leaves no selection mode behind: a tap plays.
        selectAll.setChecked(true);
        selectAll.setChecked(false);
        grid(videos).performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Item 1 is played by its absolute path and stays unchecked.
        assertEquals(new File(photos(videos).get(1).getPath_()).getAbsolutePath(), play.getStringExtra("absolutepath"));
        assertFalse(photos(videos).get(1).isChecked());
    }

    /**
     * The extra comes back as a Serializable, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static List<PhotoModel> photos(VideoGridActivity videos) {
        return (List<PhotoModel>) videos.getIntent().getSerializableExtra("imagesData");
    }

    @Test
    public void anAlbumWithNoVideosLeftSaysSo() throws Exception {
        AlbumsActivity home = videosPage(new File("stubs/media"));
        // Every video row is removed while the Movies tile stays.
        home.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        ((GridView) home.findViewById(R.id.grid_fragment_video)).performItemClick(null, 0, 0);
        // The tap gives a toast and starts nothing.
        assertEquals("No Videos to play", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
