/*
 * Reports whether an explicit intent for the given activity class matches at least one activity
 * the package manager returns under MATCH_DEFAULT_ONLY.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {
    public static boolean canResolveActivity(Activity activity, Class<?> cls) {
        try {
            // Any failure is reported as not resolvable.
            return activity.getPackageManager().queryIntentActivities(new Intent(activity, cls), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception unused) {
            return false;
        }
    }
}
