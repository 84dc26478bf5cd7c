package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1;

import android.app.Application;
import android.content.Context;

import app.common.utils.AppContextHolder;

/**
 * The app's Application, named in the manifest. It hands itself to AppContextHolder at start, so
 * every static helper finds the same context.
 */
public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
