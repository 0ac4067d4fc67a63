package com.pribelix.borrowapp;

import android.support.v7.app.AppCompatActivity;

/** The screen where a signed-in user posts an ad; Post Ad opens it. */
public class AddPostActivity extends AppCompatActivity {
}
