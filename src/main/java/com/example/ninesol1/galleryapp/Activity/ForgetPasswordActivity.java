/*
 * Resets the private gallery password. It shows the stored security question and checks the typed
 * answer against the stored one; on a match it saves the new password and opens the private page.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ninesol1.galleryapp.Preferences.SharedPref;
import com.example.ninesol1.galleryapp.R;

/**
 * A forgotten password: the right answer to the stored security question sets a new one.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    EditText answer;
    EditText password;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        sharedPref = new SharedPref(this);
        String[] questions = getResources().getStringArray(R.array.security_questions);
        ((TextView) findViewById(R.id.question)).setText(questions[sharedPref.getQuestionNo()]);
        answer = findViewById(R.id.answer);
        password = findViewById(R.id.password);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; isFilled shows its own toast when they are not.
                if (!QuestionActivity.isFilled(ForgetPasswordActivity.this, answer, password)) {
                    return;
                }
                // The match is exact and case-sensitive: "Paris" does not match "paris", and
                // neither does "Paris " with a trailing space.
                if (!answer.getText().toString().equals(sharedPref.getAnswer())) {
                    Toast.makeText(ForgetPasswordActivity.this, "Incorrect Answer", Toast.LENGTH_SHORT).show();
                } else {
                    sharedPref.savePassword(password.getText().toString());
                    QuestionActivity.openPrivateGallery(ForgetPasswordActivity.this);
                }
            }
        });
    }
}
