/*
 * Wraps the match notification window layout and holds direct references to its root
 * ConstraintLayout and five child views: an accept image, an avatar image with its card, and two
 * text views. Both inflate overloads end in bind, and callers that already have the view can call
 * bind directly. bind resolves every child once, so later code reads the public fields instead of
 * searching the view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

/**
 * Instances come only from bind because the constructor is private, so every field of a binding is
 * set.
 */
public final class LayoutMatchNotifyWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnAccept;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textNickName;

  private LayoutMatchNotifyWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnAccept, @NonNull AppCompatImageView iconAvatar,
      @NonNull CardView layoutAvatar, @NonNull AppCompatTextView textDesc,
      @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.iconAvatar = iconAvatar;
    this.layoutAvatar = layoutAvatar;
    this.textDesc = textDesc;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMatchNotifyWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMatchNotifyWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and a given parent only supplies layout params.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_match_notify_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMatchNotifyWindowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. When a view is missing, the break leaves id
    // naming that first missing view, and the later ids are never checked.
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

      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new LayoutMatchNotifyWindowBinding((ConstraintLayout) rootView, btnAccept,
          iconAvatar, layoutAvatar, textDesc, textNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
