/*
 * Binds the activity_modify_phone_in_phone layout: a ConstraintLayout root with a confirm button,
 * a phone input, a plain View (line_phone) and a text view. The inflate overloads create the tree
 * and pass it to bind. bind requires all four IDs and throws on the first one missing, so a
 * returned binding has every field set.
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

public final class ActivityModifyPhoneInPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmByPhone;

  @NonNull
  public final AppCompatEditText inputPhone;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout uses for
   * line_phone.
   */
  @NonNull
  public final View linePhone;

  @NonNull
  public final AppCompatTextView textCode;

  private ActivityModifyPhoneInPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmByPhone, @NonNull AppCompatEditText inputPhone,
      @NonNull View linePhone, @NonNull AppCompatTextView textCode) {
    this.rootView = rootView;
    this.btnConfirmByPhone = btnConfirmByPhone;
    this.inputPhone = inputPhone;
    this.linePhone = linePhone;
    this.textCode = textCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneInPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneInPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_modify_phone_in_phone, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneInPhoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // IDs are checked in the order btn_confirm_by_phone, input_phone, line_phone, text_code; with
    // input_phone and text_code both absent, the message names input_phone.
    missingId: {
      id = R.id.btn_confirm_by_phone;
      MaterialButton btnConfirmByPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmByPhone == null) {
        break missingId;
      }

      id = R.id.input_phone;
      AppCompatEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.line_phone;
      View linePhone = ViewBindings.findChildViewById(rootView, id);
      if (linePhone == null) {
        break missingId;
      }

      id = R.id.text_code;
      AppCompatTextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout and throws ClassCastException
      // if it is any other type.
      return new ActivityModifyPhoneInPhoneBinding((ConstraintLayout) rootView, btnConfirmByPhone,
          inputPhone, linePhone, textCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
