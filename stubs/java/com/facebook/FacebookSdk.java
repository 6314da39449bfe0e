// Stand-in for the Facebook SDK's FacebookSdk (facebook-core): the app only asks it for its cache
// folder, and the served SDK must first be initialised with an app id, which this build has none of.
package com.facebook;

import android.app.Application;

import java.io.File;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The application's cache folder, as the real SDK keeps it from the context it was started
     * with; here the running Application is that context.
     */
    public static File getCacheDir() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getCacheDir();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
