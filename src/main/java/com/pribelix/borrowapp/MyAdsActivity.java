package com.pribelix.borrowapp;

import android.support.v7.app.AppCompatActivity;

public class MyAdsActivity extends AppCompatActivity {

    /** Set when an ad was deleted, so that the list of my ads loads again. */
    public static boolean refreshFlag = false;
}
