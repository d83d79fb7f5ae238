/*
 * Binds the activity_account_security layout to typed references: its LinearLayout root and two
 * required children, layout_modify_mobile and text_destroy. Both inflate overloads end in bind,
 * which is the only path to the private constructor. bind looks the children up in a fixed order
 * and throws a NullPointerException naming the first ID it cannot find.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityAccountSecurityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutModifyMobile;

    @NonNull
    public final AppCompatTextView textDestroy;

    /**
     * Private, so an instance exists only after bind has found each child.
     */
    private ActivityAccountSecurityBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutModifyMobile, @NonNull AppCompatTextView textDestroy) {
        this.rootView = rootView;
        this.layoutModifyMobile = layoutModifyMobile;
        this.textDestroy = textDestroy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it, and false keeps it from
        // attaching. Attaching happens below only on request, and then parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.activity_account_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that after a break it still holds the ID that failed;
        // for example, R.id.text_destroy when only that view is absent.
        missingId: {
            id = R.id.layout_modify_mobile;
            LinearLayout layoutModifyMobile = ViewBindings.findChildViewById(rootView, id);
            if (layoutModifyMobile == null) {
                break missingId;
            }

            id = R.id.text_destroy;
            AppCompatTextView textDestroy = ViewBindings.findChildViewById(rootView, id);
            if (textDestroy == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityAccountSecurityBinding((LinearLayout) rootView, layoutModifyMobile,
                    textDestroy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
