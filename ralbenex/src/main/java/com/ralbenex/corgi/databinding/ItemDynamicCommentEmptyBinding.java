/*
 * Wraps the root view of the item_dynamic_comment_empty layout and binds no child views. Both
 * inflate overloads hand their root to bind, and getRoot returns that same root afterwards.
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

public final class ItemDynamicCommentEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemDynamicCommentEmptyBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicCommentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicCommentEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the new item view rather than parent.
        // parent still supplies layout parameters, and a true attachToParent then adds the view by
        // hand.
        View root = inflater.inflate(R.layout.item_dynamic_comment_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicCommentEmptyBinding bind(@NonNull View rootView) {
        // The check runs at runtime because @NonNull is only an annotation, so a null root fails
        // here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemDynamicCommentEmptyBinding((ConstraintLayout) rootView);
    }
}
