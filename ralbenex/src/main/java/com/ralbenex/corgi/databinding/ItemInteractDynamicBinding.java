/*
 * Binds the item_interact_dynamic layout and exposes seven child views as final fields: three
 * AppCompatImageView and four AppCompatTextView. inflate builds the tree from the layout resource,
 * attaches it if asked, and passes it to bind; bind can also be called on its own with a tree
 * inflated elsewhere. bind looks up each child by id and calls the private constructor only when
 * all seven are found, so a binding never carries a null view.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemInteractDynamicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconAvatar;

    @NonNull
    public final AppCompatImageView iconContent;

    @NonNull
    public final AppCompatImageView iconLike;

    @NonNull
    public final AppCompatTextView textComment;

    @NonNull
    public final AppCompatTextView textContent;

    @NonNull
    public final AppCompatTextView textDate;

    @NonNull
    public final AppCompatTextView textNickName;

    /**
     * Private so that bind is the only way in, which keeps every field non-null.
     */
    private ItemInteractDynamicBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconContent,
                                       @NonNull AppCompatImageView iconLike, @NonNull AppCompatTextView textComment,
                                       @NonNull AppCompatTextView textContent, @NonNull AppCompatTextView textDate,
                                       @NonNull AppCompatTextView textNickName) {
        this.rootView = rootView;
        this.iconAvatar = iconAvatar;
        this.iconContent = iconContent;
        this.iconLike = iconLike;
        this.textComment = textComment;
        this.textContent = textContent;
        this.textDate = textDate;
        this.textNickName = textNickName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach; the caller must add
        // getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractDynamicBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // With the inflater's attach flag set to true it would return parent instead of the layout
        // root, and bind would then search the wrong tree. Attaching separately keeps root as the
        // layout itself.
        View root = inflater.inflate(R.layout.item_interact_dynamic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractDynamicBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order icon_avatar, icon_content, icon_like, text_comment,
        // text_content, text_date, text_nick_name. The first null breaks out with id still holding
        // that view's id, and later views are not checked.
        missingId:
        {
            id = R.id.icon_avatar;
            AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            // findChildViewById returns null instead of throwing when no view below rootView has
            // the id, and these null checks depend on that.
            id = R.id.icon_content;
            AppCompatImageView iconContent = ViewBindings.findChildViewById(rootView, id);
            if (iconContent == null) {
                break missingId;
            }

            id = R.id.icon_like;
            AppCompatImageView iconLike = ViewBindings.findChildViewById(rootView, id);
            if (iconLike == null) {
                break missingId;
            }

            id = R.id.text_comment;
            AppCompatTextView textComment = ViewBindings.findChildViewById(rootView, id);
            if (textComment == null) {
                break missingId;
            }

            id = R.id.text_content;
            AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_date;
            AppCompatTextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            return new ItemInteractDynamicBinding((ConstraintLayout) rootView, iconAvatar,
                    iconContent, iconLike, textComment, textContent, textDate, textNickName);
        }
        // If text_date is the first view missing, the message ends with the resource name for
        // text_date, such as package:id/text_date.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
