/*
 * Binds the item_user_info_init_option layout, exposing one image view and one text view under a
 * ConstraintLayout root. Either inflate overload creates the tree, and bind looks up both children
 * by id before constructing the immutable holder, throwing a NullPointerException that names the
 * first id it fails to find.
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

public final class ItemUserInfoInitOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOption;

  @NonNull
  public final AppCompatTextView textOption;

  private ItemUserInfoInitOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconOption, @NonNull AppCompatTextView textOption) {
    this.rootView = rootView;
    this.iconOption = iconOption;
    this.textOption = textOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserInfoInitOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserInfoInitOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_user_info_init_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserInfoInitOptionBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // icon_option is searched before text_option, so when both are absent the message names
    // icon_option.
    missingId: {
      id = R.id.icon_option;
      AppCompatImageView iconOption = ViewBindings.findChildViewById(rootView, id);
      if (iconOption == null) {
        break missingId;
      }

      id = R.id.text_option;
      AppCompatTextView textOption = ViewBindings.findChildViewById(rootView, id);
      if (textOption == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemUserInfoInitOptionBinding((ConstraintLayout) rootView, iconOption, textOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch only ClassCastException will not
    // intercept a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
