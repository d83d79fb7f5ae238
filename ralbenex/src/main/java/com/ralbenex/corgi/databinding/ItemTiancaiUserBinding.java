/*
 * Wraps the item_tiancai_user layout, a ConstraintLayout holding two image views and a nickname
 * text view. The inflate overloads create the tree and then bind it. bind looks up icon_avatar,
 * icon_tag and text_nick_name in that order and builds the holder only when all three exist.
 * Otherwise it throws a NullPointerException naming the first missing one.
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

/**
 * The constructor is private, so every instance passed bind's checks.
 */
public final class ItemTiancaiUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconTag;

  @NonNull
  public final AppCompatTextView textNickName;

  /**
   * Only stores the three checked views and the root.
   */
  private ItemTiancaiUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconTag,
      @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.iconTag = iconTag;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTiancaiUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTiancaiUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. parent contributes layout params, and the addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tiancai_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTiancaiUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_tag;
      AppCompatImageView iconTag = ViewBindings.findChildViewById(rootView, id);
      if (iconTag == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      // Runs only after all three lookups succeeded. A root that is not a ConstraintLayout fails
      // this cast.
      return new ItemTiancaiUserBinding((ConstraintLayout) rootView, iconAvatar, iconTag,
          textNickName);
    }
    // Turns the failing int id into its resource name, so the message can say, for example, that
    // icon_tag is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
