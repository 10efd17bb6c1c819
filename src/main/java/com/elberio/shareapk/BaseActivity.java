package com.elberio.shareapk;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity, which gives them a support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
