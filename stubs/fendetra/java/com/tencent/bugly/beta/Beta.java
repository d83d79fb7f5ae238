// Stand-in for Bugly's Beta (upgrade and hot-patch service). Plain stand-in: the options are kept,
// upgrade checks are counted and no upgrade is ever found. installTinker records the running application-like delegate for TinkerManager.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static int upgradeDialogLayoutId;
    public static int tipsDialogLayoutId;
    public static boolean canShowApkInfo = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    public static void installTinker(Object applicationLike) {
        TinkerManager.install((ApplicationLike) applicationLike);
    }

    /** How many times the app asked for an upgrade check. */
    public static int upgradeChecks;

    public static void checkUpgrade() {
        upgradeChecks++;
    }
}
