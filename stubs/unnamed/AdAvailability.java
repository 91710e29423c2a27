/*
 * Stand-in for the ad network's availability check: ad services are not rebuilt. A native ad can
 * only be had online, so it answers from the active network that the ConnectivityManager reports.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdAvailability {
    private final ConnectivityManager connectivity;

    private AdAvailability(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static AdAvailability getInstance(Context context) {
        return new AdAvailability(context.getApplicationContext());
    }

    public boolean isAvailable() {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
