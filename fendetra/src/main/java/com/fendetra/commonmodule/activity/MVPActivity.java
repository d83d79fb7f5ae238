/*
 * Base activity that keeps one FragmentBox for its fragment navigation and reports resume and
 * pause to the analytics agent. Back-key presses go first to the current fragment, then to the
 * fragment back stack, and only then to the default activity handling. Fragments reach the
 * activity through the PrimaryCallback methods, and each of these forwards to
 * FragmentBox.changeToFragmentByTag with the refresh flag set to true. Navigation exceptions are
 * logged rather than rethrown. Key events and callbacks read m_fragmentBox without a null check,
 * so onCreate must have run first.
 */
package com.fendetra.commonmodule.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.fendetra.commonmodule.fragment.management.FragmentBox;
import com.fendetra.commonmodule.fragment.management.PrimaryCallback;
import com.fendetra.commonmodule.fragment.management.WrappedFragment;
import com.fendetra.commonmodule.rx.RXCheckDelay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.pmw.tinylog.Logger;

//所有Activity的基类
public abstract class MVPActivity extends FragmentActivity implements PrimaryCallback {

    /**
     * Created in onCreate and shared with subclasses; every fragment switch, back step and root
     * unwind in this class goes through this one instance.
     */
    protected FragmentBox m_fragmentBox;
    /**
     * Its only use in this class is to be stopped during onDestroy.
     */
    private RXCheckDelay m_bkKeyCheckDelay;

    /**
     * Gap value handed to the RXCheckDelay constructor in onCreate.
     */
    private static final long BACK_KEY_TIME_GAP = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up before the fragment container is built, and the container is
        // built with this activity.
        super.onCreate(savedInstanceState);
        m_bkKeyCheckDelay = new RXCheckDelay(BACK_KEY_TIME_GAP);
        m_fragmentBox = new FragmentBox(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause call in onPause, which runs before super rather than after, so the
        // analytics session brackets the visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unwinds the fragment stack to its root before the activity is torn down; any failure
            // is only printed, so the rest of onDestroy still runs.
            m_fragmentBox.popbackToRoot();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (m_bkKeyCheckDelay != null)
            m_bkKeyCheckDelay.stopDelayCheck();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A fragment that returns true from triggerBackkey consumes the key, and the back
            // stack is left untouched.
            WrappedFragment curFragment = m_fragmentBox.getCurrentFragment();
            if (null != curFragment && curFragment.triggerBackkey())
                return true;

            try {
                // naviBack returns true when it stepped back one fragment. If it returns false or
                // throws, the key falls through to the default handling, which can close the
                // activity.
                if (m_fragmentBox.naviBack())// 返回上一步
                    return true;
            } catch (Exception e) {
                Logger.error(e);
            }

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /* fragment callback */

    @Override
    public void onForward(String fragTag) {
        try {
            // Forwards with no counters; the other overloads differ only in the payload and in an
            // optional fragment passed along to the same call.
            m_fragmentBox.changeToFragmentByTag(fragTag, true, null);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, true, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, String[] values, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, values, true, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, ArrayList<String> values, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, values, true, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, Parcelable val, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, val, true, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, Parcelable[] vals, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, vals, true, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, ArrayList<String> values, int[] counters, WrappedFragment fragment) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, values, true, counters, fragment);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, Parcelable val, int[] counters, WrappedFragment fragment) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, val, true, counters, fragment);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onForward(String fragTag, Parcelable[] vals, int[] counters, WrappedFragment fragment) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, vals, true, counters, fragment);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Unlike onForward, this lets the subclass choose the refresh flag, typically for the first
     * fragment shown.
     */
    protected void showFirstFragment(String fragTag, boolean refresh, int[] counters) {
        try {
            m_fragmentBox.changeToFragmentByTag(fragTag, refresh, counters);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onNaviBack() {
        try {
            // The result is ignored here, so a failed step back is silent, unlike in onKeyDown.
            m_fragmentBox.naviBack();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Default value 0; subclasses override it to give their own type.
     */
    protected int getNotificationType() {
        return 0;
    }

}
