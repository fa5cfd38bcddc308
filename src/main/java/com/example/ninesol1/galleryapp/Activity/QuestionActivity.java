/*
 * Stores the private gallery's security question, answer and password on first run, then opens the
 * private page. isFilled and openPrivateGallery are shared with ForgetPasswordActivity, which uses
 * them for the same check and the same exit.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.example.ninesol1.galleryapp.R;

/**
 * First run of the private gallery: a security question with its answer, and the password.
 */
public class QuestionActivity extends AppCompatActivity {

    Spinner question;
    EditText answer;
    EditText password;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        sharedPref = new SharedPref(this);
        question = findViewById(R.id.question);
        answer = findViewById(R.id.answer);
        password = findViewById(R.id.password);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFilled(QuestionActivity.this, answer, password)) {
                    return;
                }
                // The spinner position is stored, not its text, so the question is later looked up
                // by index.
                sharedPref.setQuestionNo(question.getSelectedItemPosition());
                sharedPref.setAnswer(answer.getText().toString());
                sharedPref.savePassword(password.getText().toString());
                // Cleared only after the question, answer and password have been saved.
                sharedPref.setFirstRun(false);
                openPrivateGallery(QuestionActivity.this);
            }
        });
    }

    /**
     * True when both fields hold text; otherwise says so.
     */
    static boolean isFilled(AppCompatActivity activity, EditText answer, EditText password) {
        // Only empty strings fail, so a single space counts as filled.
        if (answer.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Please fill in all the fields", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Back to the home screen on its private page, closing this screen.
     */
    static void openPrivateGallery(AppCompatActivity activity) {
        Intent intent = new Intent(activity, AlbumsActivity.class);
        intent.putExtra("activityname", "password");
        // With CLEAR_TOP, if AlbumsActivity is already in the task, the screens above it are
        // closed, so back does not return to the password screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing also removes this screen when AlbumsActivity was not in the task and CLEAR_TOP
        // had nothing to clear.
        activity.finish();
    }
}
