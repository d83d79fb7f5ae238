/*
 * Binds the activity_dynamic_detail layout to thirty-one typed child references plus its
 * ConstraintLayout root. inflate builds the tree without attaching it, adds it to the parent only
 * on request, and hands it to bind, which is the sole caller of the private constructor. bind
 * looks up every child by ID in one fixed sequence. The first lookup that returns null leaves the
 * labeled block, and the stored ID becomes the resource name in the thrown NullPointerException.
 * So a binding that exists has every field non-null and fixed to the views found at bind time.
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

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;
import com.ralbenex.corgi.module.basic.widget.CorgiTopicLayout;
import com.ralbenex.corgi.widget.view.CorgiTextView;
import com.youth.banner.Banner;

public final class ActivityDynamicDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same view that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnBack;

    /**
     * Several btn fields are typed as CorgiTextView rather than a button class. bind assigns each
     * lookup to the field's declared type, so the view in the layout must be of that class.
     */
    @NonNull
    public final CorgiTextView btnComment;

    @NonNull
    public final CorgiTextView btnFollow;

    /**
     * If the view under btn_like is not a CorgiLikeButton, bind fails with ClassCastException
     * rather than the missing-view message.
     */
    @NonNull
    public final CorgiLikeButton btnLike;

    @NonNull
    public final AppCompatImageView btnMore;

    @NonNull
    public final MaterialButton btnPay;

    @NonNull
    public final CorgiTextView btnShare;

    @NonNull
    public final CorgiTextView btnUninterested;

    @NonNull
    public final AppCompatImageView btnUpRank;

    @NonNull
    public final AppCompatImageView iconAvatar;

    @NonNull
    public final AppCompatImageView iconUnlockDynamic;

    /**
     * Typed as the Banner class from com.youth.banner, so that library must be on the classpath
     * for this binding to load.
     */
    @NonNull
    public final Banner imagePager;

    @NonNull
    public final AppCompatImageView imageSingle;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final ConstraintLayout layoutContent;

    @NonNull
    public final ConstraintLayout layoutImage;

    @NonNull
    public final ConstraintLayout layoutTitle;

    @NonNull
    public final ConstraintLayout layoutTopic;

    @NonNull
    public final RecyclerView listComment;

    @NonNull
    public final RecyclerView listRecommend;

    @NonNull
    public final AppCompatTextView textCity;

    @NonNull
    public final AppCompatTextView textComment;

    @NonNull
    public final AppCompatTextView textCommentTitle;

    @NonNull
    public final AppCompatTextView textContent;

    @NonNull
    public final AppCompatTextView textDateTime;

    @NonNull
    public final AppCompatTextView textMorePayDynamic;

    @NonNull
    public final AppCompatTextView textNickName;

    @NonNull
    public final AppCompatTextView textOnlyContent;

    @NonNull
    public final AppCompatTextView textRecommendTitle;

    @NonNull
    public final AppCompatTextView textTitle;

    /**
     * Typed as CorgiTopicLayout even though its name starts with text. The field name follows the
     * layout ID text_topic, not the view class.
     */
    @NonNull
    public final CorgiTopicLayout textTopic;

    /**
     * Parameters arrive in the same order as the fields and as the call at the end of bind. To add
     * a view, change the field list, this parameter list and that call together.
     */
    private ActivityDynamicDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnBack, @NonNull CorgiTextView btnComment,
            @NonNull CorgiTextView btnFollow, @NonNull CorgiLikeButton btnLike,
            @NonNull AppCompatImageView btnMore, @NonNull MaterialButton btnPay,
            @NonNull CorgiTextView btnShare, @NonNull CorgiTextView btnUninterested,
            @NonNull AppCompatImageView btnUpRank, @NonNull AppCompatImageView iconAvatar,
            @NonNull AppCompatImageView iconUnlockDynamic, @NonNull Banner imagePager,
            @NonNull AppCompatImageView imageSingle, @NonNull LinearLayout layoutBottom,
            @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutImage,
            @NonNull ConstraintLayout layoutTitle, @NonNull ConstraintLayout layoutTopic,
            @NonNull RecyclerView listComment, @NonNull RecyclerView listRecommend,
            @NonNull AppCompatTextView textCity, @NonNull AppCompatTextView textComment,
            @NonNull AppCompatTextView textCommentTitle, @NonNull AppCompatTextView textContent,
            @NonNull AppCompatTextView textDateTime,
            @NonNull AppCompatTextView textMorePayDynamic, @NonNull AppCompatTextView textNickName,
            @NonNull AppCompatTextView textOnlyContent,
            @NonNull AppCompatTextView textRecommendTitle, @NonNull AppCompatTextView textTitle,
            @NonNull CorgiTopicLayout textTopic) {
        // No null checks are made here because bind has already rejected every missing view before
        // calling.
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnComment = btnComment;
        this.btnFollow = btnFollow;
        this.btnLike = btnLike;
        this.btnMore = btnMore;
        this.btnPay = btnPay;
        this.btnShare = btnShare;
        this.btnUninterested = btnUninterested;
        this.btnUpRank = btnUpRank;
        this.iconAvatar = iconAvatar;
        this.iconUnlockDynamic = iconUnlockDynamic;
        this.imagePager = imagePager;
        this.imageSingle = imageSingle;
        this.layoutBottom = layoutBottom;
        this.layoutContent = layoutContent;
        this.layoutImage = layoutImage;
        this.layoutTitle = layoutTitle;
        this.layoutTopic = layoutTopic;
        this.listComment = listComment;
        this.listRecommend = listRecommend;
        this.textCity = textCity;
        this.textComment = textComment;
        this.textCommentTitle = textCommentTitle;
        this.textContent = textContent;
        this.textDateTime = textDateTime;
        this.textMorePayDynamic = textMorePayDynamic;
        this.textNickName = textNickName;
        this.textOnlyContent = textOnlyContent;
        this.textRecommendTitle = textRecommendTitle;
        this.textTitle = textTitle;
        this.textTopic = textTopic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false. The root's layout_ attributes then get no parent to
        // resolve against, and the tree stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout params for the root. Attaching is deferred to the
        // check below, which dereferences parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_dynamic_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDynamicDetailBinding bind(@NonNull View rootView) {
        // id is assigned before every lookup so that, after a break, it holds exactly the ID that
        // failed.
        int id;
        missingId: {
            // Lookups run in the order below and the first null wins. If both btn_pay and
            // text_city were absent, only btn_pay would be reported; text_city would surface on
            // the next run after btn_pay is restored.
            id = R.id.btn_back;
            // findChildViewById is generic, so assigning its result to AppCompatImageView inserts
            // a cast. A view of another class under this ID throws ClassCastException instead of
            // the missing-view error.
            AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_comment;
            CorgiTextView btnComment = ViewBindings.findChildViewById(rootView, id);
            if (btnComment == null) {
                break missingId;
            }

            id = R.id.btn_follow;
            CorgiTextView btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }

            id = R.id.btn_like;
            CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
            if (btnLike == null) {
                break missingId;
            }

            id = R.id.btn_more;
            AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_pay;
            MaterialButton btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.btn_share;
            CorgiTextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btn_uninterested;
            CorgiTextView btnUninterested = ViewBindings.findChildViewById(rootView, id);
            if (btnUninterested == null) {
                break missingId;
            }

            id = R.id.btn_up_rank;
            AppCompatImageView btnUpRank = ViewBindings.findChildViewById(rootView, id);
            if (btnUpRank == null) {
                break missingId;
            }

            // Icon and image lookups follow. Each one, like all the others, searches the views
            // beneath rootView but not rootView itself. If an ID appeared twice, only the first
            // match in child order would be bound.
            id = R.id.icon_avatar;
            AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            id = R.id.icon_unlock_dynamic;
            AppCompatImageView iconUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
            if (iconUnlockDynamic == null) {
                break missingId;
            }

            id = R.id.image_pager;
            Banner imagePager = ViewBindings.findChildViewById(rootView, id);
            if (imagePager == null) {
                break missingId;
            }

            id = R.id.image_single;
            AppCompatImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
            if (imageSingle == null) {
                break missingId;
            }

            // Container lookups start here. Because the search covers the whole subtree, views
            // nested inside these containers are found directly, without going through the
            // container.
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_content;
            ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_image;
            ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
            if (layoutImage == null) {
                break missingId;
            }

            id = R.id.layout_title;
            ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.layout_topic;
            ConstraintLayout layoutTopic = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopic == null) {
                break missingId;
            }

            id = R.id.list_comment;
            // Both RecyclerViews are only located here. Nothing in this class sets adapters or
            // layout managers on them.
            RecyclerView listComment = ViewBindings.findChildViewById(rootView, id);
            if (listComment == null) {
                break missingId;
            }

            id = R.id.list_recommend;
            RecyclerView listRecommend = ViewBindings.findChildViewById(rootView, id);
            if (listRecommend == null) {
                break missingId;
            }

            // The text views come last apart from text_topic. They are checked in the order of the
            // constructor's parameters, so the message always names the earliest missing one in
            // that sequence.
            id = R.id.text_city;
            AppCompatTextView textCity = ViewBindings.findChildViewById(rootView, id);
            if (textCity == null) {
                break missingId;
            }

            id = R.id.text_comment;
            AppCompatTextView textComment = ViewBindings.findChildViewById(rootView, id);
            if (textComment == null) {
                break missingId;
            }

            id = R.id.text_comment_title;
            AppCompatTextView textCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (textCommentTitle == null) {
                break missingId;
            }

            id = R.id.text_content;
            AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_date_time;
            AppCompatTextView textDateTime = ViewBindings.findChildViewById(rootView, id);
            if (textDateTime == null) {
                break missingId;
            }

            id = R.id.text_more_pay_dynamic;
            AppCompatTextView textMorePayDynamic = ViewBindings.findChildViewById(rootView, id);
            if (textMorePayDynamic == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            id = R.id.text_only_content;
            AppCompatTextView textOnlyContent = ViewBindings.findChildViewById(rootView, id);
            if (textOnlyContent == null) {
                break missingId;
            }

            id = R.id.text_recommend_title;
            AppCompatTextView textRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (textRecommendTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_topic;
            // This is the final required lookup. A null here still reports R.id.text_topic,
            // because id was updated just before it.
            CorgiTopicLayout textTopic = ViewBindings.findChildViewById(rootView, id);
            if (textTopic == null) {
                break missingId;
            }

            // Reached only when all thirty-one lookups succeeded. The root cast requires the
            // layout's root to be a ConstraintLayout, or it throws ClassCastException here.
            return new ActivityDynamicDetailBinding((ConstraintLayout) rootView, btnBack,
                    btnComment, btnFollow, btnLike, btnMore, btnPay, btnShare, btnUninterested,
                    btnUpRank, iconAvatar, iconUnlockDynamic, imagePager, imageSingle, layoutBottom,
                    layoutContent, layoutImage, layoutTitle, layoutTopic, listComment, listRecommend,
                    textCity, textComment, textCommentTitle, textContent, textDateTime,
                    textMorePayDynamic, textNickName, textOnlyContent, textRecommendTitle,
                    textTitle, textTopic);
        }
        // getResourceName turns the int ID into its full package:type/entry name, ending in
        // id/btn_pay when btn_pay was the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message is the fixed prefix followed by that full name, such as a name ending
        // in id/text_title when only text_title is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
