/*
 * Exercises CollageActivity, mostly opened straight from an imagePath extra for the IMG_002 stub
 * photo. The tests cover the entry from the editor page, the frame strip with undo, a draggable
 * text box (colour, scaling by a synthetic finger drag, deletion) and the back dialog that either
 * saves the collage into the public Pictures directory or discards it. Much of the state read here
 * is static on CollageActivity (changes, undoButton, savedbitmap) or AlbumFragment
 * (isImageChanged), so it lives beyond the activity instance that set it. The save test therefore
 * resets isImageChanged itself before relying on it.
 */
package com.example.ninesol1.galleryapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ninesol1.galleryapp.Activity.CollageActivity;
import com.example.ninesol1.galleryapp.Activity.CollageFilterActivity;
import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Building the activity straight from the extra skips the picker round trip that the editor
     * test goes through.
     */
    static CollageActivity collage() {
        Intent intent = new Intent().putExtra("imagePath", new File("stubs/media/Camera/IMG_002.jpg").getAbsolutePath());
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

    @Test
    public void theEditorsCollagePickShowsThePhoto() throws Exception {
        // pick runs the picker flow from the editor's collage button and returns the intent the
        // app starts with the chosen photo.
        Intent intent = EditorTest.pick(R.id.btn_collage, "stubs/media/Camera/IMG_002.jpg");
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        Drawable photo = ((ImageView) collage.findViewById(R.id.collage_photo)).getDrawable();
        assertEquals(120, ((BitmapDrawable) photo).getBitmap().getWidth());
        assertFalse(CollageActivity.changes);

        collage.findViewById(R.id.filter).performClick();
        Intent filters = shadowOf(collage).getNextStartedActivity();
        assertEquals(CollageFilterActivity.class.getName(), filters.getComponent().getClassName());
        // The filter button writes the collage to a file and passes its path, so a non-zero length
        // shows the file was actually written.
        assertTrue(new File(filters.getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void aFrameCanBeChosenAndUndone() throws Exception {
        CollageActivity collage = collage();
        assertEquals(View.GONE, CollageActivity.undoButton.getVisibility());
        RecyclerView frames = collage.findViewById(R.id.frames_list);
        assertEquals(3, frames.getAdapter().getItemCount());
        // Frame 1 is scrolled into view first, since a RecyclerView only has holders for items it
        // has laid out.
        EditorTest.shown(frames, 1).itemView.performClick();
        Host.settle();
        assertNotNull(collage.frameView.getDrawable());
        assertEquals(View.VISIBLE, CollageActivity.undoButton.getVisibility());
        assertTrue(CollageActivity.changes);

        CollageActivity.undoButton.performClick();
        Drawable undone = collage.frameView.getDrawable();
        // Undo puts savedbitmap back on the frame view; when that is null, the drawable is
        // expected to be cleared, so both cases compare to the same object.
        assertSame(CollageActivity.savedbitmap, undone == null ? null : ((BitmapDrawable) undone).getBitmap());
        assertEquals(View.GONE, CollageActivity.undoButton.getVisibility());
    }

    /**
     * A finger's touch at these window coordinates, through the activity's window, which sits
     * below the status bar: the raw coordinates are the screen's.
     */
    private static void touch(CollageActivity collage, int action, float x, float y) {
        // The status bar height comes from the platform dimen status_bar_height, looked up by
        // name.
        Resources resources = collage.getResources();
        int statusBar = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        // The event is created with y moved down by the status bar, so its raw coordinate is in
        // screen terms. offsetLocation then shifts only the local coordinates back. With a 24 px
        // bar and y 100, raw y is 124 and local y is 100.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y + statusBar, 0);
        event.offsetLocation(0, -statusBar);
        collage.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTextBoxTakesAColourScalesAndCanBeDeleted() {
        CollageActivity collage = collage();
        collage.findViewById(R.id.add_text).performClick();
        assertEquals(1, collage.draggableTextViewArray.size());
        assertEquals(1, collage.textViewCount);
        assertTrue(CollageActivity.changes);

        collage.draggableTextView.editIcon.performClick();
        ViewGroup panel = collage.findViewById(R.id.text_edit_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's third child is the control that turns the text red, as the next assertion
        // checks.
        panel.getChildAt(2).performClick();
        EditText text = collage.draggableTextView.findViewWithTag("DraggableEditText");
        assertEquals(android.graphics.Color.RED, text.getCurrentTextColor());

        // Filter draws the picture without the controls; they are back afterwards.
        collage.findViewById(R.id.filter).performClick();
        View scaleIcon = collage.draggableTextView.findViewWithTag("scaleIcon");
        assertEquals(View.VISIBLE, scaleIcon.getVisibility());
        assertEquals(View.VISIBLE, collage.draggableTextView.deleteIcon.getVisibility());
        assertEquals(View.VISIBLE, collage.draggableTextView.editIcon.getVisibility());

        // A finger on the scale handle, drawn outward from the box's centre, makes the box larger.
        shadowOf(Looper.getMainLooper()).idle();
        int[] box = new int[2];
        int[] handle = new int[2];
        collage.draggableTextView.getLocationInWindow(box);
        scaleIcon.getLocationInWindow(handle);
        int width = collage.draggableTextView.getWidth();
        float x = handle[0] + scaleIcon.getWidth() / 2f;
        float y = handle[1] + scaleIcon.getHeight() / 2f;
        // (dx, dy) runs from the box's centre to the handle's centre. With the centre at (200,
        // 300) and the handle at (260, 330), it is (60, 30), and the drag ends at (290, 345), half
        // a vector further out.
        float dx = x - (box[0] + width / 2f);
        float dy = y - (box[1] + collage.draggableTextView.getHeight() / 2f);
        touch(collage, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(collage, MotionEvent.ACTION_UP, x + dx / 2, y + dy / 2);
        assertTrue(collage.draggableTextView.getLayoutParams().width > width);
        int[] moved = new int[2];
        collage.draggableTextView.getLocationInWindow(moved);
        // Scaling widens the box while its left edge stays where it was.
        assertEquals(box[0], moved[0]);

        // Deleting the only box empties the list, clears the current-box field, resets the count
        // to 0 and hides the edit panel.
        collage.draggableTextView.deleteIcon.performClick();
        assertTrue(collage.draggableTextViewArray.isEmpty());
        assertNull(collage.draggableTextView);
        assertEquals(0, collage.textViewCount);
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null when the Pictures directory does not exist yet, which is read
        // here as no pictures.
        return files == null ? new File[0] : files;
    }

    private static void backAndAnswer(CollageActivity collage, int button) {
        collage.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The dialog's click work is posted to the main looper, so it is idled before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collage.isFinishing());
    }

    @Test
    public void backWithChangesSavesOrDiscardsThePicture() {
        CollageActivity discarded = collage();
        discarded.findViewById(R.id.add_text).performClick();
        backAndAnswer(discarded, Dialog.BUTTON_NEGATIVE);
        assertEquals(0, pictures().length);

        // The flag is static and an earlier activity may already have set it, so it is cleared
        // here to make the later true come from this save.
        AlbumFragment.isImageChanged = false;
        CollageActivity saved = collage();
        saved.findViewById(R.id.add_text).performClick();
        backAndAnswer(saved, Dialog.BUTTON_POSITIVE);
        assertEquals(1, pictures().length);
        // The saved file must be a non-empty .jpg.
        assertTrue(pictures()[0].getName().endsWith(".jpg") && pictures()[0].length() > 0);
        assertTrue(AlbumFragment.isImageChanged);
    }
}
