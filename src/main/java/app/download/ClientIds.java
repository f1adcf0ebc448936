package app.download;

import android.content.Context;

import com.washbasin.whunstane.yessum.R;

public final class ClientIds {
    /**
     * The client id that the track service's stream URLs carry, from the client_id setting.
     */
    public static String getClientId(Context context) {
        // Read from resources on every call; nothing is cached here.
        return context.getString(R.string.client_id);
    }
}
