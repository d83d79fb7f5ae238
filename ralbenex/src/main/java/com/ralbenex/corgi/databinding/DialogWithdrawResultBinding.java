/*
 * Gives typed access to the seven views of the dialog_withdraw_result layout: a confirm button,
 * title and content text, the text_wechat_no and text_withdraw_code values and their matching copy
 * text views. Inflation goes through bind, which looks up all seven children in order and throws
 * on the first one missing, so every looked-up field of a returned instance is set. The root must
 * be a LinearLayout or bind's cast fails.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogWithdrawResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final AppCompatTextView textContent;

  /**
   * Declared as plain TextView, unlike the AppCompatTextView title and content, so only TextView
   * methods are available through this field without a cast.
   */
  @NonNull
  public final TextView textCopyWechatNo;

  @NonNull
  public final TextView textCopyWithdrawCode;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final TextView textWechatNo;

  @NonNull
  public final TextView textWithdrawCode;

  private DialogWithdrawResultBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull AppCompatTextView textContent,
      @NonNull TextView textCopyWechatNo, @NonNull TextView textCopyWithdrawCode,
      @NonNull AppCompatTextView textTitle, @NonNull TextView textWechatNo,
      @NonNull TextView textWithdrawCode) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.textContent = textContent;
    this.textCopyWechatNo = textCopyWechatNo;
    this.textCopyWithdrawCode = textCopyWithdrawCode;
    this.textTitle = textTitle;
    this.textWechatNo = textWechatNo;
    this.textWithdrawCode = textWithdrawCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout_width and layout_height attributes have no container to
    // resolve against, so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches via addView below, so bind receives the
    // layout's own root rather than the parent, which it could not cast to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_withdraw_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawResultBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first required view that is missing.
    int id;
    // Lookups run in the order below with id reassigned first, so a layout lacking both
    // text_wechat_no and text_withdraw_code reports only text_wechat_no.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_copy_wechat_no;
      TextView textCopyWechatNo = ViewBindings.findChildViewById(rootView, id);
      if (textCopyWechatNo == null) {
        break missingId;
      }

      id = R.id.text_copy_withdraw_code;
      TextView textCopyWithdrawCode = ViewBindings.findChildViewById(rootView, id);
      if (textCopyWithdrawCode == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_wechat_no;
      TextView textWechatNo = ViewBindings.findChildViewById(rootView, id);
      if (textWechatNo == null) {
        break missingId;
      }

      id = R.id.text_withdraw_code;
      TextView textWithdrawCode = ViewBindings.findChildViewById(rootView, id);
      if (textWithdrawCode == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the root is any other type; it
      // runs only after all seven views were found.
      return new DialogWithdrawResultBinding((LinearLayout) rootView, btnConfirm, textContent,
          textCopyWechatNo, textCopyWithdrawCode, textTitle, textWechatNo, textWithdrawCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
