/*
 * Binds the views of the activity_tiancai layout to typed fields: a back icon, a join container, a
 * TCPrivilegeScrollView, a user list and five text views. Either inflate overload inflates the
 * layout and passes its root to bind, which finds each required child by id in a fixed order. If
 * every child is present, bind builds the binding; otherwise it throws with the resource name of
 * the first child it did not find. The root and all view references are final and set once.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.tcprivilege.TCPrivilegeScrollView;

public final class ActivityTiancaiBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the inflated root to ConstraintLayout,
     * so a different root type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The nine public view fields reach the constructor only after bind has rejected a null for
     * each, so users can dereference them without checks.
     */
    @NonNull
    public final AppCompatImageView iconBack;

    @NonNull
    public final LinearLayout layoutTiancaiJoin;

    @NonNull
    public final TCPrivilegeScrollView listEquity;

    @NonNull
    public final RecyclerView listUser;

    @NonNull
    public final AppCompatTextView textMoreDesc;

    @NonNull
    public final AppCompatTextView textSeeMoreDesc;

    @NonNull
    public final AppCompatTextView textSeeMoreUser;

    @NonNull
    public final AppCompatTextView textTitleEquity;

    @NonNull
    public final AppCompatTextView textTitleList;

    /**
     * Private, so the only way to get an instance is through bind, which guarantees every argument
     * was found.
     */
    private ActivityTiancaiBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconBack, @NonNull LinearLayout layoutTiancaiJoin,
            @NonNull TCPrivilegeScrollView listEquity, @NonNull RecyclerView listUser,
            @NonNull AppCompatTextView textMoreDesc, @NonNull AppCompatTextView textSeeMoreDesc,
            @NonNull AppCompatTextView textSeeMoreUser, @NonNull AppCompatTextView textTitleEquity,
            @NonNull AppCompatTextView textTitleList) {
        this.rootView = rootView;
        this.iconBack = iconBack;
        this.layoutTiancaiJoin = layoutTiancaiJoin;
        this.listEquity = listEquity;
        this.listUser = listUser;
        this.textMoreDesc = textMoreDesc;
        this.textSeeMoreDesc = textSeeMoreDesc;
        this.textSeeMoreUser = textSeeMoreUser;
        this.textTitleEquity = textTitleEquity;
        this.textTitleList = textTitleList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static ActivityTiancaiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach; when attachToParent is true, the root is added
     * with addView, which requires parent to be non-null.
     */
    @NonNull
    public static ActivityTiancaiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_tiancai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Routing both inflate overloads through bind means any layout lacking a listed id fails
        // the same way, at creation time.
        return bind(root);
    }

    @NonNull
    public static ActivityTiancaiBinding bind(@NonNull View rootView) {
        // Records the id being searched right before each lookup, so on failure it identifies the
        // absent view. For example, if text_see_more_user is missing, id holds
        // R.id.text_see_more_user and the six views already found are discarded.
        int id;
        // Breaking out of this labeled block skips the constructor call and falls through to the
        // throw, so the first null lookup ends the search.
        missingId: {
            id = R.id.icon_back;
            AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            id = R.id.layout_tiancai_join;
            LinearLayout layoutTiancaiJoin = ViewBindings.findChildViewById(rootView, id);
            if (layoutTiancaiJoin == null) {
                break missingId;
            }

            id = R.id.list_equity;
            TCPrivilegeScrollView listEquity = ViewBindings.findChildViewById(rootView, id);
            if (listEquity == null) {
                break missingId;
            }

            id = R.id.list_user;
            RecyclerView listUser = ViewBindings.findChildViewById(rootView, id);
            if (listUser == null) {
                break missingId;
            }

            id = R.id.text_more_desc;
            AppCompatTextView textMoreDesc = ViewBindings.findChildViewById(rootView, id);
            if (textMoreDesc == null) {
                break missingId;
            }

            id = R.id.text_see_more_desc;
            AppCompatTextView textSeeMoreDesc = ViewBindings.findChildViewById(rootView, id);
            if (textSeeMoreDesc == null) {
                break missingId;
            }

            id = R.id.text_see_more_user;
            AppCompatTextView textSeeMoreUser = ViewBindings.findChildViewById(rootView, id);
            if (textSeeMoreUser == null) {
                break missingId;
            }

            id = R.id.text_title_equity;
            AppCompatTextView textTitleEquity = ViewBindings.findChildViewById(rootView, id);
            if (textTitleEquity == null) {
                break missingId;
            }

            id = R.id.text_title_list;
            AppCompatTextView textTitleList = ViewBindings.findChildViewById(rootView, id);
            if (textTitleList == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ActivityTiancaiBinding((ConstraintLayout) rootView, iconBack,
                    layoutTiancaiJoin, listEquity, listUser, textMoreDesc, textSeeMoreDesc,
                    textSeeMoreUser, textTitleEquity, textTitleList);
        }
        // Converts the numeric id in id to its resource name for the message; the variable shares
        // the label's name but is a separate local String.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
