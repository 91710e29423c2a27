/*
 * Stand-in for the native-ad helper: ad services are not rebuilt. It shows no ad; the layout it
 * hands back is an empty placeholder where a native ad would sit.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

public class NativeAdHelper {

    public void prepare(Activity activity) {
    }

    public void prepareExit(Activity activity) {
    }

    public LinearLayout createAdLayout(Activity activity) {
        return new LinearLayout(activity);
    }
}
