package valnorex.magicdoodle.glowdraw;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application. The launcher waits on it for an app-open ad before opening home.
 */
public class ApplicationClass extends Application {

    public interface SplashCallback {
        void onShowAdComplete();
    }

    /**
     * No app-open ad is ever loaded, so there is none to show and the callback runs at once.
     */
    public void showAdIfAvailable(Activity activity, SplashCallback callback) {
        callback.onShowAdComplete();
    }
}
