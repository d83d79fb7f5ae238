package com.fendetra.commonmodule.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fendetra.commonmodule.dialog.callback.BaseCallback;

/**
 * Dialog fragment that inflates getLayoutId() into m_root and reports to a callback: the parent
 * fragment, or else the activity, when it implements BaseCallback. m_uniqueID tells the callback
 * which dialog answered.
 */
public abstract class BaseDialog extends DialogFragment {

    private static final String UNIQUE_ID = "unique_id";

    protected View m_root;
    protected long m_uniqueID;
    protected BaseCallback callback;

    protected abstract int getLayoutId();

    /**
     * Arguments holding the id; subclasses add their own values to it.
     */
    public Bundle getBaseBundle(long uniqueID) {
        Bundle bundle = new Bundle();
        bundle.putLong(UNIQUE_ID, uniqueID);
        return bundle;
    }

    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof BaseCallback) {
            callback = (BaseCallback) parent;
        } else if (context instanceof BaseCallback) {
            callback = (BaseCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_uniqueID = getArguments().getLong(UNIQUE_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_root = inflater.inflate(getLayoutId(), container, false);
        return m_root;
    }
}
