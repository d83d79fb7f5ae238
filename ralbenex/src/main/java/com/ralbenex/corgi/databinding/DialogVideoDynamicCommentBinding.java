/*
 * Gives typed access to the close icon, the comment RecyclerView and three text views of the
 * dialog_video_dynamic_comment layout. Inflation routes through bind, which resolves the five
 * children in a fixed order and throws on the first one it cannot find, so a returned instance
 * never holds a null looked-up field. bind can also be called alone on a view inflated elsewhere,
 * provided its top-level view is a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class DialogVideoDynamicCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconClose;

  /**
   * bind only requires this list to exist; it sets no adapter or layout manager on it, so that is
   * left to the caller.
   */
  @NonNull
  public final RecyclerView listComment;

  @NonNull
  public final AppCompatTextView textComment;

  @NonNull
  public final AppCompatTextView textTips;

  @NonNull
  public final AppCompatTextView textTitle;

  private DialogVideoDynamicCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconClose, @NonNull RecyclerView listComment,
      @NonNull AppCompatTextView textComment, @NonNull AppCompatTextView textTips,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.listComment = listComment;
    this.textComment = textComment;
    this.textTips = textTips;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoDynamicCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoDynamicCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows the parent's layout params; the
    // separate addView below performs the attach, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_dynamic_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoDynamicCommentBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.list_comment;
      RecyclerView listComment = ViewBindings.findChildViewById(rootView, id);
      if (listComment == null) {
        break missingId;
      }

      id = R.id.text_comment;
      AppCompatTextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_tips;
      AppCompatTextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogVideoDynamicCommentBinding((ConstraintLayout) rootView, iconClose,
          listComment, textComment, textTips, textTitle);
    }
    // getResourceName turns the stored int ID back into its "package:id/name" form, so a missing
    // list_comment is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
