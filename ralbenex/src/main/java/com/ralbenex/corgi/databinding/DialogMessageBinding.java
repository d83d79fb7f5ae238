/*
 * Binds the views of the dialog_message layout into final fields: five image buttons, two
 * RecyclerViews, a SwitchButton, a title text view and a further image view. inflate builds the
 * tree and passes its root to bind, which looks up the ten children by id in a fixed order. bind
 * fails on the first child that is absent, and it accepts only a LinearLayout root because it
 * casts to that type after all lookups pass.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.SwitchButton;

/**
 * Holds only references; the fields are set once in the private constructor and never reassigned.
 */
public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBeLiked;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatImageView btnComment;

  @NonNull
  public final AppCompatImageView btnEvaluate;

  @NonNull
  public final AppCompatImageView btnLike;

  /**
   * Both lists are exposed as found, and this class sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView listMessage;

  @NonNull
  public final RecyclerView listNewMatch;

  /**
   * Typed as the library's SwitchButton, so bind needs the view under online_switch to be of that
   * class.
   */
  @NonNull
  public final SwitchButton onlineSwitch;

  @NonNull
  public final AppCompatTextView textMessageTitle;

  @NonNull
  public final AppCompatImageView textMessageTitleHelp;

  /**
   * Reachable only from bind, which has already checked every argument for null.
   */
  private DialogMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBeLiked, @NonNull AppCompatImageView btnClose,
      @NonNull AppCompatImageView btnComment, @NonNull AppCompatImageView btnEvaluate,
      @NonNull AppCompatImageView btnLike, @NonNull RecyclerView listMessage,
      @NonNull RecyclerView listNewMatch, @NonNull SwitchButton onlineSwitch,
      @NonNull AppCompatTextView textMessageTitle,
      @NonNull AppCompatImageView textMessageTitleHelp) {
    this.rootView = rootView;
    this.btnBeLiked = btnBeLiked;
    this.btnClose = btnClose;
    this.btnComment = btnComment;
    this.btnEvaluate = btnEvaluate;
    this.btnLike = btnLike;
    this.listMessage = listMessage;
    this.listNewMatch = listNewMatch;
    this.onlineSwitch = onlineSwitch;
    this.textMessageTitle = textMessageTitle;
    this.textMessageTitleHelp = textMessageTitleHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; a given parent only supplies
    // layout params at this step.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: with btn_be_liked, btn_close and btn_comment present but btn_evaluate absent, the
    // break leaves id at R.id.btn_evaluate, and the message names that view.
    missingId: {
      id = R.id.btn_be_liked;
      AppCompatImageView btnBeLiked = ViewBindings.findChildViewById(rootView, id);
      if (btnBeLiked == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      AppCompatImageView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_evaluate;
      AppCompatImageView btnEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (btnEvaluate == null) {
        break missingId;
      }

      id = R.id.btn_like;
      AppCompatImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.list_message;
      RecyclerView listMessage = ViewBindings.findChildViewById(rootView, id);
      if (listMessage == null) {
        break missingId;
      }

      id = R.id.list_new_match;
      RecyclerView listNewMatch = ViewBindings.findChildViewById(rootView, id);
      if (listNewMatch == null) {
        break missingId;
      }

      id = R.id.online_switch;
      // findChildViewById returns whatever type the variable asks for, so a view of another class
      // under this id fails with ClassCastException at this assignment rather than with the
      // missing-view message.
      SwitchButton onlineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlineSwitch == null) {
        break missingId;
      }

      id = R.id.text_message_title;
      AppCompatTextView textMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMessageTitle == null) {
        break missingId;
      }

      id = R.id.text_message_title_help;
      AppCompatImageView textMessageTitleHelp = ViewBindings.findChildViewById(rootView, id);
      if (textMessageTitleHelp == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all ten lookups have passed.
      return new DialogMessageBinding((LinearLayout) rootView, btnBeLiked, btnClose, btnComment,
          btnEvaluate, btnLike, listMessage, listNewMatch, onlineSwitch, textMessageTitle,
          textMessageTitleHelp);
    }
    // The resource name is looked up only when a view is missing, so successful binds never touch
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
