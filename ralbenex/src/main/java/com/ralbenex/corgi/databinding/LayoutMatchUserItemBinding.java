/*
 * Binds the match user list item layout, whose root ConstraintLayout is also exposed as
 * itemContent, to a check box, an avatar image, a VIP icon and two text views. Both inflate
 * overloads end in bind. bind looks up each child id in a fixed order and either builds the
 * binding with all views or throws for the first id not found. The binding never changes after
 * construction.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class LayoutMatchUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  /**
   * Declared as CorgiImageView, so the view with id icon_avatar in this layout must be that class
   * for the assignment in bind to hold.
   */
  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconVip;

  /**
   * Points at the same object as rootView, so changes made through itemContent act on the whole
   * item root.
   */
  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final AppCompatTextView textDistance;

  @NonNull
  public final AppCompatTextView textTag;

  private LayoutMatchUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull CorgiImageView iconAvatar,
      @NonNull AppCompatImageView iconVip, @NonNull ConstraintLayout itemContent,
      @NonNull AppCompatTextView textDistance, @NonNull AppCompatTextView textTag) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconAvatar = iconAvatar;
    this.iconVip = iconVip;
    this.itemContent = itemContent;
    this.textDistance = textDistance;
    this.textTag = textTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMatchUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMatchUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment happens in the next step, which
    // dereferences parent, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_match_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMatchUserItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures: any null lookup breaks out with id
    // still set to the view that failed.
    missingId: {
      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_vip;
      AppCompatImageView iconVip = ViewBindings.findChildViewById(rootView, id);
      if (iconVip == null) {
        break missingId;
      }

      // The root layout itself is the item content
      ConstraintLayout itemContent = (ConstraintLayout) rootView;

      // The cast above runs before this lookup. A root that is not a ConstraintLayout fails with
      // ClassCastException even if text_distance or text_tag is also missing.
      id = R.id.text_distance;
      AppCompatTextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_tag;
      AppCompatTextView textTag = ViewBindings.findChildViewById(rootView, id);
      if (textTag == null) {
        break missingId;
      }

      return new LayoutMatchUserItemBinding((ConstraintLayout) rootView, checkBox, iconAvatar,
          iconVip, itemContent, textDistance, textTag);
    }
    // Converts the failing integer id back to its resource name so the message names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
