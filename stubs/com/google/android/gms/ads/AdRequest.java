package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads request (the ads SDK is not served here, and an ad service is
 * not rebuilt): it carries nothing, since no ad is ever loaded.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
