/*
 * Wraps the item_match_user layout so callers get its nine child views as typed, final fields
 * instead of looking each one up themselves. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each required child by id in a fixed order and creates the
 * holder only when every lookup returns a view. If any child is missing, bind throws a
 * NullPointerException that names that id, so a caller gets either a complete binding or none.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiTextView;

/**
 * Instances can only come from bind, because the constructor is private, so every binding has
 * already passed the full lookup.
 */
public final class ItemMatchUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatImageView imageAvatar;

  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final AppCompatImageView textAvatarAuthentication;

  /**
   * Typed as the app's own CorgiTextView, so the layout must declare that class for this id or the
   * lookup's generic return fails when assigned.
   */
  @NonNull
  public final CorgiTextView textLabelCity;

  @NonNull
  public final AppCompatTextView textLabelConstellation;

  @NonNull
  public final AppCompatTextView textLabelLove;

  @NonNull
  public final AppCompatTextView textLabelRole;

  @NonNull
  public final AppCompatTextView textUserDesc;

  private ItemMatchUserBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkBox,
      @NonNull AppCompatImageView imageAvatar, @NonNull CardView layoutAvatar,
      @NonNull AppCompatImageView textAvatarAuthentication, @NonNull CorgiTextView textLabelCity,
      @NonNull AppCompatTextView textLabelConstellation, @NonNull AppCompatTextView textLabelLove,
      @NonNull AppCompatTextView textLabelRole, @NonNull AppCompatTextView textUserDesc) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageAvatar = imageAvatar;
    this.layoutAvatar = layoutAvatar;
    this.textAvatarAuthentication = textAvatarAuthentication;
    this.textLabelCity = textLabelCity;
    this.textLabelConstellation = textLabelConstellation;
    this.textLabelLove = textLabelLove;
    this.textLabelRole = textLabelRole;
    this.textUserDesc = textUserDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // the attach to the next step. attachToParent may be true only with a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_match_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      AppCompatImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.text_avatar_authentication;
      AppCompatImageView textAvatarAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (textAvatarAuthentication == null) {
        break missingId;
      }

      id = R.id.text_label_city;
      CorgiTextView textLabelCity = ViewBindings.findChildViewById(rootView, id);
      if (textLabelCity == null) {
        break missingId;
      }

      id = R.id.text_label_constellation;
      AppCompatTextView textLabelConstellation = ViewBindings.findChildViewById(rootView, id);
      if (textLabelConstellation == null) {
        break missingId;
      }

      id = R.id.text_label_love;
      AppCompatTextView textLabelLove = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLove == null) {
        break missingId;
      }

      id = R.id.text_label_role;
      AppCompatTextView textLabelRole = ViewBindings.findChildViewById(rootView, id);
      if (textLabelRole == null) {
        break missingId;
      }

      id = R.id.text_user_desc;
      AppCompatTextView textUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (textUserDesc == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. The cast ties the binding to a LinearLayout
      // root.
      return new ItemMatchUserBinding((LinearLayout) rootView, checkBox, imageAvatar, layoutAvatar,
          textAvatarAuthentication, textLabelCity, textLabelConstellation, textLabelLove,
          textLabelRole, textUserDesc);
    }
    // getResourceName turns the numeric id into its resource name, so a missing image_avatar gives
    // a message ending in "id/image_avatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
