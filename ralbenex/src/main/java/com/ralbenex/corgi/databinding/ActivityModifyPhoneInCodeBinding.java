/*
 * Binds the activity_modify_phone_in_code layout: a ConstraintLayout root with two buttons, an SMS
 * code input, a plain View (line_sms_code) and a phone number text view. inflate creates the tree
 * and calls bind, which resolves the five IDs in order. bind either returns a binding with every
 * field set or throws a NullPointerException naming the first ID not found. The binding keeps
 * references only; no input handling happens here.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityModifyPhoneInCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmByCode;

  @NonNull
  public final MaterialButton btnSendSmsCode;

  /**
   * AppCompatEditText for the code entry; reading or checking its text is left to the holder of
   * the binding.
   */
  @NonNull
  public final AppCompatEditText inputSmsCode;

  /**
   * Typed as plain View, so the lookup for line_sms_code accepts any view class without a cast
   * error.
   */
  @NonNull
  public final View lineSmsCode;

  @NonNull
  public final AppCompatTextView textEnteredPhoneNo;

  private ActivityModifyPhoneInCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmByCode, @NonNull MaterialButton btnSendSmsCode,
      @NonNull AppCompatEditText inputSmsCode, @NonNull View lineSmsCode,
      @NonNull AppCompatTextView textEnteredPhoneNo) {
    this.rootView = rootView;
    this.btnConfirmByCode = btnConfirmByCode;
    this.btnSendSmsCode = btnSendSmsCode;
    this.inputSmsCode = inputSmsCode;
    this.lineSmsCode = lineSmsCode;
    this.textEnteredPhoneNo = textEnteredPhoneNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneInCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneInCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot stays false, so the layout's own
    // root comes back for bind.
    View root = inflater.inflate(R.layout.activity_modify_phone_in_code, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneInCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // btn_confirm_by_code is checked before btn_send_sms_code, so a layout lacking both reports
    // btn_confirm_by_code.
    missingId: {
      id = R.id.btn_confirm_by_code;
      MaterialButton btnConfirmByCode = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmByCode == null) {
        break missingId;
      }

      id = R.id.btn_send_sms_code;
      MaterialButton btnSendSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendSmsCode == null) {
        break missingId;
      }

      id = R.id.input_sms_code;
      AppCompatEditText inputSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inputSmsCode == null) {
        break missingId;
      }

      id = R.id.line_sms_code;
      View lineSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (lineSmsCode == null) {
        break missingId;
      }

      id = R.id.text_entered_phone_no;
      AppCompatTextView textEnteredPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (textEnteredPhoneNo == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new ActivityModifyPhoneInCodeBinding((ConstraintLayout) rootView, btnConfirmByCode,
          btnSendSmsCode, inputSmsCode, lineSmsCode, textEnteredPhoneNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
