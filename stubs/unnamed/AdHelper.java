/*
 * Stand-in for the ad helper: ad services are not rebuilt, so its ad calls show nothing and its
 * banners are empty placeholders. Its two store calls do their real work: rateApp opens this
 * app's store page, openMoreApps the store's list of the publisher's apps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

public class AdHelper {

    public void init(Activity activity) {
    }

    public void loadAds(Context context) {
    }

    public LinearLayout createBannerLayout(Activity activity) {
        return (LinearLayout) createAdView(activity);
    }

    public View createAdView(Context context) {
        return new LinearLayout(context);
    }

    public void showInterstitial(Activity activity) {
    }

    public void prepareExitAds(Activity activity) {
    }

    public void loadPageAds(Activity activity) {
    }

    public void showExitAd(Activity activity) {
    }

    public void rateApp(Activity activity) {
        openStore(activity, "details?id=" + activity.getPackageName());
    }

    /** The publisher is the one that the package names, as in com.publisher.app. */
    public void openMoreApps(Activity activity) {
        openStore(activity, "search?q=pub:" + activity.getPackageName().split("\\.")[1]);
    }

    private void openStore(Activity activity, String page) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
    }
}
