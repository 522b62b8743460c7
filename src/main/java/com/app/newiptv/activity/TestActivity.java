/*
 * Shows the "type" and "result" string extras of the launching intent in two text views, one per
 * view; an extra that is missing comes back as null.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.newiptv.R;

public class TestActivity extends Activity {
    TextView test_text1,test_text2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        test_text1 = (TextView) findViewById(R.id.test_text1);
        test_text2 = (TextView) findViewById(R.id.test_text2);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String result = intent.getStringExtra("result");



        test_text1.setText(type);
        test_text2.setText(result);

    }
}
