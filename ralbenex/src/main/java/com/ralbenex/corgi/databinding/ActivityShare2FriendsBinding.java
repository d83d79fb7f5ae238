/*
 * Binds the views of the activity_share2_friends layout to typed fields, so callers reach the
 * search input, refresh container, scrolling result area, three lists and two count labels without
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each required child by id in a fixed order, then either builds the binding or throws,
 * naming the first id it could not find. Every reference is final, so one binding stays tied to
 * the single view tree it was built from.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class ActivityShare2FriendsBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and returned by getRoot; bind casts it to
     * ConstraintLayout, so the layout's root must be that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is assigned once by the constructor from a lookup that bind has
     * already checked for null, so a built binding never holds a null view.
     */
    @NonNull
    public final AppCompatEditText inputSearch;

    @NonNull
    public final SmartRefreshLayout layoutRefresh;

    @NonNull
    public final NestedScrollView layoutSearchResult;

    @NonNull
    public final RecyclerView listFollowed;

    @NonNull
    public final RecyclerView listMatch;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final AppCompatTextView textFollowedCount;

    @NonNull
    public final AppCompatTextView textMatchCount;

    /**
     * Private, so instances come only from bind after all eight children have been found.
     */
    private ActivityShare2FriendsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputSearch, @NonNull SmartRefreshLayout layoutRefresh,
            @NonNull NestedScrollView layoutSearchResult, @NonNull RecyclerView listFollowed,
            @NonNull RecyclerView listMatch, @NonNull RecyclerView listView,
            @NonNull AppCompatTextView textFollowedCount, @NonNull AppCompatTextView textMatchCount) {
        this.rootView = rootView;
        this.inputSearch = inputSearch;
        this.layoutRefresh = layoutRefresh;
        this.layoutSearchResult = layoutSearchResult;
        this.listFollowed = listFollowed;
        this.listMatch = listMatch;
        this.listView = listView;
        this.textFollowedCount = textFollowedCount;
        this.textMatchCount = textMatchCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShare2FriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Giving the inflater parent but false lets the root take layout params from parent without
     * being added yet; attaching is done separately below. With attachToParent true, parent must
     * be non-null, or addView throws.
     */
    @NonNull
    public static ActivityShare2FriendsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_share2_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so they share bind's checks and its exception when a view
        // is absent.
        return bind(root);
    }

    @NonNull
    public static ActivityShare2FriendsBinding bind(@NonNull View rootView) {
        // Set just before each lookup so that, after a break, it names the view that was not
        // found. For example, if list_match is absent, id holds R.id.list_match and the four views
        // found before it are discarded.
        int id;
        // A null lookup breaks out of this labeled block, skipping the return and reaching the
        // throw below; lookups stop at the first absence.
        missingId: {
            id = R.id.input_search;
            AppCompatEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
            if (inputSearch == null) {
                break missingId;
            }

            id = R.id.layout_refresh;
            SmartRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
            if (layoutRefresh == null) {
                break missingId;
            }

            id = R.id.layout_search_result;
            NestedScrollView layoutSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchResult == null) {
                break missingId;
            }

            id = R.id.list_followed;
            RecyclerView listFollowed = ViewBindings.findChildViewById(rootView, id);
            if (listFollowed == null) {
                break missingId;
            }

            id = R.id.list_match;
            RecyclerView listMatch = ViewBindings.findChildViewById(rootView, id);
            if (listMatch == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.text_followed_count;
            AppCompatTextView textFollowedCount = ViewBindings.findChildViewById(rootView, id);
            if (textFollowedCount == null) {
                break missingId;
            }

            id = R.id.text_match_count;
            AppCompatTextView textMatchCount = ViewBindings.findChildViewById(rootView, id);
            if (textMatchCount == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityShare2FriendsBinding((ConstraintLayout) rootView, inputSearch,
                    layoutRefresh, layoutSearchResult, listFollowed, listMatch, listView,
                    textFollowedCount, textMatchCount);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
