package com.example.ninesol1.galleryapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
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

    static CollageActivity collage() {
        Intent intent = new Intent().putExtra("imagePath", new File("stubs/media/Camera/IMG_002.jpg").getAbsolutePath());
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

    @Test
    public void theEditorsCollagePickShowsThePhoto() throws Exception {
        Intent intent = EditorTest.pick(R.id.btn_collage, "stubs/media/Camera/IMG_002.jpg");
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        Drawable photo = ((ImageView) collage.findViewById(R.id.collage_photo)).getDrawable();
        assertEquals(120, ((BitmapDrawable) photo).getBitmap().getWidth());
        assertFalse(CollageActivity.changes);

        collage.findViewById(R.id.filter).performClick();
        Intent filters = shadowOf(collage).getNextStartedActivity();
        assertEquals(CollageFilterActivity.class.getName(), filters.getComponent().getClassName());
        assertTrue(new File(filters.getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void aFrameCanBeChosenAndUndone() throws Exception {
        CollageActivity collage = collage();
        assertEquals(View.GONE, CollageActivity.undoButton.getVisibility());
        RecyclerView frames = collage.findViewById(R.id.frames_list);
        assertEquals(3, frames.getAdapter().getItemCount());
        EditorTest.shown(frames, 1).itemView.performClick();
        Host.settle();
        assertNotNull(collage.frameView.getDrawable());
        assertEquals(View.VISIBLE, CollageActivity.undoButton.getVisibility());
        assertTrue(CollageActivity.changes);

        CollageActivity.undoButton.performClick();
        Drawable undone = collage.frameView.getDrawable();
        assertSame(CollageActivity.savedbitmap, undone == null ? null : ((BitmapDrawable) undone).getBitmap());
        assertEquals(View.GONE, CollageActivity.undoButton.getVisibility());
    }

    @Test
    public void aTextBoxTakesAColourAndCanBeDeleted() {
        CollageActivity collage = collage();
        collage.findViewById(R.id.add_text).performClick();
        assertEquals(1, collage.draggableTextViewArray.size());
        assertEquals(1, collage.textViewCount);
        assertTrue(CollageActivity.changes);

        collage.draggableTextView.editIcon.performClick();
        ViewGroup panel = collage.findViewById(R.id.text_edit_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.getChildAt(2).performClick();
        EditText text = collage.draggableTextView.findViewWithTag("DraggableEditText");
        assertEquals(android.graphics.Color.RED, text.getCurrentTextColor());

        collage.draggableTextView.deleteIcon.performClick();
        assertTrue(collage.draggableTextViewArray.isEmpty());
        assertNull(collage.draggableTextView);
        assertEquals(0, collage.textViewCount);
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    private static void backAndAnswer(CollageActivity collage, int button) {
        collage.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collage.isFinishing());
    }

    @Test
    public void backWithChangesSavesOrDiscardsThePicture() {
        CollageActivity discarded = collage();
        discarded.findViewById(R.id.add_text).performClick();
        backAndAnswer(discarded, Dialog.BUTTON_NEGATIVE);
        assertEquals(0, pictures().length);

        AlbumFragment.isImageChanged = false;
        CollageActivity saved = collage();
        saved.findViewById(R.id.add_text).performClick();
        backAndAnswer(saved, Dialog.BUTTON_POSITIVE);
        assertEquals(1, pictures().length);
        assertTrue(pictures()[0].getName().endsWith(".jpg") && pictures()[0].length() > 0);
        assertTrue(AlbumFragment.isImageChanged);
    }
}
