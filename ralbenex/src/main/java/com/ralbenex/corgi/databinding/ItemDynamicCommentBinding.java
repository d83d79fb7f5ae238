/*
 * Binds the item_dynamic_comment layout: a ConstraintLayout root with a CorgiLikeButton, avatar
 * and more icons, a LinearLayout reply area, and text views for content, date, nickname and reply.
 * Inflating gives the view to bind, which finds the eight children by id in a fixed order and
 * passes them to the private constructor. The first id that cannot be found ends the search and
 * becomes a NullPointerException naming it, so no partial binding is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;

public final class ItemDynamicCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CorgiLikeButton; a view of another type under btn_like fails with ClassCastException
   * when it is assigned in bind.
   */
  @NonNull
  public final CorgiLikeButton btnLike;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconMore;

  @NonNull
  public final LinearLayout layoutReply;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textDate;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textReply;

  private ItemDynamicCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorgiLikeButton btnLike, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatImageView iconMore, @NonNull LinearLayout layoutReply,
      @NonNull AppCompatTextView textContent, @NonNull AppCompatTextView textDate,
      @NonNull AppCompatTextView textNickName, @NonNull AppCompatTextView textReply) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.iconAvatar = iconAvatar;
    this.iconMore = iconMore;
    this.layoutReply = layoutReply;
    this.textContent = textContent;
    this.textDate = textDate;
    this.textNickName = textNickName;
    this.textReply = textReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent shortcut: the root is not attached and gets no parent layout params.
   */
  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still using parent for layout params.
    // attachToParent true with a null parent throws at addView.
    View view = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemDynamicCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: a layout that has btn_like, icon_avatar and icon_more but no layout_reply breaks
    // with id at R.id.layout_reply, and the four text views are never searched.
    missingId: {
      id = R.id.btn_like;
      CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_more;
      AppCompatImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.layout_reply;
      LinearLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_date;
      AppCompatTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_reply;
      AppCompatTextView textReply = ViewBindings.findChildViewById(rootView, id);
      if (textReply == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root has another
      // type.
      return new ItemDynamicCommentBinding((ConstraintLayout) rootView, btnLike, iconAvatar,
          iconMore, layoutReply, textContent, textDate, textNickName, textReply);
    }
    // Resolves the numeric id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
