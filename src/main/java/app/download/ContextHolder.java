/*
 * Holds a single public, reassignable Context that is supplied at construction.
 */
package app.download;

import android.content.Context;

public final class ContextHolder {

	public Context context;
	public ContextHolder(final Context context) {
		this.context = context;
	}
}
