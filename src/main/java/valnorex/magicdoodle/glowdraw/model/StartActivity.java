/*
 * Sets up the home screen. onCreate inflates activity_start, looks up its three buttons and gives
 * each one a click listener that starts one screen: MainActivity for drawing, MyCreationActivity
 * for saved drawings and PrivacyActivity for the policy page.
 */
package valnorex.magicdoodle.glowdraw.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import valnorex.magicdoodle.glowdraw.MainActivity;
import valnorex.magicdoodle.glowdraw.R;

/**
 * Home screen that the other screens return to: start drawing, My Creation and the privacy policy.
 */
public class StartActivity extends Activity {

    /**
     * Set once in onCreate and only read by the listeners below.
     */
    Button startDrawing, myCreation, privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // These lookups must come after setContentView, or each returns null and the
        // setOnClickListener calls below throw.
        startDrawing = findViewById(R.id.btn_start);
        myCreation = findViewById(R.id.btn_mycreation);
        privacyPolicy = findViewById(R.id.btn_privacy);

        startDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });

        myCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, PrivacyActivity.class));
            }
        });
    }
}
