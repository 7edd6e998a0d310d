/*
 * Activity that only inflates the keyboard_main layout when it is created.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class KeyMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyboard_main);
    }

}
