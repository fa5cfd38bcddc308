package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: images
 * and video tables for the external and internal volumes in SQLite, filled from a folder of real
 * files where each sub-folder is an album (bucket_display_name). Queries go through
 * SQLiteQueryBuilder, so selections that close its parenthesis to add GROUP BY work as on a device.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider for this test or run, with the external volume filled from folder. */
    public static MediaStoreProvider install(File folder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File[] albums = folder.listFiles(File::isDirectory);
        for (File album : albums == null ? new File[0] : albums) {
            for (File file : album.listFiles(File::isFile)) {
                String name = file.getName().toLowerCase();
                String kind = name.endsWith(".mp4") || name.endsWith(".3gp") ? "video" : "images";
                ContentValues row = new ContentValues();
                row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album.getName());
                row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
                row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
                row.put(MediaStore.MediaColumns.MIME_TYPE, kind.equals("video") ? "video/mp4" : "image/jpeg");
                provider.db.insert("external_" + kind, null, row);
            }
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String volume : new String[]{"external", "internal"}) {
            for (String kind : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + volume + "_" + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, "
                        + "_display_name TEXT, bucket_display_name TEXT, date_modified INTEGER, datetaken INTEGER, "
                        + "latitude REAL, longitude REAL, mime_type TEXT)");
            }
        }
        return true;
    }

    /** content://media/VOLUME/KIND/media[/ID] names table VOLUME_KIND and, with an id, one row of it. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.get(0) + "_" + path.get(1);
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 3
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))})
                : selectionArgs;
    }

    private static String idSelection(Uri uri, String selection) {
        return uri.getPathSegments().size() > 3 ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, idSelection(uri, selection), idArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), idSelection(uri, selection), idArgs(uri, selectionArgs));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
