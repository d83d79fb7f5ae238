/*
 * Binds the activity_dynamic_pay_list layout: a SmartRefreshLayout root holding a required
 * RecyclerView list_view. inflate builds the tree detached, adds it to a parent only on request,
 * and passes it to bind, the only caller of the private constructor. getRoot and layoutRefresh
 * return the same object, since bind casts the root once and passes it for both.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class ActivityDynamicPayListBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final SmartRefreshLayout layoutRefresh;

    @NonNull
    public final RecyclerView listView;

    private ActivityDynamicPayListBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull SmartRefreshLayout layoutRefresh, @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.layoutRefresh = layoutRefresh;
        this.listView = listView;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDynamicPayListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDynamicPayListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root. false defers attaching to the check below,
        // which dereferences parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_dynamic_pay_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDynamicPayListBinding bind(@NonNull View rootView) {
        // The root is cast first, so a root that is not a SmartRefreshLayout throws
        // ClassCastException before list_view is looked up.
        SmartRefreshLayout layoutRefresh = (SmartRefreshLayout) rootView;

        int id;
        missingId: {
            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new ActivityDynamicPayListBinding((SmartRefreshLayout) rootView, layoutRefresh,
                    listView);
        }
        // Reached only when list_view was not found. id still holds R.id.list_view, so the message
        // names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
