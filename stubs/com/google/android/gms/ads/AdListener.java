// Stand-in for Google Mobile Ads (not served here): listener told of ad load results (always a failure here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
