/*
 * Keeps a static reference to the running Application so code without its own Context can get one
 * from getContext, which returns null until onCreate has run.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.bto49k5dvi;

import android.app.Application;
import android.content.Context;

public class SoundCloudDownloaderApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
    }
}
