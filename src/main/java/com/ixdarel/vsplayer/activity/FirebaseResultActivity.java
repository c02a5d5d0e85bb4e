/*
 * Shows a fixed welcome message. onCreate inflates the result layout, finds the resultMsg text
 * view and sets it to a hard-coded string, and the activity does nothing else.
 */
package com.ixdarel.vsplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixdarel.vsplayer.R;

public class FirebaseResultActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_result_activity);
        textView = findViewById(R.id.resultMsg);
        textView.setText("Welcome Result Activity");
    }
}
