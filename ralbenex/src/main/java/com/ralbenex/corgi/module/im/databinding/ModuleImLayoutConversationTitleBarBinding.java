/*
 * Binds the conversation title bar layout to typed fields for its follow button, left icon,
 * avatar, centre title, and left title and subtitle. inflate builds the tree from the layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind checks the six ids
 * one after another and constructs the binding only if all are present, so a returned instance
 * never has a null field. The first id that is absent is reported through a NullPointerException
 * carrying its resource name.
 */
package com.ralbenex.corgi.module.im.databinding;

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

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;
import com.ralbenex.corgi.widget.view.CorgiTextView;

/**
 * Holds the root plus six children; all references are final and set once in the constructor.
 */
public final class ModuleImLayoutConversationTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CorgiTextView, so the layout element with this id must be that class or a subclass of
   * it.
   */
  @NonNull
  public final CorgiTextView btnFollow;

  @NonNull
  public final AppCompatImageView iconLeft;

  /**
   * Typed as CorgiImageView, so the view found under image_avatar must be assignable to it.
   */
  @NonNull
  public final CorgiImageView imageAvatar;

  @NonNull
  public final AppCompatTextView textCenterTitle;

  @NonNull
  public final AppCompatTextView textLeftSubTitle;

  @NonNull
  public final AppCompatTextView textLeftTitle;

  /**
   * Private, so callers obtain instances only through bind.
   */
  private ModuleImLayoutConversationTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorgiTextView btnFollow, @NonNull AppCompatImageView iconLeft,
      @NonNull CorgiImageView imageAvatar, @NonNull AppCompatTextView textCenterTitle,
      @NonNull AppCompatTextView textLeftSubTitle, @NonNull AppCompatTextView textLeftTitle) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.iconLeft = iconLeft;
    this.imageAvatar = imageAvatar;
    this.textCenterTitle = textCenterTitle;
    this.textLeftSubTitle = textLeftSubTitle;
    this.textLeftTitle = textLeftTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImLayoutConversationTitleBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImLayoutConversationTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.module_im_layout_conversation_title_bar, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImLayoutConversationTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block, leaving id set to the view that was missing and
    // skipping the return.
    missingId: {
      // Checked first, so a layout missing the follow button fails before any other view is looked
      // up.
      id = R.id.btn_follow;
      CorgiTextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      CorgiImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.text_left_sub_title;
      AppCompatTextView textLeftSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLeftSubTitle == null) {
        break missingId;
      }

      id = R.id.text_left_title;
      AppCompatTextView textLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLeftTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ModuleImLayoutConversationTitleBarBinding((ConstraintLayout) rootView, btnFollow,
          iconLeft, imageAvatar, textCenterTitle, textLeftSubTitle, textLeftTitle);
    }
    // Reports only the first missing id; for example, if text_center_title is absent, the message
    // ends with "id/text_center_title" and both left titles go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
