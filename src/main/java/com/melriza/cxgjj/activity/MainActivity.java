package com.melriza.cxgjj.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder so that this branch compiles (YwznDetailActivity's home button); the MainActivity of
 * issue 2 replaces it when the branches are merged.
 */
public class MainActivity extends AppCompatActivity {
}
