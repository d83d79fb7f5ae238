/*
 * Keeps the content view and m_history in step. Each forward call builds a fresh instance from the
 * registered class, fills its parameters, then hands it to show, which appends it to the history
 * and replaces the content view with it. naviBack and popbackToRoot drop entries from the end of
 * the list and show the one now last or first. getCurrentFragment reports the last entry. Every
 * transaction commits allowing state loss, so it may run after the activity has saved its state.
 */
package com.fendetra.commonmodule.fragment.management;

import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Shows the WrappedFragments of an activity one at a time in its content view, keeping a history
 * for naviBack. Fragments are made from the classes TagUser registers under each tag.
 */
public class FragmentBox {
    private final FragmentActivity m_activity;
    /**
     * Oldest first; the last element is the one most recently shown. naviBack and popbackToRoot
     * never trim the list below one entry.
     */
    private final LinkedList<WrappedFragment> m_history = new LinkedList<>();

    public FragmentBox(FragmentActivity activity) {
        m_activity = activity;
    }

    public WrappedFragment getCurrentFragment() {
        // Null when nothing has been shown yet, because peekLast returns null on an empty list.
        return m_history.peekLast();
    }

    public void changeToFragmentByTag(String tag, boolean refresh, int[] counters) throws Exception {
        // This path prepares no parameters and sets no target fragment.
        show(create(tag), tag, refresh, counters, null);
    }

    public void changeToFragmentByTag(String tag, String[] values, boolean refresh, int[] counters) throws Exception {
        WrappedFragment fragment = create(tag);
        fragment.prepareParams(values);
        show(fragment, tag, refresh, counters, null);
    }

    public void changeToFragmentByTag(String tag, ArrayList<String> values, boolean refresh, int[] counters) throws Exception {
        // The overloads without a target pass null, so the new fragment gets no target.
        changeToFragmentByTag(tag, values, refresh, counters, null);
    }

    public void changeToFragmentByTag(String tag, Parcelable value, boolean refresh, int[] counters) throws Exception {
        changeToFragmentByTag(tag, value, refresh, counters, null);
    }

    public void changeToFragmentByTag(String tag, Parcelable[] values, boolean refresh, int[] counters) throws Exception {
        changeToFragmentByTag(tag, values, refresh, counters, null);
    }

    public void changeToFragmentByTag(String tag, ArrayList<String> values, boolean refresh, int[] counters, WrappedFragment target) throws Exception {
        WrappedFragment fragment = create(tag);
        fragment.prepareParams(values);
        show(fragment, tag, refresh, counters, target);
    }

    public void changeToFragmentByTag(String tag, Parcelable value, boolean refresh, int[] counters, WrappedFragment target) throws Exception {
        WrappedFragment fragment = create(tag);
        fragment.prepareParams(value);
        show(fragment, tag, refresh, counters, target);
    }

    public void changeToFragmentByTag(String tag, Parcelable[] values, boolean refresh, int[] counters, WrappedFragment target) throws Exception {
        WrappedFragment fragment = create(tag);
        fragment.prepareParams(values);
        show(fragment, tag, refresh, counters, target);
    }

    private WrappedFragment create(String tag) throws Exception {
        // An unregistered tag throws here, before any fragment is created or the history is
        // touched.
        Class<?> clazz = TagUser.s_FragmentTags.get(tag);
        if (clazz == null) {
            throw new IllegalArgumentException("no fragment registered for tag " + tag);
        }
        // newInstance needs a public no-argument constructor; a registered class that is not a
        // WrappedFragment fails the cast with ClassCastException.
        return (WrappedFragment) clazz.newInstance();
    }

    /**
     * refresh replaces the history with the new fragment; otherwise it is stacked on top. The
     * first counter, when given, reaches the fragment as its bundle int.
     */
    private void show(WrappedFragment fragment, String tag, boolean refresh, int[] counters, WrappedFragment target) {
        // Only counters[0] is used, so {3, 7} passes 3. A null or empty array leaves the bundle
        // int unset.
        if (counters != null && counters.length > 0) {
            fragment.setBundleInt(counters[0]);
        }
        if (target != null) {
            // The target, with the shared request code, tells the new fragment where to send data
            // back.
            fragment.setTargetFragment(target, WrappedFragment.FRAGMENT_DATA_TRANSFERING_REQUEST_CODE);
        }
        if (refresh) {
            // After a refresh the new fragment is the only entry, so naviBack returns false until
            // another fragment is stacked on it.
            m_history.clear();
        }
        m_history.add(fragment);
        // replace is not added to the FragmentManager back stack, so m_history alone decides what
        // naviBack shows.
        m_activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Goes back to the previous fragment; false when there is none.
     */
    public boolean naviBack() {
        // With a single entry, the root is already showing and there is nothing to go back to.
        if (m_history.size() < 2) {
            return false;
        }
        m_history.removeLast();
        // The new last entry is the same object shown earlier, put back rather than recreated.
        WrappedFragment previous = m_history.getLast();
        m_activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, previous)
                .commitAllowingStateLoss();
        return true;
    }

    public void popbackToRoot() {
        FragmentManager manager = m_activity.getSupportFragmentManager();
        if (!manager.isDestroyed()) {
            // Clears every FragmentManager back-stack entry first; skipped once the manager is
            // destroyed, since it can no longer run transactions then.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Records whether anything sat above the root. For example [A, B, C] becomes [A] and A is
        // shown again, while a history of zero or one entry commits nothing.
        boolean trimmed = m_history.size() > 1;
        while (m_history.size() > 1) {
            m_history.removeLast();
        }
        if (trimmed && !manager.isDestroyed()) {
            manager.beginTransaction()
                    .replace(android.R.id.content, m_history.getFirst())
                    .commitAllowingStateLoss();
        }
    }
}
