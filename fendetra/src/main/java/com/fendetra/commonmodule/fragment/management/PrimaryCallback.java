package com.fendetra.commonmodule.fragment.management;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a WrappedFragment asks of its host activity: go forward to the fragment registered under
 * a tag (with optional parameters, counters and a fragment to send the result to), or back.
 */
public interface PrimaryCallback {

    void onForward(String fragTag);

    void onForward(String fragTag, int[] counters);

    void onForward(String fragTag, String[] values, int[] counters);

    void onForward(String fragTag, ArrayList<String> values, int[] counters);

    void onForward(String fragTag, Parcelable val, int[] counters);

    void onForward(String fragTag, Parcelable[] vals, int[] counters);

    void onForward(String fragTag, ArrayList<String> values, int[] counters, WrappedFragment fragment);

    void onForward(String fragTag, Parcelable val, int[] counters, WrappedFragment fragment);

    void onForward(String fragTag, Parcelable[] vals, int[] counters, WrappedFragment fragment);

    void onNaviBack();
}
