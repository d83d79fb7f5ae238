/*
 * Binds the dialog_customer_service layout, whose root is a LinearLayout with one MaterialButton
 * and two TextViews. inflate builds the tree and calls bind, which checks btn_confirm,
 * btn_copy_wechat and text_wechat in that order and throws a NullPointerException naming the first
 * id not found.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * btnCopyWechat is typed TextView, so only TextView methods are available on it without a cast;
   * the binding attaches no click handling.
   */
  @NonNull
  public final TextView btnCopyWechat;

  @NonNull
  public final TextView textWechat;

  private DialogCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull TextView btnCopyWechat,
      @NonNull TextView textWechat) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnCopyWechat = btnCopyWechat;
    this.textWechat = textWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes the root's LayoutParams here; the attach below requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomerServiceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_copy_wechat;
      TextView btnCopyWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyWechat == null) {
        break missingId;
      }

      id = R.id.text_wechat;
      TextView textWechat = ViewBindings.findChildViewById(rootView, id);
      if (textWechat == null) {
        break missingId;
      }

      // This root must be a LinearLayout rather than a ConstraintLayout; a different root type
      // throws ClassCastException at this cast after all three lookups have succeeded.
      return new DialogCustomerServiceBinding((LinearLayout) rootView, btnConfirm, btnCopyWechat,
          textWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
