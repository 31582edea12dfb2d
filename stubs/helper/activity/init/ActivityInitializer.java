// Stand-in for an outside helper (helper.activity.init) that nothing in the app depends on: init does nothing.
package helper.activity.init;

import android.app.Activity;

public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
    }
}
