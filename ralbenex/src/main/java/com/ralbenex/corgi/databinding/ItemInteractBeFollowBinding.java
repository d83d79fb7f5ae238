/*
 * Binds the item_interact_be_follow layout, whose root is a CardView, and exposes the avatar
 * image, a second image view found by id icon_state, and the nickname text view. inflate turns the
 * layout resource into a tree and forwards it to bind. bind resolves the three children in a fixed
 * order and builds the binding only when all are present, so callers can use every field without
 * null checks.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemInteractBeFollowBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconAvatar;

    @NonNull
    public final AppCompatImageView iconState;

    @NonNull
    public final AppCompatTextView textNickName;

    private ItemInteractBeFollowBinding(@NonNull CardView rootView,
                                        @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconState,
                                        @NonNull AppCompatTextView textNickName) {
        this.rootView = rootView;
        this.iconAvatar = iconAvatar;
        this.iconState = iconState;
        this.textNickName = textNickName;
    }

    /**
     * Returns CardView rather than View, so card-specific methods can be called without a cast.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractBeFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractBeFollowBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, the inflater uses it only while inflating. Attaching happens in
        // the next step, and attachToParent true with a null parent throws NullPointerException
        // there.
        View root = inflater.inflate(R.layout.item_interact_be_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractBeFollowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each lookup, so a break leaves it set to the first missing id;
        // for example it is icon_state when only the avatar was found.
        missingId:
        {
            id = R.id.icon_avatar;
            AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
            if (iconAvatar == null) {
                break missingId;
            }

            id = R.id.icon_state;
            AppCompatImageView iconState = ViewBindings.findChildViewById(rootView, id);
            if (iconState == null) {
                break missingId;
            }

            id = R.id.text_nick_name;
            AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
            if (textNickName == null) {
                break missingId;
            }

            // The CardView cast throws ClassCastException if bind is passed a tree with a
            // different root type.
            return new ItemInteractBeFollowBinding((CardView) rootView, iconAvatar, iconState,
                    textNickName);
        }
        // Converts the numeric id into its resource name so the exception text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
