/*
 * Binds the item_want_match_user layout: a ConstraintLayout root with two image views and three
 * text views, held as final fields. inflate creates the tree and hands it to bind. bind looks up
 * the five children in a fixed order and builds the binding only when every one is present. The
 * first absent child stops the lookups and is reported by resource name in a NullPointerException.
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

public final class ItemWantMatchUserBinding implements ViewBinding {
  /**
   * This field is private and reached through getRoot; the public fields are the children found
   * under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnAccept;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatTextView textInfo;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textTime;

  private ItemWantMatchUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnAccept, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatTextView textInfo, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textTime) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.iconAvatar = iconAvatar;
    this.textInfo = textInfo;
    this.textNickName = textNickName;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWantMatchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWantMatchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the new layout, not the parent.
    // parent is passed only to build layout params.
    View root = inflater.inflate(R.layout.item_want_match_user, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWantMatchUserBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // The lookups run in field order. For example, if btn_accept and icon_avatar exist but
    // text_info does not, the break happens with id equal to R.id.text_info. text_nick_name and
    // text_time are then never searched, and the message names text_info.
    missingId: {
      id = R.id.btn_accept;
      AppCompatImageView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.text_info;
      AppCompatTextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // This line runs only after all five checks pass, so every public field is non-null. A root
      // of any other type fails the cast.
      return new ItemWantMatchUserBinding((ConstraintLayout) rootView, btnAccept, iconAvatar,
          textInfo, textNickName, textTime);
    }
    // This is the resource name of whichever id was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
