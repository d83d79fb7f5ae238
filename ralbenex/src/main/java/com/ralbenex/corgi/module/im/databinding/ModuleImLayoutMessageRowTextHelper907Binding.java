/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_helper907 layout and
 * holds typed references to its LinearLayout root and eight children: two RalbenexImageViews, a
 * ConstraintLayout and five TextViews. Both inflate overloads pass the root to bind, which
 * resolves all eight children by id in declaration order and constructs the binding only when
 * every one is present. A single missing child makes bind throw, so a binding never carries a null
 * field, and each field is final once set.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.libs.widget.RalbenexImageView;

public final class ModuleImLayoutMessageRowTextHelper907Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RalbenexImageView iconImage;

    @NonNull
    public final RalbenexImageView iconImageMask;

    @NonNull
    public final ConstraintLayout moduleImLayoutMessage;

    @NonNull
    public final TextView textBottom;

    @NonNull
    public final TextView textContent;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTitleAlert;

    /**
     * Takes the views in the same order bind finds them and stores them without checks, relying on
     * bind to have rejected nulls.
     */
    private ModuleImLayoutMessageRowTextHelper907Binding(@NonNull LinearLayout rootView,
            @NonNull RalbenexImageView iconImage, @NonNull RalbenexImageView iconImageMask,
            @NonNull ConstraintLayout moduleImLayoutMessage, @NonNull TextView textBottom,
            @NonNull TextView textContent, @NonNull TextView textDesc, @NonNull TextView textTitle,
            @NonNull TextView textTitleAlert) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.iconImageMask = iconImageMask;
        this.moduleImLayoutMessage = moduleImLayoutMessage;
        this.textBottom = textBottom;
        this.textContent = textContent;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
        this.textTitleAlert = textTitleAlert;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper907Binding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root has no container LayoutParams
        // until a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper907Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies LayoutParams here; false means inflate returns the
        // inflated root itself, which bind needs since it casts that root.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_helper907, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextHelper907Binding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper907Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            // Each step sets id before the lookup, so at any break id is the one that failed;
            // across the eight checks the first failure wins.
            id = R.id.icon_image;
            RalbenexImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.icon_image_mask;
            RalbenexImageView iconImageMask = ViewBindings.findChildViewById(rootView, id);
            if (iconImageMask == null) {
                break missingId;
            }

            id = R.id.module_im_layout_message;
            ConstraintLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            id = R.id.text_bottom;
            TextView textBottom = ViewBindings.findChildViewById(rootView, id);
            if (textBottom == null) {
                break missingId;
            }

            id = R.id.text_content;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_desc;
            TextView textDesc = ViewBindings.findChildViewById(rootView, id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Last check; if only text_title_alert is absent, the seven views before it are found
            // and discarded, and the error names text_title_alert.
            id = R.id.text_title_alert;
            TextView textTitleAlert = ViewBindings.findChildViewById(rootView, id);
            if (textTitleAlert == null) {
                break missingId;
            }

            // The LinearLayout cast assumes the layout's root type; a different root fails here
            // with ClassCastException.
            return new ModuleImLayoutMessageRowTextHelper907Binding((LinearLayout) rootView, iconImage,
                    iconImageMask, moduleImLayoutMessage, textBottom, textContent, textDesc, textTitle,
                    textTitleAlert);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
