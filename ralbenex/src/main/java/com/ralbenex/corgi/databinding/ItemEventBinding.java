/*
 * Wraps one inflated item_event layout and exposes its ten child views as final fields, so callers
 * skip repeated id lookups. Either inflate overload builds the view tree from R.layout.item_event
 * and hands it to bind, which resolves every child by id in a fixed order and passes them to the
 * private constructor. Code that already holds an inflated tree can call bind directly. Because
 * only bind reaches the constructor, every instance holds all ten views with none null, and a
 * layout lacking any one of them fails at bind time.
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
import com.ralbenex.corgi.module.basic.widget.CorgiFiveImageLayout;
import com.ralbenex.corgi.widget.view.CorgiTextView;

public final class ItemEventBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconTips;

  @NonNull
  public final CorgiFiveImageLayout layoutImages;

  @NonNull
  public final CorgiTextView textCommentCount;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final CorgiTextView textLikeCount;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final CorgiTextView textShareCount;

  @NonNull
  public final AppCompatTextView textState;

  @NonNull
  public final AppCompatTextView textTitle;

  private ItemEventBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatImageView iconTips, @NonNull CorgiFiveImageLayout layoutImages,
      @NonNull CorgiTextView textCommentCount, @NonNull AppCompatTextView textContent,
      @NonNull CorgiTextView textLikeCount, @NonNull AppCompatTextView textNickName,
      @NonNull CorgiTextView textShareCount, @NonNull AppCompatTextView textState,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.iconTips = iconTips;
    this.layoutImages = layoutImages;
    this.textCommentCount = textCommentCount;
    this.textContent = textContent;
    this.textLikeCount = textLikeCount;
    this.textNickName = textNickName;
    this.textShareCount = textShareCount;
    this.textState = textState;
    this.textTitle = textTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers get the
   * layout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so it returns the layout root rather than parent.
    // Attaching happens separately below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing it throws even though root may already
    // sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view. Checks run in field order from icon_avatar to text_title and stop at the first null,
    // so only one missing id is ever reported.
    missingId: {
      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_tips;
      AppCompatImageView iconTips = ViewBindings.findChildViewById(rootView, id);
      if (iconTips == null) {
        break missingId;
      }

      id = R.id.layout_images;
      // findChildViewById returns null rather than throwing when no view below rootView has the
      // id. A view with this id that is not a CorgiFiveImageLayout throws ClassCastException at
      // this assignment.
      CorgiFiveImageLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.text_comment_count;
      CorgiTextView textCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (textCommentCount == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_like_count;
      CorgiTextView textLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (textLikeCount == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_share_count;
      CorgiTextView textShareCount = ViewBindings.findChildViewById(rootView, id);
      if (textShareCount == null) {
        break missingId;
      }

      id = R.id.text_state;
      AppCompatTextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree given to bind does not have a ConstraintLayout root.
      return new ItemEventBinding((ConstraintLayout) rootView, iconAvatar, iconTips, layoutImages,
          textCommentCount, textContent, textLikeCount, textNickName, textShareCount, textState,
          textTitle);
    }
    // getResourceName turns the int id into its full name, for example package:id/text_state when
    // text_state is the first child not found, and the exception message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
