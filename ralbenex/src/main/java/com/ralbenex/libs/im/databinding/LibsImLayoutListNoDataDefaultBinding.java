/*
 * Binds the default empty-list layout: a RelativeLayout root with one TextView found by id. The
 * binding is created through inflate or through bind on a view that has already been inflated.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

/**
 * Holds the root and the no-data text view. Instances come only from bind, which makes sure
 * tvNoData is non-null before construction.
 */
public final class LibsImLayoutListNoDataDefaultBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvNoData;

    private LibsImLayoutListNoDataDefaultBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.tvNoData = tvNoData;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutListNoDataDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutListNoDataDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params without the inflater attaching; the explicit addView below
        // attaches only when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_list_no_data_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutListNoDataDefaultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id = R.id.tv_no_data;
        TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
        // An absent tv_no_data is reported by its full resource name instead of returning a
        // binding with a null field.
        if (tvNoData == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Casting after the lookup means a root that is not a RelativeLayout throws
        // ClassCastException only once the text view is found.
        return new LibsImLayoutListNoDataDefaultBinding((RelativeLayout) rootView, tvNoData);
    }
}
