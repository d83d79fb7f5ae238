package com.fendetra.commonmodule;

import android.app.Application;

/**
 * Entry point of the common module: the application calls init once at start, and the module's
 * classes then reach the application context through getApplication.
 */
public class CommonModule {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
