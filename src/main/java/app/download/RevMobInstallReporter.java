/*
 * Install-registration callback. On success it stores a true Registered flag in a private
 * preferences file and logs it; on failure it only logs a warning. The Activity passed in serves
 * as the Context for preferences access.
 */
package app.download;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public final class RevMobInstallReporter implements InstallCallback {
	private ContextHolder contextHolder;

	public RevMobInstallReporter(Activity activity) {
		contextHolder = new ContextHolder(activity);
	}

	@Override
	public void onInstallRegistered(String message) {
		// MODE_PRIVATE restricts the preferences file to this app.
		final SharedPreferences.Editor editor = contextHolder.context.getSharedPreferences(
				"RevMob", Activity.MODE_PRIVATE).edit();
		editor.putBoolean("Registered", true);
		// commit writes synchronously on the calling thread before the log line runs.
		editor.commit();

		Log.i("[RevMob]", "Install registered on server");
	}

	@Override
	public void onInstallNotRegistered(String message) {
		Log.w("[RevMob]",
				"Install not registered on server. Did you set a valid App ID? If not, collect one at http://revmob.com.");
	}
}
