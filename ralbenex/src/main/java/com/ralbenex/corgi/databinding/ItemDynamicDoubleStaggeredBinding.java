/*
 * Holds typed references to the root card and ten child views of the item_dynamic_double_staggered
 * layout, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which looks up each child by ID in a fixed order and then passes all of them to the private
 * constructor. If any lookup fails, no binding is made and a NullPointerException names the first
 * missing ID. The fields are final and set once, so an instance stays tied to the views it was
 * bound to.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;

public final class ItemDynamicDoubleStaggeredBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CorgiLikeButton btnLike;

    @NonNull
    public final MaterialButton btnUnlockDynamic;

    @NonNull
    public final AppCompatImageView iconAvatar;

    @NonNull
    public final AppCompatImageView iconType;

    @NonNull
    public final AppCompatImageView iconUnlockDynamic;

    @NonNull
    public final AppCompatImageView iconUserTag;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView textContent;

    @NonNull
    public final AppCompatTextView textDesc;

    @NonNull
    public final AppCompatTextView textNickName;

    private ItemDynamicDoubleStaggeredBinding(@NonNull CardView rootView,
            @NonNull CorgiLikeButton btnLike, @NonNull MaterialButton btnUnlockDynamic,
            @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconType,
            @NonNull AppCompatImageView iconUnlockDynamic, @NonNull AppCompatImageView iconUserTag,
            @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textContent,
            @NonNull AppCompatTextView textDesc, @NonNull AppCompatTextView textNickName) {
        this.rootView = rootView;
        this.btnLike = btnLike;
        this.btnUnlockDynamic = btnUnlockDynamic;
        this.iconAvatar = iconAvatar;
        this.iconType = iconType;
        this.iconUnlockDynamic = iconUnlockDynamic;
        this.iconUserTag = iconUserTag;
        this.imageView = imageView;
        this.textContent = textContent;
        this.textDesc = textDesc;
        this.textNickName = textNickName;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicDoubleStaggeredBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false leave the returned root unattached and without layout parameters
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicDoubleStaggeredBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the item view itself, which bind needs.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_dynamic_double_staggered, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicDoubleStaggeredBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports its ID.
        int id;
        // Lookups run in field order, so only the first missing ID is reported. For example, if
        // icon_type and image_view were both absent, the message would name icon_type.
        missingId: {
            id = R.id.btn_like;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when no view carries the ID.
            CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
            if (btnLike == null) {
                break missingId;
            }

            id = R.id.btn_unlock_dynamic;
            MaterialButton btnUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
            if (btnUnlockDynamic == null) {
                break missingId;
            }

            id = R.id.icon_avatar;
            AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            id = R.id.icon_type;
            AppCompatImageView iconType = ViewBindings.findChildViewById(rootView, id);
            if (iconType == null) {
                break missingId;
            }

            id = R.id.icon_unlock_dynamic;
            AppCompatImageView iconUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
            if (iconUnlockDynamic == null) {
                break missingId;
            }

            id = R.id.icon_user_tag;
            AppCompatImageView iconUserTag = ViewBindings.findChildViewById(rootView, id);
            if (iconUserTag == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_content;
            AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_desc;
            AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            // This is reached only when all ten lookups succeeded. The cast throws
            // ClassCastException if the layout root is not a CardView.
            return new ItemDynamicDoubleStaggeredBinding((CardView) rootView, btnLike, btnUnlockDynamic, iconAvatar, iconType, iconUnlockDynamic, iconUserTag, imageView, textContent, textDesc, textNickName);
        }
        // getResourceName turns the numeric ID into package:type/entry form, so a missing
        // text_desc appears as ...:id/text_desc in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
