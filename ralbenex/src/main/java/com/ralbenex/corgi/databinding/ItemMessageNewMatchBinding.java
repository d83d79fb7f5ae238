/*
 * Wraps the item_message_new_match layout, whose root is a CardView holding an avatar image and a
 * nickname text view. The inflate overloads build the tree and delegate to bind. bind finds the
 * two children by id, image first, and builds the holder only if both exist. Otherwise it throws a
 * NullPointerException naming the missing id.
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

public final class ItemMessageNewMatchBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageAvatar;

  @NonNull
  public final AppCompatTextView textNickName;

  /**
   * Private, so bind is the only path, and both views are known non-null by then.
   */
  private ItemMessageNewMatchBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageAvatar, @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageNewMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageNewMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. A true attachToParent with a null parent would
    // fail at the addView that follows.
    View root = inflater.inflate(R.layout.item_message_new_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageNewMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_avatar;
      AppCompatImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      return new ItemMessageNewMatchBinding((CardView) rootView, imageAvatar, textNickName);
    }
    // The failing id from the labeled block becomes a readable resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
