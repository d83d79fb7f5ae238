/*
 * Binds the tips area shown above the message list, a LinearLayout with a notice, a complete-info
 * row and a user-interest card, to typed fields. inflate creates the tree from the layout resource
 * and passes the root to bind. bind looks up ten children by id in a fixed order and reuses the
 * root itself for one more field. A binding is built only when every lookup succeeds; the first
 * missing id ends the process with a NullPointerException naming it.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;

/**
 * Eleven view fields plus the root, all final and non-null once bind returns.
 */
public final class ModuleImLayoutMessageListTopTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView buttonUserInterest;

  /**
   * Plain View type, so any view class under divider_user_interest satisfies the lookup.
   */
  @NonNull
  public final View dividerUserInterest;

  @NonNull
  public final AppCompatImageView iconClose;

  @NonNull
  public final LinearLayout layoutCompleteInfo;

  /**
   * A CardView; the lookup result must be assignable to it.
   */
  @NonNull
  public final CardView layoutUserInterest;

  /**
   * This field is the same object that getRoot() returns, not a separate child.
   */
  @NonNull
  public final LinearLayout moduleImLayoutMessageTranslation;

  @NonNull
  public final AppCompatTextView textCompleteInfo;

  @NonNull
  public final AppCompatTextView textNotice;

  @NonNull
  public final AppCompatTextView textTips;

  @NonNull
  public final AppCompatTextView textUserInterest;

  @NonNull
  public final AppCompatTextView titleUserInterest;

  /**
   * Private, so instances come only from bind after all ten lookups have passed.
   */
  private ModuleImLayoutMessageListTopTipsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView buttonUserInterest, @NonNull View dividerUserInterest,
      @NonNull AppCompatImageView iconClose, @NonNull LinearLayout layoutCompleteInfo,
      @NonNull CardView layoutUserInterest, @NonNull LinearLayout moduleImLayoutMessageTranslation,
      @NonNull AppCompatTextView textCompleteInfo, @NonNull AppCompatTextView textNotice,
      @NonNull AppCompatTextView textTips, @NonNull AppCompatTextView textUserInterest,
      @NonNull AppCompatTextView titleUserInterest) {
    this.rootView = rootView;
    this.buttonUserInterest = buttonUserInterest;
    this.dividerUserInterest = dividerUserInterest;
    this.iconClose = iconClose;
    this.layoutCompleteInfo = layoutCompleteInfo;
    this.layoutUserInterest = layoutUserInterest;
    this.moduleImLayoutMessageTranslation = moduleImLayoutMessageTranslation;
    this.textCompleteInfo = textCompleteInfo;
    this.textNotice = textNotice;
    this.textTips = textTips;
    this.textUserInterest = textUserInterest;
    this.titleUserInterest = titleUserInterest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImLayoutMessageListTopTipsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImLayoutMessageListTopTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, the root is added to parent
    // in the next step.
    View root = inflater.inflate(R.layout.module_im_layout_message_list_top_tips, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImLayoutMessageListTopTipsBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id holding the view that was not found, so the return is
    // skipped.
    missingId: {
      id = R.id.button_user_interest;
      AppCompatTextView buttonUserInterest = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserInterest == null) {
        break missingId;
      }

      id = R.id.divider_user_interest;
      View dividerUserInterest = ViewBindings.findChildViewById(rootView, id);
      if (dividerUserInterest == null) {
        break missingId;
      }

      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.layout_complete_info;
      LinearLayout layoutCompleteInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleteInfo == null) {
        break missingId;
      }

      id = R.id.layout_user_interest;
      CardView layoutUserInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInterest == null) {
        break missingId;
      }

      // The root is used directly for this field, with no id lookup or null check. It sits between
      // two lookups, so it never affects which id is reported. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout moduleImLayoutMessageTranslation = (LinearLayout) rootView;

      id = R.id.text_complete_info;
      AppCompatTextView textCompleteInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCompleteInfo == null) {
        break missingId;
      }

      id = R.id.text_notice;
      AppCompatTextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      id = R.id.text_tips;
      AppCompatTextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.text_user_interest;
      AppCompatTextView textUserInterest = ViewBindings.findChildViewById(rootView, id);
      if (textUserInterest == null) {
        break missingId;
      }

      // Last lookup; passing it means all ten children were found.
      id = R.id.title_user_interest;
      AppCompatTextView titleUserInterest = ViewBindings.findChildViewById(rootView, id);
      if (titleUserInterest == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as
      // moduleImLayoutMessageTranslation.
      return new ModuleImLayoutMessageListTopTipsBinding((LinearLayout) rootView,
          buttonUserInterest, dividerUserInterest, iconClose, layoutCompleteInfo,
          layoutUserInterest, moduleImLayoutMessageTranslation, textCompleteInfo, textNotice,
          textTips, textUserInterest, titleUserInterest);
    }
    // For example, if text_notice is missing, the message ends with "id/text_notice", and
    // text_tips, text_user_interest and title_user_interest are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
