/*
 * Lazily builds one shared redirector that starts a target activity from a given one and, when
 * asked, finishes the caller.
 */
package app.scan.core.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts one activity from another, finishing the first when asked.
 */
public class ActivityRedirector {
    private static ActivityRedirector instance;

    public static ActivityRedirector getInstance() {
        if (instance == null) {
            instance = new ActivityRedirector();
        }
        return instance;
    }

    public void redirectTo(Activity activity, Class<? extends Activity> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        // Finishing follows the start, so the target is launched before the caller closes.
        if (finish) {
            activity.finish();
        }
    }
}
