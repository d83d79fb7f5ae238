/*
 * Binds the activity_up_rank layout, exposing only its ConstraintLayout root, because no child
 * views are looked up. The inflate overloads inflate the layout and pass the root to bind, which
 * checks it for null and casts it.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.corgi.R;

public final class ActivityUpRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private; instances come only from bind.
     */
    private ActivityUpRankBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; if attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.activity_up_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpRankBinding bind(@NonNull View rootView) {
        // With no child lookups, this null check is bind's only validation before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityUpRankBinding((ConstraintLayout) rootView);
    }
}
