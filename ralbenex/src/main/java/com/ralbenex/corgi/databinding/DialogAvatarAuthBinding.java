/*
 * Holds typed references to the six views of the avatar authentication dialog layout. inflate
 * creates the tree from R.layout.dialog_avatar_auth and passes it to bind, which looks up each
 * child by id. bind stops at the first absent child and reports it through a NullPointerException;
 * otherwise it builds an immutable binding whose fields are all non-null.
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

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class DialogAvatarAuthBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final MaterialButton btnStartAuth;

    /**
     * Typed as CorgiImageView, so the view with id icon_avatar must be that class or a subclass,
     * otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CorgiImageView iconAvatar;

    @NonNull
    public final AppCompatImageView iconMore;

    @NonNull
    public final AppCompatTextView textMore;

    @NonNull
    public final AppCompatTextView textTitle;

    private DialogAvatarAuthBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnClose, @NonNull MaterialButton btnStartAuth,
            @NonNull CorgiImageView iconAvatar, @NonNull AppCompatImageView iconMore,
            @NonNull AppCompatTextView textMore, @NonNull AppCompatTextView textTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnStartAuth = btnStartAuth;
        this.iconAvatar = iconAvatar;
        this.iconMore = iconMore;
        this.textMore = textMore;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind received and cast, the same instance on every call.
        return rootView;
    }

    @NonNull
    public static DialogAvatarAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the view is added before bind runs, so a
     * missing child leaves it attached when the exception is thrown.
     */
    @NonNull
    public static DialogAvatarAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_avatar_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in the order btn_close, btn_start_auth, icon_avatar, icon_more, text_more,
     * text_title; id keeps the last one tried so the error path can name it.
     */
    @NonNull
    public static DialogAvatarAuthBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_close;
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_start_auth;
            MaterialButton btnStartAuth = ViewBindings.findChildViewById(rootView, id);
            if (btnStartAuth == null) {
                break missingId;
            }

            id = R.id.icon_avatar;
            CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            id = R.id.icon_more;
            AppCompatImageView iconMore = ViewBindings.findChildViewById(rootView, id);
            if (iconMore == null) {
                break missingId;
            }

            id = R.id.text_more;
            AppCompatTextView textMore = ViewBindings.findChildViewById(rootView, id);
            if (textMore == null) {
                break missingId;
            }

            id = R.id.text_title;
            AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast requires the dialog root to be
            // a ConstraintLayout.
            return new DialogAvatarAuthBinding((ConstraintLayout) rootView, btnClose, btnStartAuth,
                    iconAvatar, iconMore, textMore, textTitle);
        }
        // If icon_more were absent, id would still hold R.id.icon_more here and the message would
        // end with :id/icon_more; text_more and text_title would not have been checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
