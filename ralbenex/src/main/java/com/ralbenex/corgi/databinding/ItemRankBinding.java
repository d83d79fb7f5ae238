/*
 * Wraps the item_rank layout, a CardView root holding a like button of type CorgiLikeButton, an
 * avatar of type CorgiImageView, an image view and two text views. Both inflate overloads build
 * the tree and end in bind. bind finds the five children by id in the order below and builds the
 * holder only when all are present. Otherwise it throws a NullPointerException that names the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;
import com.ralbenex.corgi.widget.view.CorgiImageView;

/**
 * Instances exist only through bind, so all five view fields are filled.
 */
public final class ItemRankBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * One of two fields typed with the app's own widget classes. The layout must declare
   * CorgiLikeButton for btn_like, or assigning the lookup result fails.
   */
  @NonNull
  public final CorgiLikeButton btnLike;

  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textNickName;

  /**
   * Stores views that bind has already checked. The constructor itself checks nothing.
   */
  private ItemRankBinding(@NonNull CardView rootView, @NonNull CorgiLikeButton btnLike,
      @NonNull CorgiImageView iconAvatar, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView textDesc, @NonNull AppCompatTextView textNickName) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.iconAvatar = iconAvatar;
    this.imageView = imageView;
    this.textDesc = textDesc;
    this.textNickName = textNickName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card's layout_ attributes are not resolved and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. parent is used only for layout params, and the addView
    // that follows needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_like;
      CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      // Reached only when every lookup returned a view. The cast requires a CardView root.
      return new ItemRankBinding((CardView) rootView, btnLike, iconAvatar, imageView, textDesc,
          textNickName);
    }
    // getResourceName gives a readable name for the failing id, such as icon_avatar when the
    // avatar view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
