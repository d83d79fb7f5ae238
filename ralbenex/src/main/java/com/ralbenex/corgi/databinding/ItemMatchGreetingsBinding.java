/*
 * Binds the item_match_greetings layout and exposes an image view under id icon_checked and a text
 * view under id text_item. inflate creates the tree from the layout resource and passes it to
 * bind, which finds both children. It passes them to the private constructor only when both exist,
 * so each binding holds two non-null views.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemMatchGreetingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconChecked;

    @NonNull
    public final AppCompatTextView textItem;

    private ItemMatchGreetingsBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppCompatImageView iconChecked, @NonNull AppCompatTextView textItem) {
        this.rootView = rootView;
        this.iconChecked = iconChecked;
        this.textItem = textItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMatchGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorter form with no parent, so the returned root is detached and the caller must add
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMatchGreetingsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_match_greetings, parent, false);
        // Reached only when attachToParent is true; with a null parent this throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMatchGreetingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out with id still holding that lookup's id. So if icon_checked is
        // found but text_item is not, the error names text_item.
        missingId:
        {
            id = R.id.icon_checked;
            AppCompatImageView iconChecked = ViewBindings.findChildViewById(rootView, id);
            if (iconChecked == null) {
                break missingId;
            }

            id = R.id.text_item;
            AppCompatTextView textItem = ViewBindings.findChildViewById(rootView, id);
            if (textItem == null) {
                break missingId;
            }

            return new ItemMatchGreetingsBinding((ConstraintLayout) rootView, iconChecked, textItem);
        }
        // The resource name, not the raw int, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
