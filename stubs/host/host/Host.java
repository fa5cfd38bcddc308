package host;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of a run in Robolectric: what the app expects of the phone it runs on.
 */
public class Host {

    /** GPUImageView needs a device that reports OpenGL ES 2.0. */
    public static void reportOpenGlEs2() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * Lets background work (AsyncTasks, Picasso, Volley) finish and the main looper deliver what
     * they post, some of it delayed, in short steps of a little real time.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Starts the app as its launcher does, with storage permission granted, on the media in
     * folder: SplashActivity, then the activity it opens, once all its loading is done.
     */
    public static ActivityController<AlbumsActivity> launch(File folder) throws InterruptedException {
        MediaStoreProvider.install(folder);
        reportOpenGlEs2();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<AlbumsActivity> home = Robolectric.buildActivity(AlbumsActivity.class, next).setup();
        settle();
        return home;
    }

    /** A copy of a media folder that a run may change (the app moves and deletes files). */
    public static File copyOf(File media) throws IOException {
        Path target = Files.createTempDirectory("media");
        try (var files = Files.walk(media.toPath())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Files.copy(path, target.resolve(media.toPath().relativize(path).toString()),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return target.toFile();
    }
}
