/*
 * Binds the item_dynamic_single_2 layout, whose root is a ConstraintLayout, to typed fields.
 * inflate creates the view tree and passes it to bind, and bind resolves each required child id
 * before building the instance through its private constructor. The first absent id ends the
 * lookups and becomes a NullPointerException naming that id, so a returned binding never holds a
 * null field. Besides plain AppCompat views, it holds a CorgiFiveImageLayout and two CorgiTextView
 * fields, and each must have that exact type in the layout.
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
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;
import com.ralbenex.corgi.widget.view.CorgiTextView;

/**
 * Every field is final, so the binding stays tied to the ConstraintLayout it was created from. A
 * new root needs a new bind call.
 */
public final class ItemDynamicSingle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorgiLikeButton btnLike;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final AppCompatImageView btnUnlockDynamic;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconTips;

  @NonNull
  public final AppCompatImageView iconUnlockDynamic;

  /**
   * Resolved with type CorgiFiveImageLayout. If image_multi in the layout is another class, the
   * assignment in bind fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CorgiFiveImageLayout imageMulti;

  @NonNull
  public final AppCompatImageView imageSingle;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * textComment and textShare are CorgiTextView, while the other text fields are
   * AppCompatTextView. The layout therefore has to declare those two ids with that class.
   */
  @NonNull
  public final CorgiTextView textComment;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textOperationDate;

  @NonNull
  public final AppCompatTextView textOperationType;

  @NonNull
  public final CorgiTextView textShare;

  @NonNull
  public final AppCompatTextView textState;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so an instance exists only after bind has found all seventeen child views. Values are
   * stored in parameter order without further checks.
   */
  private ItemDynamicSingle2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CorgiLikeButton btnLike, @NonNull AppCompatImageView btnMore,
      @NonNull AppCompatImageView btnUnlockDynamic, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatImageView iconTips, @NonNull AppCompatImageView iconUnlockDynamic,
      @NonNull CorgiFiveImageLayout imageMulti, @NonNull AppCompatImageView imageSingle,
      @NonNull ConstraintLayout layoutTitle, @NonNull CorgiTextView textComment,
      @NonNull AppCompatTextView textContent, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textOperationDate, @NonNull AppCompatTextView textOperationType,
      @NonNull CorgiTextView textShare, @NonNull AppCompatTextView textState,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnMore = btnMore;
    this.btnUnlockDynamic = btnUnlockDynamic;
    this.iconAvatar = iconAvatar;
    this.iconTips = iconTips;
    this.iconUnlockDynamic = iconUnlockDynamic;
    this.imageMulti = imageMulti;
    this.imageSingle = imageSingle;
    this.layoutTitle = layoutTitle;
    this.textComment = textComment;
    this.textContent = textContent;
    this.textNickName = textNickName;
    this.textOperationDate = textOperationDate;
    this.textOperationType = textOperationType;
    this.textShare = textShare;
    this.textState = textState;
    this.textTitle = textTitle;
  }

  /**
   * Always the same ConstraintLayout; every child field was looked up beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching, so the returned
   * root has no parent.
   */
  @NonNull
  public static ItemDynamicSingle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicSingle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even with a parent, so inflate returns the inflated root itself while the
    // parent still shapes its layout parameters. Attaching is done below.
    View root = inflater.inflate(R.layout.item_dynamic_single_2, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains the seventeen ids. The root must be a
   * ConstraintLayout, and this is checked only by the cast after every lookup has passed.
   */
  @NonNull
  public static ItemDynamicSingle2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_like;
      // The type is inferred from the variable, so a view of another class under btn_like gives
      // ClassCastException, not the missing-view message.
      CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_more;
      AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_unlock_dynamic;
      AppCompatImageView btnUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockDynamic == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      // If btn_like and icon_tips were both absent, the chain stops at btn_like first. Only the
      // earliest missing id in this sequence is reported.
      id = R.id.icon_tips;
      AppCompatImageView iconTips = ViewBindings.findChildViewById(rootView, id);
      if (iconTips == null) {
        break missingId;
      }

      id = R.id.icon_unlock_dynamic;
      AppCompatImageView iconUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
      if (iconUnlockDynamic == null) {
        break missingId;
      }

      id = R.id.image_multi;
      CorgiFiveImageLayout imageMulti = ViewBindings.findChildViewById(rootView, id);
      if (imageMulti == null) {
        break missingId;
      }

      id = R.id.image_single;
      AppCompatImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
      if (imageSingle == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.text_comment;
      CorgiTextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_operation_date;
      AppCompatTextView textOperationDate = ViewBindings.findChildViewById(rootView, id);
      if (textOperationDate == null) {
        break missingId;
      }

      id = R.id.text_operation_type;
      AppCompatTextView textOperationType = ViewBindings.findChildViewById(rootView, id);
      if (textOperationType == null) {
        break missingId;
      }

      id = R.id.text_share;
      CorgiTextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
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

      return new ItemDynamicSingle2Binding((ConstraintLayout) rootView, btnLike, btnMore,
          btnUnlockDynamic, iconAvatar, iconTips, iconUnlockDynamic, imageMulti, imageSingle,
          layoutTitle, textComment, textContent, textNickName, textOperationDate, textOperationType,
          textShare, textState, textTitle);
    }
    // id still holds the value set just before the failing lookup. For a missing icon_tips the
    // message reads "Missing required view with ID: com.ralbenex.corgi:id/icon_tips".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a binding with a missing view.
    // getResourceName gives the package:type/name form used in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
