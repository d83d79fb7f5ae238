/*
 * Holds one process-wide helper that caches screen metrics, device type, app name, version name
 * and package name. It also looks up device identifiers, permissions, installed apps and launch
 * intents. A single SharedPreferences file backs the static get/save helpers and also stores the
 * UDID from getUDID and the per-version flag read by getUserAppList. init must run before
 * instance() or any static preference method, because both the instance and the preferences field
 * stay null until then. The bitmap helpers are static and need no setup.
 */
package com.fendetra.commonmodule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Name of the private preferences file opened by initByContext; every key read or written
     * through the static helpers lives in this one file.
     */
    public static final String SP_NAME = "windfindtech:utils";

    public static final String VERSION_CHECK_DATE_KEY = "version:check_date";
    public static final String ISH_LOGIN_URL_KEY = "ish:login_url_key";
    public static final String ISH_REDIRECT_URL_KEY = "ish:redirect_url";
    public static final String ISH_LOGOFF_URL_KEY = "ish:logoff_url_key";
    public static final String METRO_ITEM_UUID_KEY = "metro:item_uuid";
    public static final String METRO_AIRLINE_NO_KEY = "metro:airline_no";
    public static final String APP_NETWORK_CURRENT_FLOATAD_INDEX = "ad:current_floatad_index";
    public static final String APP_USER_debug = "app:setting_debug";
    public static final String APP_SETTING_ACCEPT_ACTIVITY = "app:setting_accept_activity";
    public static final String APP_SETTING_ACCEPT_MESSAGE = "app:setting_accept_message";
    public static final String APP_SETTING_ACCEPT_NOTICE = "app:setting_accept_notice";
    public static final String APP_SETTING_CONNECT_NOTICE = "app:setting_connect_notice";
    public static final String APP_SETTING_EXPERIENCE_PLAN = "app:setting_user_experience_plan";
    public static final String APP_FIRST_RUN_KEY = "app:first_run";

    public static final String MESSAGE_LAST_REQUEST_MESSAGE_DATE = "message:last_request_message_date";
    public static final String SITE_LAST_MODIFIED_KEY = "site_data:last_modified";

    /**
     * Assigned once inside the synchronized init; instance() returns null until then.
     */
    private static Utils m_instance;
    /**
     * Used by every static get/save helper, so those throw until init has opened the file.
     */
    private static SharedPreferences s_sharedPreferences;
    private Context m_ctx;
    private String m_deviceType;
    private String m_appName;
    private String m_appVersionName;
    private int m_deviceWidth;
    private int m_deviceHeight;
    private float m_deviceDensity;
    private int m_versionCode;
    private String m_packageName;

    /**
     * Preference key under which getUDID stores the UUID string, so the same identifier is
     * returned across restarts.
     */
    private static final String UDID_KEY = "special_udid_key";
    /**
     * Volatile so the double-checked locking in getUDID and getIMEI sees a fully set value without
     * taking the lock on every call.
     */
    private volatile java.util.UUID m_udid;
    private volatile String m_imei;
    /**
     * getUserAppList writes entries as "package:Label," with this separator between package and
     * label and the item separator after each entry.
     */
    private static final char PACKAGE_INFO_SEPARATOR = ':';
    private static final char PACKAGE_INFO_ITEM_SEPARATOR = ',';
    /**
     * Suffixed with the app version code to form a per-version flag key, for example
     * "package_list12" for version code 12.
     */
    private static final String PACKAGE_LIST_FIRST_RUN_KEY = "package_list";

    /**
     * Called only from init, and the fields are fresh here, so each null check below always takes
     * its lookup branch.
     */
    private Utils(Context ctx) {
        m_ctx = ctx;
        if (m_appName == null) {
            try {
                m_appName = m_ctx.getString(ctx.getApplicationInfo().labelRes);
            } catch (Exception e) {
                m_appName = "iCommon";
            }
        }

        // 试图获取设备类型信息
        Display disp = ((WindowManager) m_ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        // Estimates the diagonal in inches from pixels and dpi: 1080x1920 at 440 dpi gives about
        // 2.45² + 4.36² ≈ 25.1, whose square root is ≈ 5.0, so the device is typed "smartPhone"; 6
        // inches or more gives "tablet".
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 6) {
            m_deviceType = "tablet";
        } else {
            m_deviceType = "smartPhone";
        }
        m_deviceWidth = dm.widthPixels;
        m_deviceHeight = dm.heightPixels;
        m_deviceDensity = dm.density;
        if (m_appVersionName == null) {
            try {
                m_appVersionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            } catch (Exception e) {
                m_appVersionName = "?.?";
            }
        }
        if (m_packageName == null) {
            try {
                m_packageName = ctx.getPackageName();
            }
            catch (Exception exp){
                exp.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls with
     * another Context are ignored.
     */
    public static synchronized void init(Context ctx) {
        if (m_instance == null) {
            m_instance = new Utils(ctx);
            Utils.initByContext(ctx);
        }
    }

    private static void initByContext(Context ctx) {
        s_sharedPreferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Utils instance() {
        return m_instance;
    }

    public String getDeviceType() {
        return m_deviceType;
    }

    public int getAppVersionCode() {
        // Zero means not yet looked up. Any failure stores 1 so the lookup is not retried.
        if (m_versionCode == 0) {
            try {
                PackageInfo pi = m_ctx.getPackageManager().getPackageInfo(m_ctx.getPackageName(), 0);
                m_versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException nmf) {
                Log.d("gidar:", nmf.toString());
                m_versionCode = 1;
            } catch (Exception e) {
                Log.d("gidar:", e.toString());
                m_versionCode = 1;
            }
        }
        return m_versionCode;
    }

    /**
     * Returns a stable device UUID as a string: a stored value if there is one, otherwise one
     * derived from ANDROID_ID, the telephony device id, or a random UUID, which is then persisted.
     */
    public String getUDID() {
        if (m_udid == null) {
            synchronized (Utils.class) {
                if (m_udid == null) {
                    String udidString = getString(UDID_KEY, null);
                    if (udidString != null) {
                        // 存在保存过的UDID
                        m_udid = java.util.UUID.fromString(udidString);
                        return udidString;
                    }
                    // A null ANDROID_ID makes getBytes throw inside the try; the method then
                    // returns null and leaves m_udid null, so the next call tries again.
                    String deviceId = Settings.Secure.getString(m_ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    try {
                        // this ANDROID_ID value is shared by many devices, so fall back to the device id
                        if (!"9774d56d682e549c".equalsIgnoreCase(deviceId)) {
                            m_udid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                        } else {
                            // A null device id falls through to a random UUID, which stays stable
                            // only because it is saved below.
                            TelephonyManager tm = (TelephonyManager) m_ctx
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            deviceId = tm.getDeviceId();
                            if (deviceId != null)
                                m_udid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            else
                                m_udid = UUID.randomUUID();
                        }
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    } catch (Exception e2) {
                        return null;
                    }
                }
                // Reached only when a new UUID was derived in this call; the stored-value path
                // returned earlier, so nothing is written twice.
                String udidString = m_udid.toString();
                saveString(UDID_KEY, udidString);
                return udidString;
            }
        }
        return m_udid.toString();
    }

    /**
     * Caches only a non-null device id. A null id or an exception returns null and leaves the
     * field null, so later calls query the system again.
     */
    public String getIMEI() {
        if (m_imei == null) {
            synchronized (Utils.class) {
                if (m_imei == null) {
                    try {
                        TelephonyManager tm = (TelephonyManager) m_ctx
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        String deviceId = tm.getDeviceId();
                        if (deviceId != null) {
                            m_imei = deviceId;
                        } else {
                            m_imei = null;
                            return null;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
                return m_imei;
            }
        }
        return m_imei;
    }

    /**
     * Returns true only if the permission is already granted. False means the fragment has been
     * asked to request it, and the answer arrives through its permission callback, or the check
     * failed.
     */
    public boolean requestPermission(Fragment fragment, String permission, int requestCode) {

        try {
            if (ContextCompat.checkSelfPermission(m_ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{permission}, requestCode);
                return false;

            } else {
                // Permission has already been granted
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean checkPermission(String permission) {
        try {
            return ContextCompat.checkSelfPermission(m_ctx, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds an intent to this app's system details screen: the application-details action on SDK
     * 9 and above, and the older settings component with a package extra on SDK 8 and below.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    /**
     * Launches the installed app when it has a launch intent, otherwise opens appPageUrl in a
     * viewer. Any exception, such as no activity to handle the URL, is swallowed.
     */
    public void openApp(String packageName, String appPageUrl) {


        Intent intent = getInstalledAppIntent(packageName);
        try {
            if (intent != null) {
                m_ctx.startActivity(intent);
            } else {
                Uri uri = Uri.parse(appPageUrl);
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);
                browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m_ctx.startActivity(browseIntent);
            }
        } catch (Exception ignore) {
        }
    }

    public Intent getInstalledAppIntent(String packageName) {
        try {
            return m_ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception exp) {
            return null;
        }
    }

    /**
     * GET_ACTIVITIES is passed but the result is unused; only whether NameNotFoundException is
     * thrown decides the answer.
     */
    public boolean isAppInstalled(String packageName) {
        boolean installed;
        try {
            m_ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The cast drops the fraction, so a density of 2.75 returns 2.
     */
    public int getDensityInt() {
        return (int) m_deviceDensity;
    }

    public int getDeviceWidth() {
        return m_deviceWidth;
    }

    public int getDeviceHeight() {
        return m_deviceHeight;
    }

    /**
     * Returns non-system installed packages as "pkg," items, with ":Label" added only on the first
     * call for the current version code. It returns an empty string if none match and null on any
     * exception.
     */
    public String getUserAppList() {
        try {
            PackageManager pm = m_ctx.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            final StringBuilder builder = new StringBuilder();
            // Defaults to true, so labels are included until the flag for this version code has
            // been saved as false below.
            boolean appendAppName = Utils.getBoolean(PACKAGE_LIST_FIRST_RUN_KEY + getAppVersionCode(), true);
            for (PackageInfo packageInfo : packages) {
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        builder.append(packageInfo.applicationInfo.packageName);
                        if (appendAppName) {
                            builder.append(PACKAGE_INFO_SEPARATOR);
                            builder.append(packageInfo.applicationInfo.loadLabel(pm));
                        }
                        builder.append(PACKAGE_INFO_ITEM_SEPARATOR);
                    } else {
                        Log.d("gidar:", "app filtered: " + packageInfo.applicationInfo.packageName);
                    }
                }
            }
            // Clears the flag after a successful pass, so later calls for the same version list
            // package names only.
            Utils.saveBoolean(PACKAGE_LIST_FIRST_RUN_KEY + getAppVersionCode(), false);
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String key, String defValue) {
        return s_sharedPreferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return s_sharedPreferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return s_sharedPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return s_sharedPreferences.getLong(key, defValue);
    }


    public static void saveBoolean(String key, boolean newValue){
        s_sharedPreferences.edit().putBoolean(key, newValue).apply();
    }

    public static void saveString(String key, String newValue) {
        s_sharedPreferences.edit().putString(key, newValue).apply();
    }

    public static void saveInt(String key, int newValue) {
        s_sharedPreferences.edit().putInt(key, newValue).apply();
    }

    public static void saveLong(String key, long newValue) {
        s_sharedPreferences.edit().putLong(key, newValue).apply();
    }

    public static void clearSP(String key) {
        s_sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Reads its arguments as key, value, key, value; the loop moves i forward twice per pass and
     * all writes go out in one apply.
     */
    public static void saveStrings(String ... pairs){

        SharedPreferences.Editor editor = s_sharedPreferences.edit();
        for(int i =0;i<pairs.length;i++){
            String key = pairs[i];
            i++;
            editor.putString(key, pairs[i]);
        }
        editor.apply();
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: 15 dp at whole density 3 gives 45.5, which
     * becomes 45.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Utils.instance().getDensityInt() + 0.5f);
    }

    /**
     * JPEG at quality 100 keeps the most detail, but JPEG has no alpha channel, so transparent
     * pixels do not survive.
     */
    public static byte[] bmpToByteArray(final Bitmap src) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 将字节数组输出流转化为字节数组byte[]
        byte[] imagedata = baos.toByteArray();
        return imagedata;
    }

    /**
     * Returns the wrapped bitmap for BitmapDrawable, a freshly drawn 300x300 bitmap for
     * NinePatchDrawable, and null for every other drawable type.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            300,
                            300,
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds come from the intrinsic size, so content larger than 300x300 is cropped and
            // smaller content leaves the rest of the canvas blank.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    public String getNetworkErrorString(){
        return m_ctx.getString(R.string.network_error);
    }

    /**
     * Only builds the path under the app cache directory; the directory is not created here.
     */
    public File getDefaultCacheDir() {
        return new File(m_ctx.getCacheDir(), "lru_cache");
    }

    public void startAppByScheme(String schema) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            // SINGLE_TOP reuses the target activity if it is already on top, and NEW_TASK is
            // needed because m_ctx may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            m_ctx.startActivity(intent);
        } catch (Exception e) {
            Log.d("gidar:", e.toString());
        }
    }

    public String getAppName() {
        return m_appName;
    }

    public String getAppVersionName() {
        return m_appVersionName;
    }

    /**
     * Maps two specific package-name substrings to short codes and returns an empty string for any
     * other package.
     */
    public String getAppNameNew() {
        if (m_packageName.contains("com.windfindtech.ishanghai")) {
            return "ish";
        } else if (m_packageName.contains("com.windfindtech.ipudong")) {
            return "ipd";
        }
        return "";
    }
    /**
     * The origin bitmap is recycled unless it is itself returned, so callers must not use it
     * afterwards. For example, 200x100
     * to 100x100 scales by 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight)     {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // Bitmap.createBitmap can hand back the source itself when no transform is needed, so the
        // identity check keeps the returned bitmap from being recycled.
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }

        return newBM;
    }
    /**
     * Returns true if at least one character falls in U+4E00 to U+9FA5, the basic CJK Unified
     * Ideographs range; find stops at the first match.
     */
    public static boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
}
