// Stand-in for Google Mobile Ads (not served here): video options for native ads (ignored).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
