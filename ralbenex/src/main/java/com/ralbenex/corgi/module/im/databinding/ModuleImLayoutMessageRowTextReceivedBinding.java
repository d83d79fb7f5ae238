/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_received layout and
 * keeps typed references to its LinearLayout root, a RelativeLayout and a TextView. Both inflate
 * overloads end in bind, which finds each child by id and throws if one is absent, so a returned
 * binding holds no null view. Fields are final once the private constructor sets them.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;

public final class ModuleImLayoutMessageRowTextReceivedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout moduleImLayoutMessage;

    @NonNull
    public final TextView moduleImViewMessageText;

    /**
     * Private; bind is its only caller, and it calls this only after both children are found.
     */
    private ModuleImLayoutMessageRowTextReceivedBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout moduleImLayoutMessage,
            @NonNull TextView moduleImViewMessageText) {
        this.rootView = rootView;
        this.moduleImLayoutMessage = moduleImLayoutMessage;
        this.moduleImViewMessageText = moduleImViewMessageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextReceivedBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextReceivedBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams, while false makes inflate return the root itself for
        // bind; attaching with a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextReceivedBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextReceivedBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            id = R.id.module_im_layout_message;
            RelativeLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            // Reached only when module_im_layout_message exists; a missing TextView leaves id at
            // module_im_view_message_text, which the error then names.
            id = R.id.module_im_view_message_text;
            TextView moduleImViewMessageText = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageText == null) {
                break missingId;
            }

            return new ModuleImLayoutMessageRowTextReceivedBinding((LinearLayout) rootView,
                    moduleImLayoutMessage, moduleImViewMessageText);
        }
        // getResourceName turns the int id into a readable package:type/entry string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
