/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: only the
 * members the app calls, with no network. A request carries nothing.
 */
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The birthday and the child-directed flag are dropped; the real builder carries them in
         * the request.
         */
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
