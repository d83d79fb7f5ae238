/*
 * Application base that records, once per process at creation, whether the process is the main
 * one, by checking the current process name for a sub-process suffix. It also keeps an in-memory
 * foreground flag that callers set and read through static helpers that reach the Application
 * through any Context.
 */
package com.fendetra.commonmodule;

import android.app.Application;
import android.content.Context;

public abstract class WFTApplication extends Application {
    protected boolean m_isMainProcess = false;
    private boolean m_inForeground = false;
    private static final String SUB_PROCESS_SUFFIX = "_wft_subprocess";
    @Override
    public void onCreate() {
        super.onCreate();
        String processName = iCommon.getProcessName(this, android.os.Process.myPid());
        // Any process whose name contains the suffix counts as a sub-process; all others are
        // treated as main.
        m_isMainProcess = !processName.contains(SUB_PROCESS_SUFFIX);
    }

    /**
     * The cast requires the application context to be a WFTApplication subclass. The flag is per
     * process and is not persisted.
     */
    public static void setForeground(Context context, boolean val) {
        WFTApplication application = (WFTApplication) context.getApplicationContext();
        application.m_inForeground = val;
    }

    public static boolean isInForeground(Context context) {
        WFTApplication application = (WFTApplication) context.getApplicationContext();
        return application.m_inForeground;
    }
}
