/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_flash_received layout
 * and keeps typed references to its LinearLayout root, a ConstraintLayout and a RalbenexImageView.
 * Both inflate overloads end in bind, which looks up each required child by id and builds the
 * binding only when all are found; otherwise it throws. Fields are final, so a binding stays tied
 * to the one view tree it was built from.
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

public final class ModuleImLayoutMessageRowTextFlashReceivedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout moduleImLayoutMessage;

    @NonNull
    public final RalbenexImageView moduleImViewMessageFlash;

    /**
     * Private, so instances come only from bind, after each view has passed its null check.
     */
    private ModuleImLayoutMessageRowTextFlashReceivedBinding(@NonNull LinearLayout rootView,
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
    public static ModuleImLayoutMessageRowTextFlashReceivedBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextFlashReceivedBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build LayoutParams for the root, while false defers
        // attaching to the addView below; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_flash_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextFlashReceivedBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextFlashReceivedBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            id = R.id.module_im_layout_message;
            ConstraintLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            // Checks run in a fixed order, so with both views absent the error names
            // module_im_layout_message, the first one checked.
            id = R.id.module_im_view_message_flash;
            RalbenexImageView moduleImViewMessageFlash = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageFlash == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; any other root fails here with
            // ClassCastException.
            return new ModuleImLayoutMessageRowTextFlashReceivedBinding((LinearLayout) rootView,
                    moduleImLayoutMessage, moduleImViewMessageFlash);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
