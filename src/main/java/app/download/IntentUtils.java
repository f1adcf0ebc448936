package app.download;

import android.app.Activity;
import android.content.Intent;

public final class IntentUtils {
    public static boolean canResolveActivity(Activity activity, Class<?> cls) {
        try {
            // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY; any failure is reported as not
            // resolvable.
            return activity.getPackageManager().queryIntentActivities(new Intent(activity, cls), 65536).size() > 0;
        } catch (Exception unused) {
            return false;
        }
    }
}
