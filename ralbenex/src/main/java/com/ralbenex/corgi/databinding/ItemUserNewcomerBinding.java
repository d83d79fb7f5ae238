/*
 * Binds the item_user_newcomer layout, whose root is a LinearLayout holding one image view and one
 * text view. The inflate overloads build the tree and hand its root to bind, which resolves both
 * children by id and constructs the holder or throws naming the first missing id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemUserNewcomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatTextView textNickName;

  private ItemUserNewcomerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserNewcomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserNewcomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_newcomer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserNewcomerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // With icon_avatar missing, text_nick_name is never searched and the error names icon_avatar.
    missingId: {
      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here even after both
      // lookups succeed.
      return new ItemUserNewcomerBinding((LinearLayout) rootView, iconAvatar, textNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because the lookups stop at the first absent id, this message reports only one id even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
