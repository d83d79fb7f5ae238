/*
 * Gives typed access to the root card and nine children of the item_dynamic_pay_zone layout.
 * inflate builds the view tree and delegates to bind, which resolves each child by ID in
 * declaration order. bind calls the private constructor only after every lookup returns a view. A
 * missing child stops the lookups, and the resource name of its ID goes into a
 * NullPointerException. IDs such as text_desc and text_nick_name also appear in the
 * double-staggered item layout, but each binding searches only inside its own root.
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

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiTextView;

public final class ItemDynamicPayZoneBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconContent;

    /**
     * iconUser1 to iconUser3 are three separate required views; removing any of them from the
     * layout makes bind throw.
     */
    @NonNull
    public final AppCompatImageView iconUser1;

    @NonNull
    public final AppCompatImageView iconUser2;

    @NonNull
    public final AppCompatImageView iconUser3;

    /**
     * Declared as plain View, so the views under layout_shadow_1 and layout_shadow_2 may be of any
     * View type without breaking the lookup.
     */
    @NonNull
    public final View layoutShadow1;

    @NonNull
    public final View layoutShadow2;

    @NonNull
    public final AppCompatTextView textDesc;

    @NonNull
    public final AppCompatTextView textNickName;

    /**
     * The text_title view must be a CorgiTextView, or the lookup's cast throws ClassCastException.
     */
    @NonNull
    public final CorgiTextView textTitle;

    private ItemDynamicPayZoneBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView iconContent, @NonNull AppCompatImageView iconUser1,
            @NonNull AppCompatImageView iconUser2, @NonNull AppCompatImageView iconUser3,
            @NonNull View layoutShadow1, @NonNull View layoutShadow2,
            @NonNull AppCompatTextView textDesc, @NonNull AppCompatTextView textNickName,
            @NonNull CorgiTextView textTitle) {
        this.rootView = rootView;
        this.iconContent = iconContent;
        this.iconUser1 = iconUser1;
        this.iconUser2 = iconUser2;
        this.iconUser3 = iconUser3;
        this.layoutShadow1 = layoutShadow1;
        this.layoutShadow2 = layoutShadow2;
        this.textDesc = textDesc;
        this.textNickName = textNickName;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicPayZoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root carries no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicPayZoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes inflate return the item view. A true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_dynamic_pay_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicPayZoneBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports its ID.
        int id;
        missingId: {
            id = R.id.icon_content;
            AppCompatImageView iconContent = ViewBindings.findChildViewById(rootView, id);
            if (iconContent == null) {
                break missingId;
            }

            id = R.id.icon_user_1;
            AppCompatImageView iconUser1 = ViewBindings.findChildViewById(rootView, id);
            if (iconUser1 == null) {
                break missingId;
            }

            id = R.id.icon_user_2;
            AppCompatImageView iconUser2 = ViewBindings.findChildViewById(rootView, id);
            if (iconUser2 == null) {
                break missingId;
            }

            id = R.id.icon_user_3;
            AppCompatImageView iconUser3 = ViewBindings.findChildViewById(rootView, id);
            if (iconUser3 == null) {
                break missingId;
            }

            id = R.id.layout_shadow_1;
            View layoutShadow1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutShadow1 == null) {
                break missingId;
            }

            id = R.id.layout_shadow_2;
            View layoutShadow2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutShadow2 == null) {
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

            id = R.id.text_title;
            CorgiTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // All nine children were found at this point. The root is cast to CardView, which
            // throws ClassCastException for any other root type.
            return new ItemDynamicPayZoneBinding((CardView) rootView, iconContent, iconUser1,
                    iconUser2, iconUser3, layoutShadow1, layoutShadow2, textDesc, textNickName,
                    textTitle);
        }
        // id still holds the last ID tried, which is the one that came back null. For example, a
        // missing icon_user_2 yields ...:id/icon_user_2 in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
