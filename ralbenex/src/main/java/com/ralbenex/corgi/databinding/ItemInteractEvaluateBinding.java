/*
 * Binds the item_interact_evaluate layout and exposes its avatar image and four text views as
 * final fields. inflate builds the tree and hands it to bind, which resolves the five children by
 * id in declaration order. It builds the binding only when none is missing and throws otherwise,
 * so a returned binding always holds all five views.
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

public final class ItemInteractEvaluateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconAvatar;

    @NonNull
    public final AppCompatTextView textContent;

    @NonNull
    public final AppCompatTextView textDate;

    /**
     * Looked up by id text_is_friend like the others; it is required, so a layout without it makes
     * bind throw.
     */
    @NonNull
    public final AppCompatTextView textIsFriend;

    @NonNull
    public final AppCompatTextView textNickName;

    private ItemInteractEvaluateBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatTextView textContent,
                                        @NonNull AppCompatTextView textDate, @NonNull AppCompatTextView textIsFriend,
                                        @NonNull AppCompatTextView textNickName) {
        this.rootView = rootView;
        this.iconAvatar = iconAvatar;
        this.textContent = textContent;
        this.textDate = textDate;
        this.textIsFriend = textIsFriend;
        this.textNickName = textNickName;
    }

    /**
     * Narrows getRoot to ConstraintLayout, the same object that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractEvaluateBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled below by addView, which needs a non-null parent. The inflater
        // keeps returning the layout root because its own attach flag stays false.
        View root = inflater.inflate(R.layout.item_interact_evaluate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractEvaluateBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup first stores its id. When a lookup returns null, break skips the
        // constructor and falls through to the error path with id naming that view, for instance
        // text_is_friend if the first three were found.
        missingId:
        {
            id = R.id.icon_avatar;
            AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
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

            id = R.id.text_is_friend;
            AppCompatTextView textIsFriend = ViewBindings.findChildViewById(rootView, id);
            if (textIsFriend == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            return new ItemInteractEvaluateBinding((ConstraintLayout) rootView, iconAvatar,
                    textContent, textDate, textIsFriend, textNickName);
        }
        // getResourceName turns the int back into the resource name shown in the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
