/*
 * Binds the activity_blacklist layout, whose root is a SmartRefreshLayout, and its required
 * RecyclerView list_black. Both inflate overloads inflate without attaching and end in bind, the
 * sole caller of the private constructor. getRoot and the layoutRefresh field return the same
 * object, because bind casts the root once and passes it for both.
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

public final class ActivityBlacklistBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final SmartRefreshLayout layoutRefresh;

    @NonNull
    public final RecyclerView listBlack;

    private ActivityBlacklistBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull SmartRefreshLayout layoutRefresh, @NonNull RecyclerView listBlack) {
        this.rootView = rootView;
        this.layoutRefresh = layoutRefresh;
        this.listBlack = listBlack;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
        // With attachToParent true the root is added here, so parent must be non-null; a null
        // parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBlacklistBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before the missing-ID check is reached.
        SmartRefreshLayout layoutRefresh = (SmartRefreshLayout) rootView;

        int id;
        missingId: {
            // This is the only required child. If it is absent, id still holds R.id.list_black and
            // the code after the block puts that name in the exception message.
            id = R.id.list_black;
            RecyclerView listBlack = ViewBindings.findChildViewById(rootView, id);
            if (listBlack == null) {
                break missingId;
            }

            return new ActivityBlacklistBinding((SmartRefreshLayout) rootView, layoutRefresh,
                    listBlack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
