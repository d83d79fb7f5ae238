/*
 * Binds the activity_user_desc layout, exposing its ConstraintLayout root and a single edit text
 * for description input. Either inflate overload inflates the layout and passes the root to bind.
 * bind finds the edit text by id and throws with its resource name if it is absent.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityUserDescBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Final and checked for null in bind before the constructor runs, so it is never null on a
     * built binding.
     */
    @NonNull
    public final AppCompatEditText inputDesc;

    /**
     * Private, so a binding exists only after bind has found the edit text.
     */
    private ActivityUserDescBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputDesc) {
        this.rootView = rootView;
        this.inputDesc = inputDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserDescBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; when attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_user_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserDescBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the exception after the block can name it.
        int id;
        // A null lookup breaks out of this block to the throw below; otherwise the return inside
        // the block exits the method.
        missingId: {
            id = R.id.input_desc;
            AppCompatEditText inputDesc = ViewBindings.findChildViewById(rootView, id);
            if (inputDesc == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new ActivityUserDescBinding((ConstraintLayout) rootView, inputDesc);
        }
        // Turns the integer id into its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
