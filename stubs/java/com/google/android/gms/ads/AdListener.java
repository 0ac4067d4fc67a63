// Stand-in for Google's ad service: told when an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
