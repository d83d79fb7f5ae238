/*
 * Binds the views of one inflated layout to typed fields, so callers can reach fifteen
 * CorgiImageView children, four ConstraintLayout children and one text view without their own
 * lookups. Both inflate overloads inflate the layout resource and pass its root to bind. bind
 * looks up every required id in a fixed order and calls the private constructor only after all of
 * them succeed. A binding object therefore exists only when all twenty views were found, and
 * getRoot returns the same view that bind received.
 */
package com.ralbenex.corgi.module.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.basic.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

/**
 * Holds only final references set once in the constructor and never looked up again, so the fields
 * stay tied to the view tree that was passed to bind.
 */
public final class ModuleBasicLayoutWidgetCorgiFiveImageBinding implements ViewBinding {
    /**
     * The view bind received, stored after its cast to ConstraintLayout; getRoot returns it
     * unchanged.
     */
    private final ConstraintLayout rootView;

    /**
     * Each image field holds the CorgiImageView found under the R.id with the same digits, for
     * example image21 from R.id.image_2_1 and image54 from R.id.image_5_4.
     */
    public final CorgiImageView image10;

    public final CorgiImageView image20;

    public final CorgiImageView image21;

    public final CorgiImageView image30;

    public final CorgiImageView image31;

    public final CorgiImageView image32;

    public final CorgiImageView image40;

    public final CorgiImageView image41;

    public final CorgiImageView image42;

    public final CorgiImageView image43;

    public final CorgiImageView image50;

    public final CorgiImageView image51;

    public final CorgiImageView image52;

    public final CorgiImageView image53;

    public final CorgiImageView image54;

    /**
     * layout2 through layout5 come from R.id.layout_2 through R.id.layout_5 in the same way.
     */
    public final ConstraintLayout layout2;

    public final ConstraintLayout layout3;

    public final ConstraintLayout layout4;

    public final ConstraintLayout layout5;

    /**
     * Found under R.id.text_image_5_count; it is looked up last, so its absence is reported only
     * when every other view was present.
     */
    public final AppCompatTextView textImage5Count;

    /**
     * Private, so bind is the only way to build a binding, and bind has already checked every
     * argument for null; the constructor itself checks nothing.
     */
    private ModuleBasicLayoutWidgetCorgiFiveImageBinding(ConstraintLayout rootView, CorgiImageView image10,
            CorgiImageView image20, CorgiImageView image21, CorgiImageView image30, CorgiImageView image31,
            CorgiImageView image32, CorgiImageView image40, CorgiImageView image41, CorgiImageView image42,
            CorgiImageView image43, CorgiImageView image50, CorgiImageView image51, CorgiImageView image52,
            CorgiImageView image53, CorgiImageView image54, ConstraintLayout layout2, ConstraintLayout layout3,
            ConstraintLayout layout4, ConstraintLayout layout5, AppCompatTextView textImage5Count) {
        this.rootView = rootView;
        this.image10 = image10;
        this.image20 = image20;
        this.image21 = image21;
        this.image30 = image30;
        this.image31 = image31;
        this.image32 = image32;
        this.image40 = image40;
        this.image41 = image41;
        this.image42 = image42;
        this.image43 = image43;
        this.image50 = image50;
        this.image51 = image51;
        this.image52 = image52;
        this.image53 = image53;
        this.image54 = image54;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.textImage5Count = textImage5Count;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere; the caller must add it to a hierarchy.
     */
    public static ModuleBasicLayoutWidgetCorgiFiveImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ModuleBasicLayoutWidgetCorgiFiveImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for parent
        // without adding the view yet; the add is done by hand below.
        View root = inflater.inflate(R.layout.module_basic_layout_widget_corgi_five_image, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly. The view is added before bind runs, so if an id is missing, bind throws after
        // the view is already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere, as long as it is a ConstraintLayout holding all
     * twenty ids; a root of another type can pass every lookup and then fail the cast with a
     * ClassCastException.
     */
    public static ModuleBasicLayoutWidgetCorgiFiveImageBinding bind(View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name below.
        int id;
        // The labeled block returns on success, so control leaves it only through a break, and id
        // then holds the first id that was not found.
        missingId: {
            // Lookups run in the order below, so if both image_3_0 and layout_4 are missing, only
            // image_3_0 is reported.
            id = R.id.image_1_0;
            CorgiImageView image10 = ViewBindings.findChildViewById(rootView, id);
            if (image10 == null) {
                break missingId;
            }

            id = R.id.image_2_0;
            CorgiImageView image20 = ViewBindings.findChildViewById(rootView, id);
            if (image20 == null) {
                break missingId;
            }

            id = R.id.image_2_1;
            CorgiImageView image21 = ViewBindings.findChildViewById(rootView, id);
            if (image21 == null) {
                break missingId;
            }

            id = R.id.image_3_0;
            CorgiImageView image30 = ViewBindings.findChildViewById(rootView, id);
            if (image30 == null) {
                break missingId;
            }

            id = R.id.image_3_1;
            CorgiImageView image31 = ViewBindings.findChildViewById(rootView, id);
            if (image31 == null) {
                break missingId;
            }

            id = R.id.image_3_2;
            CorgiImageView image32 = ViewBindings.findChildViewById(rootView, id);
            if (image32 == null) {
                break missingId;
            }

            id = R.id.image_4_0;
            CorgiImageView image40 = ViewBindings.findChildViewById(rootView, id);
            if (image40 == null) {
                break missingId;
            }

            id = R.id.image_4_1;
            CorgiImageView image41 = ViewBindings.findChildViewById(rootView, id);
            if (image41 == null) {
                break missingId;
            }

            id = R.id.image_4_2;
            CorgiImageView image42 = ViewBindings.findChildViewById(rootView, id);
            if (image42 == null) {
                break missingId;
            }

            id = R.id.image_4_3;
            CorgiImageView image43 = ViewBindings.findChildViewById(rootView, id);
            if (image43 == null) {
                break missingId;
            }

            id = R.id.image_5_0;
            CorgiImageView image50 = ViewBindings.findChildViewById(rootView, id);
            if (image50 == null) {
                break missingId;
            }

            id = R.id.image_5_1;
            CorgiImageView image51 = ViewBindings.findChildViewById(rootView, id);
            if (image51 == null) {
                break missingId;
            }

            id = R.id.image_5_2;
            CorgiImageView image52 = ViewBindings.findChildViewById(rootView, id);
            if (image52 == null) {
                break missingId;
            }

            id = R.id.image_5_3;
            CorgiImageView image53 = ViewBindings.findChildViewById(rootView, id);
            if (image53 == null) {
                break missingId;
            }

            id = R.id.image_5_4;
            CorgiImageView image54 = ViewBindings.findChildViewById(rootView, id);
            if (image54 == null) {
                break missingId;
            }

            id = R.id.layout_2;
            ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout_3;
            ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.layout_4;
            ConstraintLayout layout4 = ViewBindings.findChildViewById(rootView, id);
            if (layout4 == null) {
                break missingId;
            }

            id = R.id.layout_5;
            ConstraintLayout layout5 = ViewBindings.findChildViewById(rootView, id);
            if (layout5 == null) {
                break missingId;
            }

            id = R.id.text_image_5_count;
            AppCompatTextView textImage5Count = ViewBindings.findChildViewById(rootView, id);
            if (textImage5Count == null) {
                break missingId;
            }

            // The cast happens only here, after all twenty lookups have passed.
            return new ModuleBasicLayoutWidgetCorgiFiveImageBinding((ConstraintLayout) rootView, image10, image20,
                    image21, image30, image31, image32, image40, image41, image42, image43, image50, image51, image52,
                    image53, image54, layout2, layout3, layout4, layout5, textImage5Count);
        }
        // getResourceName gives the full package:type/entry form, so a missing layout_3 produces a
        // message ending in id/layout_3 rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException carrying that name, not as a resource
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
