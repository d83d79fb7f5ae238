/*
 * Wraps the views of the activity_user_index layout in one object, so callers reach each named
 * child through a final field instead of looking it up again. Callers get an instance in one of
 * three ways: either inflate method builds the view tree and passes it to bind, or an already
 * inflated tree is passed straight to bind. bind looks up every required id under the root and
 * calls the private constructor only when all of them are found. If any id is missing, it stops
 * with an exception that names that id. The root must be a CoordinatorLayout, and it also fills
 * the layoutCoordinator field.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;
import com.ralbenex.corgi.widget.view.CorgiTextView;
import com.ralbenex.libs.widget.MarqueeView;

/**
 * Has no state beyond the view references set once in the constructor, so an instance stays tied
 * to the one view tree it was bound from. Binding a fresh tree needs a new instance from inflate
 * or bind.
 */
public final class ActivityUserIndexBinding implements ViewBinding {

    /**
     * Kept private and handed out through getRoot. It is the same object as layoutCoordinator,
     * because bind casts the given root for both.
     */
    private final CoordinatorLayout rootView;

    public final AppCompatImageView btnChat;

    public final AppCompatImageView btnFollow;

    /**
     * Declared with the CorgiImageView type rather than AppCompatImageView. The generic lookup in
     * bind is cast to this type at the assignment, so a view of another class under icon_avatar
     * fails there with a ClassCastException.
     */
    public final CorgiImageView iconAvatar;

    public final AppCompatImageView iconAvatarStatus;

    public final AppCompatImageView iconBack;

    public final AppCompatImageView iconIdentification;

    public final AppCompatImageView iconPayContent;

    public final AppCompatImageView iconShare;

    public final AppCompatImageView iconUnlock;

    public final AppCompatImageView imageBackground;

    public final AppBarLayout layoutAppBar;

    /**
     * Not looked up by id. bind fills it with the root view itself, so it is always the same
     * object that getRoot returns.
     */
    public final CoordinatorLayout layoutCoordinator;

    public final LinearLayout layoutEvaluate;

    /**
     * Typed as MarqueeView from a separate library package. As with every other looked-up field,
     * bind requires layout_marquee to be present and of this type.
     */
    public final MarqueeView layoutMarquee;

    public final LinearLayout layoutStatus;

    public final TabLayout layoutTab;

    public final Toolbar layoutToolbar;

    public final CollapsingToolbarLayout layoutToolbarCollapsing;

    public final ConstraintLayout layoutUnlock;

    public final ConstraintLayout layoutWhere;

    public final ConstraintLayout layoutWhereAndUnlock;

    public final AppCompatTextView textDesc;

    public final AppCompatTextView textEvaluateTitle;

    public final AppCompatTextView textFansCount;

    public final AppCompatTextView textFansTitle;

    public final AppCompatTextView textFollowCount;

    public final AppCompatTextView textFollowTitle;

    /**
     * The only text field typed CorgiTextView instead of AppCompatTextView, so the layout's
     * text_label_city element must match that class for bind to succeed.
     */
    public final CorgiTextView textLabelCity;

    public final AppCompatTextView textLabelConstellation;

    public final AppCompatTextView textLabelLove;

    public final AppCompatTextView textLabelRole;

    public final AppCompatTextView textLikeCount;

    public final AppCompatTextView textLikeTitle;

    public final AppCompatTextView textNickName;

    public final AppCompatTextView textTitleNickName;

    public final ViewPager2 viewPager;

    /**
     * Private, so the only way to get an instance is through bind, which passes a non-null view
     * for every argument. The parameters follow the field order, so adding a view means changing
     * the field list, this signature and the call in bind together.
     */
    private ActivityUserIndexBinding(CoordinatorLayout rootView, AppCompatImageView btnChat,
            AppCompatImageView btnFollow, CorgiImageView iconAvatar, AppCompatImageView iconAvatarStatus,
            AppCompatImageView iconBack, AppCompatImageView iconIdentification,
            AppCompatImageView iconPayContent, AppCompatImageView iconShare, AppCompatImageView iconUnlock,
            AppCompatImageView imageBackground, AppBarLayout layoutAppBar,
            CoordinatorLayout layoutCoordinator, LinearLayout layoutEvaluate, MarqueeView layoutMarquee,
            LinearLayout layoutStatus, TabLayout layoutTab, Toolbar layoutToolbar,
            CollapsingToolbarLayout layoutToolbarCollapsing, ConstraintLayout layoutUnlock,
            ConstraintLayout layoutWhere, ConstraintLayout layoutWhereAndUnlock,
            AppCompatTextView textDesc, AppCompatTextView textEvaluateTitle,
            AppCompatTextView textFansCount, AppCompatTextView textFansTitle,
            AppCompatTextView textFollowCount, AppCompatTextView textFollowTitle,
            CorgiTextView textLabelCity, AppCompatTextView textLabelConstellation,
            AppCompatTextView textLabelLove, AppCompatTextView textLabelRole,
            AppCompatTextView textLikeCount, AppCompatTextView textLikeTitle,
            AppCompatTextView textNickName, AppCompatTextView textTitleNickName, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnChat = btnChat;
        this.btnFollow = btnFollow;
        this.iconAvatar = iconAvatar;
        this.iconAvatarStatus = iconAvatarStatus;
        this.iconBack = iconBack;
        this.iconIdentification = iconIdentification;
        this.iconPayContent = iconPayContent;
        this.iconShare = iconShare;
        this.iconUnlock = iconUnlock;
        this.imageBackground = imageBackground;
        this.layoutAppBar = layoutAppBar;
        this.layoutCoordinator = layoutCoordinator;
        this.layoutEvaluate = layoutEvaluate;
        this.layoutMarquee = layoutMarquee;
        this.layoutStatus = layoutStatus;
        this.layoutTab = layoutTab;
        this.layoutToolbar = layoutToolbar;
        this.layoutToolbarCollapsing = layoutToolbarCollapsing;
        this.layoutUnlock = layoutUnlock;
        this.layoutWhere = layoutWhere;
        this.layoutWhereAndUnlock = layoutWhereAndUnlock;
        this.textDesc = textDesc;
        this.textEvaluateTitle = textEvaluateTitle;
        this.textFansCount = textFansCount;
        this.textFansTitle = textFansTitle;
        this.textFollowCount = textFollowCount;
        this.textFollowTitle = textFollowTitle;
        this.textLabelCity = textLabelCity;
        this.textLabelConstellation = textLabelConstellation;
        this.textLabelLove = textLabelLove;
        this.textLabelRole = textLabelRole;
        this.textLikeCount = textLikeCount;
        this.textLikeTitle = textLikeTitle;
        this.textNickName = textNickName;
        this.textTitleNickName = textTitleNickName;
        this.viewPager = viewPager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false. The root comes back detached, and the
     * three-argument form never dereferences the null parent.
     */
    public static ActivityUserIndexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent may be passed without attaching; LayoutInflater then uses it only to build layout
     * params for the root. attachToParent true needs a non-null parent, because it is dereferenced
     * directly.
     */
    public static ActivityUserIndexBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach false and adds the view by hand afterwards. With attach
        // true, LayoutInflater would return the parent instead of the layout's own root, and bind
        // needs that root to cast it to CoordinatorLayout.
        View root = inflater.inflate(R.layout.activity_user_index, parent, false);
        if (attachToParent) {
            // addView with no index appends the root after the parent's existing children and
            // keeps the layout params set during inflation.
            parent.addView(root);
        }
        // Binding runs after attaching. If a required view is missing, the exception is thrown
        // with the root already added to the parent.
        return bind(root);
    }

    /**
     * Works on any view tree built from this layout, including one inflated elsewhere. Lookups run
     * in field order, so if btn_chat is present and btn_follow is absent, id holds R.id.btn_follow
     * when the block is left, and the message names btn_follow.
     */
    public static ActivityUserIndexBinding bind(View rootView) {
        // Each lookup records its id first, so the first missing view is named in the error below.
        int id;
        // Every break jumps past the return at the end of this labeled block straight to the error
        // path. The code after the block therefore runs only when some lookup returned null.
        missingId: {
            id = R.id.btn_chat;
            // findChildViewById searches the views under rootView for the id and returns null when
            // none has it. The generic result is cast to the declared variable type at this
            // assignment.
            AppCompatImageView btnChat = ViewBindings.findChildViewById(rootView, id);
            if (btnChat == null) {
                break missingId;
            }

            id = R.id.btn_follow;
            AppCompatImageView btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }

            id = R.id.icon_avatar;
            CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            id = R.id.icon_avatar_status;
            AppCompatImageView iconAvatarStatus = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatarStatus == null) {
                break missingId;
            }

            id = R.id.icon_back;
            AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            id = R.id.icon_identification;
            AppCompatImageView iconIdentification = ViewBindings.findChildViewById(rootView, id);
            if (iconIdentification == null) {
                break missingId;
            }

            id = R.id.icon_pay_content;
            AppCompatImageView iconPayContent = ViewBindings.findChildViewById(rootView, id);
            if (iconPayContent == null) {
                break missingId;
            }

            id = R.id.icon_share;
            AppCompatImageView iconShare = ViewBindings.findChildViewById(rootView, id);
            if (iconShare == null) {
                break missingId;
            }

            id = R.id.icon_unlock;
            AppCompatImageView iconUnlock = ViewBindings.findChildViewById(rootView, id);
            if (iconUnlock == null) {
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

            // The root is taken as the coordinator without a lookup and without changing id. A
            // root of the wrong type therefore throws ClassCastException here, after btn_chat
            // through layout_app_bar have been checked, rather than the missing-view exception.
            CoordinatorLayout layoutCoordinator = (CoordinatorLayout) rootView;

            id = R.id.layout_evaluate;
            LinearLayout layoutEvaluate = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvaluate == null) {
                break missingId;
            }

            id = R.id.layout_marquee;
            MarqueeView layoutMarquee = ViewBindings.findChildViewById(rootView, id);
            if (layoutMarquee == null) {
                break missingId;
            }

            id = R.id.layout_status;
            LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatus == null) {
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
            CollapsingToolbarLayout layoutToolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbarCollapsing == null) {
                break missingId;
            }

            id = R.id.layout_unlock;
            ConstraintLayout layoutUnlock = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnlock == null) {
                break missingId;
            }

            id = R.id.layout_where;
            ConstraintLayout layoutWhere = ViewBindings.findChildViewById(rootView, id);
            if (layoutWhere == null) {
                break missingId;
            }

            id = R.id.layout_where_and_unlock;
            ConstraintLayout layoutWhereAndUnlock = ViewBindings.findChildViewById(rootView, id);
            if (layoutWhereAndUnlock == null) {
                break missingId;
            }

            id = R.id.text_desc;
            AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_evaluate_title;
            AppCompatTextView textEvaluateTitle = ViewBindings.findChildViewById(rootView, id);
            if (textEvaluateTitle == null) {
                break missingId;
            }

            id = R.id.text_fans_count;
            AppCompatTextView textFansCount = ViewBindings.findChildViewById(rootView, id);
            if (textFansCount == null) {
                break missingId;
            }

            id = R.id.text_fans_title;
            AppCompatTextView textFansTitle = ViewBindings.findChildViewById(rootView, id);
            if (textFansTitle == null) {
                break missingId;
            }

            id = R.id.text_follow_count;
            AppCompatTextView textFollowCount = ViewBindings.findChildViewById(rootView, id);
            if (textFollowCount == null) {
                break missingId;
            }

            id = R.id.text_follow_title;
            AppCompatTextView textFollowTitle = ViewBindings.findChildViewById(rootView, id);
            if (textFollowTitle == null) {
                break missingId;
            }

            id = R.id.text_label_city;
            CorgiTextView textLabelCity = ViewBindings.findChildViewById(rootView, id);
            if (textLabelCity == null) {
                break missingId;
            }

            id = R.id.text_label_constellation;
            AppCompatTextView textLabelConstellation = ViewBindings.findChildViewById(rootView, id);
            if (textLabelConstellation == null) {
                break missingId;
            }

            id = R.id.text_label_love;
            AppCompatTextView textLabelLove = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLove == null) {
                break missingId;
            }

            id = R.id.text_label_role;
            AppCompatTextView textLabelRole = ViewBindings.findChildViewById(rootView, id);
            if (textLabelRole == null) {
                break missingId;
            }

            id = R.id.text_like_count;
            AppCompatTextView textLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (textLikeCount == null) {
                break missingId;
            }

            id = R.id.text_like_title;
            AppCompatTextView textLikeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textLikeTitle == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            id = R.id.text_title_nick_name;
            AppCompatTextView textTitleNickName = ViewBindings.findChildViewById(rootView, id);
            if (textTitleNickName == null) {
                break missingId;
            }

            // This is the last lookup. Passing its null check means all thirty-five looked-up
            // views exist.
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root reaches the constructor twice, once as rootView and once as the already
            // cast layoutCoordinator, so both fields hold the same view.
            return new ActivityUserIndexBinding((CoordinatorLayout) rootView, btnChat, btnFollow,
                    iconAvatar, iconAvatarStatus, iconBack, iconIdentification, iconPayContent,
                    iconShare, iconUnlock, imageBackground, layoutAppBar, layoutCoordinator,
                    layoutEvaluate, layoutMarquee, layoutStatus, layoutTab, layoutToolbar,
                    layoutToolbarCollapsing, layoutUnlock, layoutWhere, layoutWhereAndUnlock,
                    textDesc, textEvaluateTitle, textFansCount, textFansTitle, textFollowCount,
                    textFollowTitle, textLabelCity, textLabelConstellation, textLabelLove,
                    textLabelRole, textLikeCount, textLikeTitle, textNickName, textTitleNickName,
                    viewPager);
        }
        // id still holds the value set just before the failed lookup. getResourceName turns it
        // into the package-qualified name in the form package:type/entry, which is easier to trace
        // than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so callers that catch by type must
        // catch that class. No binding is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
