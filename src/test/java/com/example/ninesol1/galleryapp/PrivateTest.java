/*
 * Robolectric tests for the password-protected private gallery, reached by launching
 * AlbumsActivity with the extra activityname="password". privateFiles seeds the files dir and
 * SharedPref directly with two pictures, a video, password 1234 and a security answer; the
 * first-run test instead goes through QuestionActivity. follow asserts which activity was started
 * next and builds it from that intent, so tests can chain screens. unlock types a password,
 * presses readPassword, settles, and returns the private grid for checks on visibility and count.
 */
package com.example.ninesol1.galleryapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.example.ninesol1.galleryapp.Activity.AlbumsActivity;
import com.example.ninesol1.galleryapp.Activity.ForgetPasswordActivity;
import com.example.ninesol1.galleryapp.Activity.PrivateDetailedImage;
import com.example.ninesol1.galleryapp.Activity.QuestionActivity;
import com.example.ninesol1.galleryapp.Activity.VideoPlayActivity;
import com.example.ninesol1.galleryapp.Preferences.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateTest {

    /**
     * The "password" value of the activityname extra opens home on the private page, and the
     * settle lets its first load finish.
     */
    private static AlbumsActivity privatePage() throws Exception {
        AlbumsActivity home = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent().putExtra("activityname", "password")).setup().get();
        Host.settle();
        return home;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Takes the next started intent, checks its target class, and builds that class from the
        // same intent so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Two pictures and a video already moved into the private gallery, behind password 1234. */
    private static void privateFiles() throws Exception {
        // Each stub file is copied into filesDir under its bare name, and its full path is added
        // in the same order as names, so entry i matches across both lists.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        ArrayList<String> names = new ArrayList<>(Arrays.asList("beach.jpg", "hills.jpg", "clip.mp4"));
        ArrayList<String> paths = new ArrayList<>();
        for (String path : new String[]{"Holidays/beach.jpg", "Holidays/hills.jpg", "Movies/clip.mp4"}) {
            File file = new File("stubs/media", path);
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            paths.add(new File(dir, file.getName()).getPath());
        }
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        SharedPref.saveData(RuntimeEnvironment.getApplication(), names);
        pref.setPrivateItemPaths(paths);
        // Marks setup as done, so the page skips the first-run prompt that the first-run test
        // sees.
        pref.setFirstRun(false);
        pref.savePassword("1234");
        // Question number 1 and answer Lahore are what the forgotten-password test checks; 1
        // indexes security_questions for the shown text.
        pref.setQuestionNo(1);
        pref.setAnswer("Lahore");
    }

    private static GridView unlock(AlbumsActivity home, String password) throws Exception {
        type(home, R.id.etpasswordtext, password);
        home.findViewById(R.id.readPassword).performClick();
        Host.settle();
        return home.findViewById(R.id.grid_fragment_private);
    }

    @Test
    public void firstRunSetsTheQuestionAnswerAndPassword() throws Exception {
        AlbumsActivity home = privatePage();
        // With fresh preferences, the setup layout shows and the password layout is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_initial).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_password_).getVisibility());
        home.findViewById(R.id.add_security).performClick();
        QuestionActivity question = follow(home, QuestionActivity.class);

        ((Spinner) question.findViewById(R.id.question)).setSelection(2);
        // The answer is typed but the password field is left empty.
        type(question, R.id.answer, "Smith");
        question.findViewById(R.id.save).performClick();
        // The incomplete form is refused with a toast, and first run is still set.
        assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        assertTrue(new SharedPref(question).getFirstRun());

        type(question, R.id.password, "4321");
        question.findViewById(R.id.save).performClick();
        // With all three fields filled, save closes the question screen.
        assertTrue(question.isFinishing());
        SharedPref pref = new SharedPref(question);
        // The typed password must not appear in the stored value as plain text.
        assertFalse(pref.getpassword().contains("4321"));
        // Spinner position 2 is saved as question number 2.
        assertEquals(2, pref.getQuestionNo());
        assertEquals("Smith", pref.getAnswer());
        AlbumsActivity back = follow(question, AlbumsActivity.class);
        // The next home screen opens on pager page 2 with the password layout showing.
        assertEquals(2, ((android.support.v4.view.ViewPager) back.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals(View.VISIBLE, back.findViewById(R.id.layout_password_).getVisibility());
        unlock(back, "4321");
        // No private files exist yet, so the no-images text shows.
        assertEquals(View.VISIBLE, back.findViewById(R.id.tvNoimages).getVisibility());
    }

    @Test
    public void theRightPasswordShowsThePrivateFilesAndAWrongOneIsCleared() throws Exception {
        privateFiles();
        AlbumsActivity home = privatePage();
        // A wrong password brings a toast, clears the field and keeps the grid hidden.
        GridView grid = unlock(home, "0000");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) home.findViewById(R.id.etpasswordtext)).getText().toString());
        assertEquals(View.GONE, grid.getVisibility());

        unlock(home, "1234");
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The three seeded files appear in seeding order.
        assertEquals(3, grid.getAdapter().getCount());
        // The video badge is hidden for the jpg at 0 and shown for the mp4 at 2.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_icon_).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.video_icon_).getVisibility());

        // A picture opens PrivateDetailedImage with its filesDir path, while the video opens
        // VideoPlayActivity with isprivate set and an absolute path.
        grid.performItemClick(null, 1, 1);
        PrivateDetailedImage picture = follow(home, PrivateDetailedImage.class);
        assertEquals(new File(picture.getFilesDir(), "hills.jpg").getPath(), picture.getIntent().getStringExtra("filePath"));
        grid.performItemClick(null, 2, 2);
        VideoPlayActivity video = follow(home, VideoPlayActivity.class);
        assertTrue(video.getIntent().getBooleanExtra("isprivate", false));
        assertEquals(new File(video.getFilesDir(), "clip.mp4").getAbsolutePath(), video.getIntent().getStringExtra("absolutepath"));
    }

    @Test
    public void theRightPasswordDuringTheFirstLoadShowsEachFileOnce() throws Exception {
        privateFiles();
        // The page's first load waits behind this until the password is in.
        CountDownLatch typed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this task holds up every task queued after
        // it, including the page's first load, until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                typed.await();
            } catch (InterruptedException e) {
                // Turns the interrupt into an unchecked failure, because Runnable cannot throw
                // checked exceptions.
                throw new RuntimeException(e);
            }
        });
        AlbumsActivity home = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent().putExtra("activityname", "password")).setup().get();
        type(home, R.id.etpasswordtext, "1234");
        home.findViewById(R.id.readPassword).performClick();
        // Releasing after the click lets the held first load and the unlock's load both run.
        typed.countDown();
        Host.settle();
        // Three items and not six: each seeded file is listed once.
        assertEquals(3, ((GridView) home.findViewById(R.id.grid_fragment_private)).getAdapter().getCount());
    }

    @Test
    public void aForgottenPasswordIsResetOnlyWithTheRightAnswer() throws Exception {
        privateFiles();
        AlbumsActivity home = privatePage();
        // Kept so the wrong-answer case can show the password is unchanged.
        String stored = new SharedPref(home).getpassword();
        home.findViewById(R.id.btnforgetPass).performClick();
        ForgetPasswordActivity forget = follow(home, ForgetPasswordActivity.class);
        // The shown text is security_questions[1], matching the seeded question number 1.
        assertEquals(forget.getResources().getStringArray(R.array.security_questions)[1],
                ((android.widget.TextView) forget.findViewById(R.id.question)).getText().toString());

        // A wrong answer with new password 9999 brings a toast, leaves the stored password alone
        // and keeps the screen open.
        type(forget, R.id.answer, "Karachi");
        type(forget, R.id.password, "9999");
        forget.findViewById(R.id.save).performClick();
        assertEquals("Incorrect Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, new SharedPref(forget).getpassword());
        assertFalse(forget.isFinishing());

        // The password field still holds 9999, so only the answer is retyped.
        type(forget, R.id.answer, "Lahore");
        forget.findViewById(R.id.save).performClick();
        AlbumsActivity back = follow(forget, AlbumsActivity.class);
        // The reset password now unlocks the grid.
        assertEquals(View.VISIBLE, unlock(back, "9999").getVisibility());
    }
}
