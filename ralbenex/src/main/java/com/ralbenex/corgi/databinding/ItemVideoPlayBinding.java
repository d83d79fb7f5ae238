/*
 * Wraps the item_video_play layout and exposes eleven child views under a ConstraintLayout root,
 * including two project widget types, CorgiLikeButton and PageVideoPlayer, alongside stock image
 * and text views. Both inflate overloads inflate that layout and pass its root to bind. bind
 * resolves the eleven ids in declaration order, from btn_like through video_player, and only
 * builds the binding if every lookup returns a view. The first failure stops the search and
 * becomes a NullPointerException naming that id. Callers use the public fields directly, and the
 * object holds no state beyond these final references.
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
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;
import com.ralbenex.corgi.player.PageVideoPlayer;

/**
 * All eleven fields are final and non-null once bind returns, so callers need no null checks on
 * them.
 */
public final class ItemVideoPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorgiLikeButton btnLike;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconComment;

  @NonNull
  public final AppCompatImageView iconDelete;

  @NonNull
  public final AppCompatImageView iconShare;

  @NonNull
  public final AppCompatTextView textCommentCount;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textShareCount;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final PageVideoPlayer videoPlayer;

  /**
   * Private, so bind is the only path that constructs a binding and guarantees every argument has
   * been checked.
   */
  private ItemVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorgiLikeButton btnLike, @NonNull AppCompatImageView iconAvatar,
      @NonNull AppCompatImageView iconComment, @NonNull AppCompatImageView iconDelete,
      @NonNull AppCompatImageView iconShare, @NonNull AppCompatTextView textCommentCount,
      @NonNull AppCompatTextView textContent, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textShareCount, @NonNull AppCompatTextView textTitle,
      @NonNull PageVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.iconAvatar = iconAvatar;
    this.iconComment = iconComment;
    this.iconDelete = iconDelete;
    this.iconShare = iconShare;
    this.textCommentCount = textCommentCount;
    this.textContent = textContent;
    this.textNickName = textNickName;
    this.textShareCount = textShareCount;
    this.textTitle = textTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root's layout parameters to that container
    // while still returning the unattached root for bind.
    View root = inflater.inflate(R.layout.item_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPlayBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // findChildViewById is generic, so each result is cast to the type of its local variable on
    // assignment. If the view found at btn_like were not a CorgiLikeButton, or the one at
    // video_player not a PageVideoPlayer, a ClassCastException would be thrown instead of reaching
    // the missing-id report.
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

      id = R.id.icon_comment;
      AppCompatImageView iconComment = ViewBindings.findChildViewById(rootView, id);
      if (iconComment == null) {
        break missingId;
      }

      id = R.id.icon_delete;
      AppCompatImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_share;
      AppCompatImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.text_comment_count;
      AppCompatTextView textCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (textCommentCount == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // For example, if the first seven ids resolve but text_nick_name does not, id holds
      // text_nick_name at the break, and text_share_count, text_title and video_player are never
      // searched.
      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_share_count;
      AppCompatTextView textShareCount = ViewBindings.findChildViewById(rootView, id);
      if (textShareCount == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // video_player is checked last, so a missing player is reported only after all ten preceding
      // views were found.
      id = R.id.video_player;
      PageVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list; several adjacent
      // parameters share a type, so a swap would compile and bind the wrong view.
      return new ItemVideoPlayBinding((ConstraintLayout) rootView, btnLike, iconAvatar, iconComment,
          iconDelete, iconShare, textCommentCount, textContent, textNickName, textShareCount,
          textTitle, videoPlayer);
    }
    // The numeric id held at the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
