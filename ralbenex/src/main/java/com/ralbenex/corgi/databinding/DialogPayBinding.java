/*
 * Wraps the dialog_pay layout. The one-argument inflate delegates with a null parent and no
 * attaching, and both overloads pass the inflated root to bind. bind looks up seven child views by
 * id and stores them with the root in public final fields. It checks the ids in a fixed order and
 * throws NullPointerException naming the first one it cannot find, so an instance exists only when
 * every field is non-null.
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

public final class DialogPayBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as ConstraintLayout because bind casts the passed
   * view to that type.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView btnAlipayPay;

  public final AppCompatImageView btnWechatPay;

  public final AppCompatImageView iconClose;

  public final AppCompatTextView textAgreement;

  public final AppCompatTextView textAmount;

  public final AppCompatTextView textDesc;

  public final AppCompatTextView textTitle;

  /**
   * Private, so bind is the only way in, and bind calls this only after every lookup has
   * succeeded.
   */
  private DialogPayBinding(ConstraintLayout rootView, AppCompatImageView btnAlipayPay,
      AppCompatImageView btnWechatPay, AppCompatImageView iconClose,
      AppCompatTextView textAgreement, AppCompatTextView textAmount, AppCompatTextView textDesc,
      AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnAlipayPay = btnAlipayPay;
    this.btnWechatPay = btnWechatPay;
    this.iconClose = iconClose;
    this.textAgreement = textAgreement;
    this.textAmount = textAmount;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is done
    // by hand below; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id still holding the lookup that failed; if several views are missing, the first in this
    // order is the one reported.
    missingId: {
      id = R.id.btn_alipay_pay;
      AppCompatImageView btnAlipayPay = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipayPay == null) {
        break missingId;
      }

      id = R.id.btn_wechat_pay;
      AppCompatImageView btnWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatPay == null) {
        break missingId;
      }

      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.text_agreement;
      AppCompatTextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.text_amount;
      AppCompatTextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DialogPayBinding((ConstraintLayout) rootView, btnAlipayPay, btnWechatPay,
          iconClose, textAgreement, textAmount, textDesc, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
