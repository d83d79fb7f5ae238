/*
 * Binds the item_dynamic_publish_media layout: a root card with three image views stored in final
 * fields. Both inflate overloads end in bind, which finds icon_add, icon_delete and image in that
 * order and builds the binding. If any of them cannot be found, bind throws a NullPointerException
 * naming the first missing ID.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemDynamicPublishMediaBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconAdd;

    @NonNull
    public final AppCompatImageView iconDelete;

    @NonNull
    public final AppCompatImageView image;

    private ItemDynamicPublishMediaBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView iconAdd, @NonNull AppCompatImageView iconDelete,
            @NonNull AppCompatImageView image) {
        this.rootView = rootView;
        this.iconAdd = iconAdd;
        this.iconDelete = iconDelete;
        this.image = image;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicPublishMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean the view is returned unattached and without layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicPublishMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the card itself, so bind receives the item
        // root. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dynamic_publish_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicPublishMediaBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports its ID.
        int id;
        // If icon_add is present but icon_delete and image are both missing, the lookups stop at
        // icon_delete and that ID is reported.
        missingId: {
            id = R.id.icon_add;
            AppCompatImageView iconAdd = ViewBindings.findChildViewById(rootView, id);
            if (iconAdd == null) {
                break missingId;
            }

            id = R.id.icon_delete;
            AppCompatImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
            if (iconDelete == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the layout's root is a CardView.
            return new ItemDynamicPublishMediaBinding((CardView) rootView, iconAdd, iconDelete, image);
        }
        // getResourceName converts the int ID back to its package:id/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
