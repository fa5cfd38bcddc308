package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Model.AlbumModel;
import com.example.ninesol1.galleryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens the app in Robolectric as a user would: the media folder (-Dmedia, the sample by default)
 * fills the media provider, SplashActivity starts AlbumsActivity, the home screen is saved to
 * target/home.png and the album names on the photo grid are printed. Not named like a test: run
 * it with -Dtest=Start (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AlbumsActivity home = Host.launch(new File(System.getProperty("media", "stubs/media"))).get();

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = home.findViewById(R.id.grid_fragment);
        StringBuilder albums = new StringBuilder("Albums:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            albums.append(' ').append(((AlbumModel) grid.getAdapter().getItem(i)).getAlbum_name());
        }
        System.out.println(albums);
        System.out.println("Screenshot: target/home.png");
    }
}
