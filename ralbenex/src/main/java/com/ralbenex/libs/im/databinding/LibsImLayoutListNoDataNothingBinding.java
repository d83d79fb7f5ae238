/*
 * Binds an empty-list layout with no children referenced by id. Only the LinearLayout root is
 * held, and bind just checks it for null and casts it.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.libs.im.R;

/**
 * The binding carries nothing but its root, so getRoot is its whole use.
 */
public final class LibsImLayoutListNoDataNothingBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private LibsImLayoutListNoDataNothingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutListNoDataNothingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutListNoDataNothingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, so the root is added to parent below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.libs_im_layout_list_no_data_nothing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutListNoDataNothingBinding bind(@NonNull View rootView) {
        // This explicit null check is the only validation, since there are no child lookups that
        // could fail; the message is the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new LibsImLayoutListNoDataNothingBinding((LinearLayout) rootView);
    }
}
