/*
 * Binds the views of the activity_topic_index layout to typed fields: an app bar with a collapsing
 * toolbar, a toolbar and tabs, a ViewPager2, three image views and four text views. The two
 * inflate overloads inflate the layout and hand its root to bind. bind looks up the twelve
 * children one by one in a fixed order, building the binding only if all are found. Otherwise it
 * throws an exception naming the first child it failed to find. The binding keeps the
 * CoordinatorLayout root privately and exposes it through getRoot, alongside the final public view
 * fields.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;

public final class ActivityTopicIndexBinding implements ViewBinding {
    /**
     * The root is a CoordinatorLayout, unlike the other bindings' ConstraintLayout roots, so
     * bind's cast requires the layout's root element to be that type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Every public field is final and receives a view that bind has already checked for null, so
     * after construction none of them is null.
     */
    @NonNull
    public final AppCompatImageView btnPublishNow;

    @NonNull
    public final AppCompatImageView iconBack;

    @NonNull
    public final AppCompatImageView imageBackground;

    @NonNull
    public final AppBarLayout layoutAppBar;

    @NonNull
    public final TabLayout layoutTab;

    @NonNull
    public final Toolbar layoutToolbar;

    @NonNull
    public final CollapsingToolbarLayout layoutToolbarCollapsing;

    @NonNull
    public final AppCompatTextView textContent;

    @NonNull
    public final AppCompatTextView textTitlePublish;

    @NonNull
    public final AppCompatTextView textTitleTopic;

    @NonNull
    public final AppCompatTextView textTopic;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private; construction happens only at the end of bind, once all twelve children have been
     * found.
     */
    private ActivityTopicIndexBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppCompatImageView btnPublishNow, @NonNull AppCompatImageView iconBack,
            @NonNull AppCompatImageView imageBackground, @NonNull AppBarLayout layoutAppBar,
            @NonNull TabLayout layoutTab, @NonNull Toolbar layoutToolbar,
            @NonNull CollapsingToolbarLayout layoutToolbarCollapsing,
            @NonNull AppCompatTextView textContent, @NonNull AppCompatTextView textTitlePublish,
            @NonNull AppCompatTextView textTitleTopic, @NonNull AppCompatTextView textTopic,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnPublishNow = btnPublishNow;
        this.iconBack = iconBack;
        this.imageBackground = imageBackground;
        this.layoutAppBar = layoutAppBar;
        this.layoutTab = layoutTab;
        this.layoutToolbar = layoutToolbar;
        this.layoutToolbarCollapsing = layoutToolbarCollapsing;
        this.textContent = textContent;
        this.textTitlePublish = textTitlePublish;
        this.textTitleTopic = textTitleTopic;
        this.textTopic = textTopic;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, delegating to the three-argument overload.
     */
    @NonNull
    public static ActivityTopicIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached even when a parent is given, so parent only supplies layout
     * params; addView attaches it afterwards when attachToParent is true, which requires a
     * non-null parent.
     */
    @NonNull
    public static ActivityTopicIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_topic_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads finish in bind, so a layout that lacks a listed id fails here
        // rather than later when a field is used.
        return bind(root);
    }

    @NonNull
    public static ActivityTopicIndexBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so when the block is left early, id still holds the id
        // whose view was absent.
        int id;
        // Each null lookup breaks out of this labeled block, skipping the return and reaching the
        // throw after it. Lookups run in a fixed order from btn_publish_now to view_pager. If only
        // view_pager is absent, the eleven views found before it are discarded and id holds
        // R.id.view_pager.
        missingId: {
            id = R.id.btn_publish_now;
            AppCompatImageView btnPublishNow = ViewBindings.findChildViewById(rootView, id);
            if (btnPublishNow == null) {
                break missingId;
            }

            id = R.id.icon_back;
            AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            id = R.id.image_background;
            AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageBackground == null) {
                break missingId;
            }

            id = R.id.layout_app_bar;
            AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppBar == null) {
                break missingId;
            }

            id = R.id.layout_tab;
            TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
            if (layoutTab == null) {
                break missingId;
            }

            id = R.id.layout_toolbar;
            Toolbar layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.layout_toolbar_collapsing;
            // The collapsing toolbar is looked up separately from the app bar and the toolbar, so
            // each of the three must carry its own id in the layout.
            CollapsingToolbarLayout layoutToolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbarCollapsing == null) {
                break missingId;
            }

            id = R.id.text_content;
            AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_title_publish;
            AppCompatTextView textTitlePublish = ViewBindings.findChildViewById(rootView, id);
            if (textTitlePublish == null) {
                break missingId;
            }

            id = R.id.text_title_topic;
            AppCompatTextView textTitleTopic = ViewBindings.findChildViewById(rootView, id);
            if (textTitleTopic == null) {
                break missingId;
            }

            id = R.id.text_topic;
            AppCompatTextView textTopic = ViewBindings.findChildViewById(rootView, id);
            if (textTopic == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast to CoordinatorLayout throws
            // ClassCastException for any other root type.
            return new ActivityTopicIndexBinding((CoordinatorLayout) rootView, btnPublishNow,
                    iconBack, imageBackground, layoutAppBar, layoutTab, layoutToolbar,
                    layoutToolbarCollapsing, textContent, textTitlePublish, textTitleTopic,
                    textTopic, viewPager);
        }
        // getResourceName turns the integer id into a readable package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
