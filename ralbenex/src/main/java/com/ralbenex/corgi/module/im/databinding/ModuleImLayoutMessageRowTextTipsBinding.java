/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_tips layout and keeps
 * typed references to its LinearLayout root and two TextViews. Both inflate overloads end in bind,
 * which finds each TextView by id and either builds the binding or throws naming the first id
 * absent. Fields are final, so a binding stays on one view tree.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;

public final class ModuleImLayoutMessageRowTextTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textTipsClick;

    @NonNull
    public final TextView textTipsContent;

    private ModuleImLayoutMessageRowTextTipsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textTipsClick, @NonNull TextView textTipsContent) {
        this.rootView = rootView;
        this.textTipsClick = textTipsClick;
        this.textTipsContent = textTipsContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets it supply LayoutParams; false makes inflate return the root itself,
        // and attaching below needs a non-null parent.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextTipsBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextTipsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            // text_tips_click is checked before text_tips_content, so with both absent the error
            // names text_tips_click.
            id = R.id.text_tips_click;
            TextView textTipsClick = ViewBindings.findChildViewById(rootView, id);
            if (textTipsClick == null) {
                break missingId;
            }

            id = R.id.text_tips_content;
            TextView textTipsContent = ViewBindings.findChildViewById(rootView, id);
            if (textTipsContent == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast requires a LinearLayout root or
            // throws ClassCastException.
            return new ModuleImLayoutMessageRowTextTipsBinding((LinearLayout) rootView, textTipsClick,
                    textTipsContent);
        }
        // Only a break reaches here; getResourceName gives a readable package:type/entry name for
        // the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
