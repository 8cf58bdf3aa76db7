package base.app.core.startup;

import android.app.Application;

import g.q.a.g.UrlUtils;

/**
 * What the app needs before its first screen: the server addresses.
 */
public class AppStarter {

    public static void init(Application application) {
        UrlUtils.init(application);
    }
}
