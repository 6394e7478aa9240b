// Stand-in for the ads SDK (no ad network is reached here): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores extras; the SDK keeps them.
         */
        public Builder addNetworkExtrasBundle(Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
