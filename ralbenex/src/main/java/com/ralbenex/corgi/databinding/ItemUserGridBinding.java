/*
 * Gives typed access to the item_user_grid layout, whose root is a CardView holding four image
 * views and two text views. Inflation and binding are split so a caller can either build a fresh
 * tree through inflate or wrap a tree that already exists through bind. Both paths end in bind,
 * which checks the six child ids in a fixed order and throws on the first one it cannot find. The
 * resulting object only holds references and adds no behaviour of its own.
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

/**
 * Fields are final and assigned once in the private constructor, so a binding cannot be pointed at
 * a different tree later.
 */
public final class ItemUserGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView iconLabel;

  @NonNull
  public final AppCompatImageView iconMutualFollowed;

  @NonNull
  public final AppCompatImageView iconOnline;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textNickName;

  private ItemUserGridBinding(@NonNull CardView rootView, @NonNull AppCompatImageView iconLabel,
      @NonNull AppCompatImageView iconMutualFollowed, @NonNull AppCompatImageView iconOnline,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textDesc,
      @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.iconMutualFollowed = iconMutualFollowed;
    this.iconOnline = iconOnline;
    this.imageView = imageView;
    this.textDesc = textDesc;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned root equal to
    // the layout root rather than the parent, which bind relies on.
    View root = inflater.inflate(R.layout.item_user_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGridBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each found view is kept in a local variable that is scoped to this block, so the constructor
    // call at its end can only be reached after all six lookups succeed. If, say, icon_online is
    // absent, the two icon lookups before it succeed, the four after it are skipped, and the
    // exception names icon_online.
    missingId: {
      id = R.id.icon_label;
      AppCompatImageView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.icon_mutual_followed;
      AppCompatImageView iconMutualFollowed = ViewBindings.findChildViewById(rootView, id);
      if (iconMutualFollowed == null) {
        break missingId;
      }

      id = R.id.icon_online;
      AppCompatImageView iconOnline = ViewBindings.findChildViewById(rootView, id);
      if (iconOnline == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      // Binding a tree whose root is not a CardView fails on this cast even when all six children
      // were found.
      return new ItemUserGridBinding((CardView) rootView, iconLabel, iconMutualFollowed, iconOnline,
          imageView, textDesc, textNickName);
    }
    // getResourceName yields the full resource name rather than the raw integer, so the message
    // identifies which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
