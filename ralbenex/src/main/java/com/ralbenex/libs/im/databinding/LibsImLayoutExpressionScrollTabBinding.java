/*
 * Binds the expression scroll-tab layout. Its root is a HorizontalScrollView, exposed both as the
 * root and as scrollView, with a LinearLayout tab container found by id inside it. bind casts the
 * root first, then looks up tab_container, and throws a NullPointerException naming the id if it
 * is absent.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

/**
 * 滚动标签
 */
public final class LibsImLayoutExpressionScrollTabBinding implements ViewBinding {

    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * Same object as rootView, taken by casting the root instead of by an id lookup.
     */
    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final LinearLayout tabContainer;

    private LibsImLayoutExpressionScrollTabBinding(
            @NonNull HorizontalScrollView rootView,
            @NonNull HorizontalScrollView scrollView,
            @NonNull LinearLayout tabContainer) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.tabContainer = tabContainer;
    }

    @NonNull
    @Override
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutExpressionScrollTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutExpressionScrollTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach because of false; the addView below does so on request and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_expression_scroll_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutExpressionScrollTabBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

        // The root cast above has already run, so a wrong root type fails with ClassCastException
        // before this lookup is tried.
        int id = R.id.tab_container;
        LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
        if (tabContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView is cast a second time for the root field; both arguments are the same instance.
        return new LibsImLayoutExpressionScrollTabBinding((HorizontalScrollView) rootView, scrollView,
                tabContainer);
    }
}
