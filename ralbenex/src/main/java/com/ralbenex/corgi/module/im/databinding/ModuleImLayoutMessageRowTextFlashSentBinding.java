/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_flash_sent layout and
 * holds typed references to its LinearLayout root, a ConstraintLayout and a RalbenexImageView.
 * Each inflate overload hands its root to bind, which finds every required child by id and throws
 * if any is absent, so a returned binding holds no null view. All fields are final and set once in
 * the constructor.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.libs.widget.RalbenexImageView;

public final class ModuleImLayoutMessageRowTextFlashSentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout moduleImLayoutMessage;

    @NonNull
    public final RalbenexImageView moduleImViewMessageFlash;

    private ModuleImLayoutMessageRowTextFlashSentBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout moduleImLayoutMessage,
            @NonNull RalbenexImageView moduleImViewMessageFlash) {
        this.rootView = rootView;
        this.moduleImLayoutMessage = moduleImLayoutMessage;
        this.moduleImViewMessageFlash = moduleImViewMessageFlash;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextFlashSentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no LayoutParams from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextFlashSentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_flash_sent, parent, false);
        if (attachToParent) {
            // Attaching here rather than inside inflate keeps the inflated root as the value
            // passed to bind either way; a true flag needs a non-null parent.
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextFlashSentBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextFlashSentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            id = R.id.module_im_layout_message;
            ConstraintLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            // Only reached once module_im_layout_message was found, so if this lookup fails id
            // holds the flash view's id and the error names it.
            id = R.id.module_im_view_message_flash;
            RalbenexImageView moduleImViewMessageFlash = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageFlash == null) {
                break missingId;
            }

            return new ModuleImLayoutMessageRowTextFlashSentBinding((LinearLayout) rootView,
                    moduleImLayoutMessage, moduleImViewMessageFlash);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
