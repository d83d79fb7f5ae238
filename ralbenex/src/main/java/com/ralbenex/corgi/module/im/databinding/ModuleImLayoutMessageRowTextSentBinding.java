/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_sent layout and holds
 * typed references to its LinearLayout root, a RelativeLayout and a TextView. The inflate
 * overloads both pass the root to bind, which resolves each child by id in order and throws on the
 * first one absent instead of returning a partial binding. All fields are final.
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

public final class ModuleImLayoutMessageRowTextSentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout moduleImLayoutMessage;

    @NonNull
    public final TextView moduleImViewMessageText;

    private ModuleImLayoutMessageRowTextSentBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout moduleImLayoutMessage, @NonNull TextView moduleImViewMessageText) {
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
    public static ModuleImLayoutMessageRowTextSentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root comes back detached without
        // container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextSentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the return value the inflated root, which bind casts; attaching is done
        // separately below and then requires a non-null parent.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextSentBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextSentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            // If both children are absent, the break happens here, so the error names
            // module_im_layout_message and never the TextView.
            id = R.id.module_im_layout_message;
            RelativeLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            id = R.id.module_im_view_message_text;
            TextView moduleImViewMessageText = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; another root type fails this cast with
            // ClassCastException.
            return new ModuleImLayoutMessageRowTextSentBinding((LinearLayout) rootView,
                    moduleImLayoutMessage, moduleImViewMessageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
