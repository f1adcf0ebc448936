/*
 * Stand-in for the RevMob ad service: it shows no ads and uses no network. Started with an
 * install callback, it answers at once that the install is registered.
 */
package com.revmob;

import android.app.Activity;

import app.download.InstallCallback;

public final class RevMob {

    public static RevMob start(Activity activity, InstallCallback installCallback) {
        installCallback.onInstallRegistered("Install registered (stand-in)");
        return new RevMob();
    }
}
