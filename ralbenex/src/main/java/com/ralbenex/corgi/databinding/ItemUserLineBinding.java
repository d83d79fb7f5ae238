/*
 * Holds typed references into the item_user_line layout: a button, two image views and three text
 * views below a ConstraintLayout root. Control always passes through bind, whether the tree comes
 * from one of the inflate overloads or from a caller that inflated it elsewhere. bind resolves the
 * six ids one after another and either returns a fully populated binding or throws naming the
 * first absent id, so holders never see a partial set of views.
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

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

/**
 * Only getRoot exposes the root; the six children are public final fields read directly by
 * callers.
 */
public final class ItemUserLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRemoveBlackList;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconAvatarMark;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textDistance;

  @NonNull
  public final AppCompatTextView textNickName;

  private ItemUserLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRemoveBlackList, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatImageView iconAvatarMark, @NonNull AppCompatTextView textDesc,
      @NonNull AppCompatTextView textDistance, @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.btnRemoveBlackList = btnRemoveBlackList;
    this.iconAvatar = iconAvatar;
    this.iconAvatarMark = iconAvatarMark;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, typed as ConstraintLayout because bind casts it.
    return rootView;
  }

  @NonNull
  public static ItemUserLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached with no parent; the caller is then responsible for adding
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is what bind receives, because the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.item_user_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserLineBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Lookups run in the order the fields are declared. If icon_avatar_mark is absent,
    // btn_remove_black_list and icon_avatar have already been found, text_desc, text_distance and
    // text_nick_name are never searched, and the exception names icon_avatar_mark.
    missingId: {
      id = R.id.btn_remove_black_list;
      MaterialButton btnRemoveBlackList = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveBlackList == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar_mark;
      AppCompatImageView iconAvatarMark = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarMark == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_distance;
      AppCompatTextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      // Passes the views in constructor parameter order; reordering the arguments of the same type
      // here would silently swap fields.
      return new ItemUserLineBinding((ConstraintLayout) rootView, btnRemoveBlackList, iconAvatar,
          iconAvatarMark, textDesc, textDistance, textNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
