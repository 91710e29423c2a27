/*
 * Stand-in for the StartApp ad network's interstitial class: the ad SDK is not served here and
 * ad services are not rebuilt. It holds only the constructor that Activity_ExitWall calls, and it
 * leaves the context unused, since that call runs in a field initialiser before the activity is
 * attached.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
