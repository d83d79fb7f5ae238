/*
 * Binds the expression grid layout. inflate loads it and optionally attaches it to a parent, and
 * bind finds the single GridView by id beneath a LinearLayout root.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

/**
 * 表情列表
 */
public final class LibsImLayoutExpressionGridBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridView gridView;

    private LibsImLayoutExpressionGridBinding(
            @NonNull LinearLayout rootView,
            @NonNull GridView gridView) {
        this.rootView = rootView;
        this.gridView = gridView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutExpressionGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutExpressionGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the root is attached below when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_expression_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutExpressionGridBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id = R.id.grid_view;
        GridView gridView = ViewBindings.findChildViewById(rootView, id);
        // With only one required child there is no labeled block. A missing grid_view throws
        // NullPointerException carrying its full resource name.
        if (gridView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast after the lookup, so a non-LinearLayout root fails with
        // ClassCastException only once grid_view has been found.
        return new LibsImLayoutExpressionGridBinding((LinearLayout) rootView, gridView);
    }
}
