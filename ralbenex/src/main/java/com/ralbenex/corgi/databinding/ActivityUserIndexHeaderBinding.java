/*
 * Wraps the activity_user_index_header layout, whose root is a ConstraintLayout, in final view
 * fields in the same way. inflate builds the tree and hands it to bind. bind checks the seven
 * required ids in turn and builds the instance only when all are present; otherwise it throws an
 * exception naming the first missing id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

/**
 * Its avatar and three count-and-title pairs use the same ids as the user index binding, but this
 * class looks them up only within its own root.
 */
public final class ActivityUserIndexHeaderBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final CorgiImageView iconAvatar;

    /**
     * Holds the root view itself, cast in bind and typed ConstraintLayout, so it always equals
     * getRoot.
     */
    public final ConstraintLayout layoutCoordinator;

    public final AppCompatTextView textFansCount;

    public final AppCompatTextView textFansTitle;

    public final AppCompatTextView textFollowCount;

    public final AppCompatTextView textFollowTitle;

    public final AppCompatTextView textLikeCount;

    public final AppCompatTextView textLikeTitle;

    private ActivityUserIndexHeaderBinding(ConstraintLayout rootView, CorgiImageView iconAvatar,
            ConstraintLayout layoutCoordinator, AppCompatTextView textFansCount,
            AppCompatTextView textFansTitle, AppCompatTextView textFollowCount,
            AppCompatTextView textFollowTitle, AppCompatTextView textLikeCount,
            AppCompatTextView textLikeTitle) {
        this.rootView = rootView;
        this.iconAvatar = iconAvatar;
        this.layoutCoordinator = layoutCoordinator;
        this.textFansCount = textFansCount;
        this.textFansTitle = textFansTitle;
        this.textFollowCount = textFollowCount;
        this.textFollowTitle = textFollowTitle;
        this.textLikeCount = textLikeCount;
        this.textLikeTitle = textLikeTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityUserIndexHeaderBinding inflate(LayoutInflater inflater) {
        // Passes a null parent with no attaching, so the three-argument form never dereferences
        // the parent.
        return inflate(inflater, null, false);
    }

    public static ActivityUserIndexHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false so the layout's own root, not the parent, is returned and
        // bound. A true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_user_index_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. The cast for layoutCoordinator runs after icon_avatar
     * is found, so a wrong root type raises ClassCastException there instead of the missing-view
     * exception.
     */
    public static ActivityUserIndexHeaderBinding bind(View rootView) {
        // Each lookup records its id first, so the first missing view is named in the error below.
        int id;
        // A break from any failed lookup skips the return and lands on the error path below.
        missingId: {
            id = R.id.icon_avatar;
            CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            ConstraintLayout layoutCoordinator = (ConstraintLayout) rootView;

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

            id = R.id.text_like_count;
            AppCompatTextView textLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (textLikeCount == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all seven looked-up views exist.
            id = R.id.text_like_title;
            AppCompatTextView textLikeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textLikeTitle == null) {
                break missingId;
            }

            return new ActivityUserIndexHeaderBinding((ConstraintLayout) rootView, iconAvatar,
                    layoutCoordinator, textFansCount, textFansTitle, textFollowCount,
                    textFollowTitle, textLikeCount, textLikeTitle);
        }
        // id holds the last id tried, so for example a missing text_like_title is reported by its
        // package-qualified resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
