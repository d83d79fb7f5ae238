/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_helper905 layout and
 * keeps typed references to its LinearLayout root and four children: an AppCompatImageView, a
 * CardView and two TextViews. Both inflate overloads end in bind, which resolves the children one
 * by one and either builds the binding or throws naming the first one absent. The fields are
 * final, so a binding is fixed to one view tree.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;

public final class ModuleImLayoutMessageRowTextHelper905Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final CardView moduleImLayoutMessage;

    @NonNull
    public final TextView textContent;

    @NonNull
    public final TextView textTitle;

    /**
     * Only bind calls this, so every argument has already been checked for null.
     */
    private ModuleImLayoutMessageRowTextHelper905Binding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView iconImage, @NonNull CardView moduleImLayoutMessage,
            @NonNull TextView textContent, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.moduleImLayoutMessage = moduleImLayoutMessage;
        this.textContent = textContent;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper905Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper905Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps inflate returning the layout root rather than the parent, while the parent
        // still supplies LayoutParams; attaching, when asked, happens next and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_helper905, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextHelper905Binding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelper905Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            // Lookup order is icon_image, module_im_layout_message, text_content, text_title; with
            // text_content and text_title both absent, id holds text_content at the break and the
            // error names it.
            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.module_im_layout_message;
            CardView moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            id = R.id.text_content;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reaching this means all four lookups succeeded; rootView must be a LinearLayout or
            // this cast throws ClassCastException.
            return new ModuleImLayoutMessageRowTextHelper905Binding((LinearLayout) rootView, iconImage,
                    moduleImLayoutMessage, textContent, textTitle);
        }
        // Runs only after a break; getResourceName turns the int id into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
