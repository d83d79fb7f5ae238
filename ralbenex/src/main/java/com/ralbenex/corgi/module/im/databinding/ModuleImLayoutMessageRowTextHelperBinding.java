/*
 * Inflates, or wraps an already inflated, module_im_layout_message_row_text_helper layout and
 * keeps typed references to its LinearLayout root plus a ConstraintLayout, three TextViews and a
 * RalbenexImageView. Both inflate overloads end in bind, which resolves the five children by id in
 * a fixed order and builds the binding only if all exist; otherwise it throws naming the first
 * absent id. Fields are final and set once, so the binding is fixed to one view tree.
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

public final class ModuleImLayoutMessageRowTextHelperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout moduleImLayoutMessage;

    @NonNull
    public final TextView moduleImViewMessageHelperContent;

    @NonNull
    public final RalbenexImageView moduleImViewMessageHelperIcon;

    @NonNull
    public final TextView moduleImViewMessageHelperPublish;

    @NonNull
    public final TextView moduleImViewMessageHelperTitle;

    /**
     * Reached only through bind, which has already rejected null views, so no checks repeat here.
     */
    private ModuleImLayoutMessageRowTextHelperBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout moduleImLayoutMessage,
            @NonNull TextView moduleImViewMessageHelperContent,
            @NonNull RalbenexImageView moduleImViewMessageHelperIcon,
            @NonNull TextView moduleImViewMessageHelperPublish,
            @NonNull TextView moduleImViewMessageHelperTitle) {
        this.rootView = rootView;
        this.moduleImLayoutMessage = moduleImLayoutMessage;
        this.moduleImViewMessageHelperContent = moduleImViewMessageHelperContent;
        this.moduleImViewMessageHelperIcon = moduleImViewMessageHelperIcon;
        this.moduleImViewMessageHelperPublish = moduleImViewMessageHelperPublish;
        this.moduleImViewMessageHelperTitle = moduleImViewMessageHelperTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout given to bind, narrowed from the View type that ViewBinding
        // declares.
        return rootView;
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelperBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root is returned detached, with no container
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelperBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the inflated root, not the parent, which bind depends on; the
        // parent still shapes LayoutParams.
        View root = inflater.inflate(R.layout.module_im_layout_message_row_text_helper, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return ModuleImLayoutMessageRowTextHelperBinding.bind(root);
    }

    @NonNull
    public static ModuleImLayoutMessageRowTextHelperBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error.
        int id;
        missingId:
        {
            id = R.id.module_im_layout_message;
            ConstraintLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
            if (moduleImLayoutMessage == null) {
                break missingId;
            }

            id = R.id.module_im_view_message_helper_content;
            TextView moduleImViewMessageHelperContent = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageHelperContent == null) {
                break missingId;
            }

            // Looked up only after module_im_layout_message and the content TextView; if this icon
            // is absent, id holds its id at the break and the error names it, even when the two
            // TextViews after it are also absent.
            id = R.id.module_im_view_message_helper_icon;
            RalbenexImageView moduleImViewMessageHelperIcon = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageHelperIcon == null) {
                break missingId;
            }

            id = R.id.module_im_view_message_helper_publish;
            TextView moduleImViewMessageHelperPublish = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageHelperPublish == null) {
                break missingId;
            }

            id = R.id.module_im_view_message_helper_title;
            TextView moduleImViewMessageHelperTitle = ViewBindings.findChildViewById(rootView, id);
            if (moduleImViewMessageHelperTitle == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; any other root throws ClassCastException
            // instead of the NullPointerException below.
            return new ModuleImLayoutMessageRowTextHelperBinding((LinearLayout) rootView,
                    moduleImLayoutMessage, moduleImViewMessageHelperContent, moduleImViewMessageHelperIcon,
                    moduleImViewMessageHelperPublish, moduleImViewMessageHelperTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
