/*
 * Binds the activity_login layout, whose ConstraintLayout root holds three buttons, a checkbox,
 * two edit fields, two plain views and four text views. inflate builds the tree and hands its root
 * to bind. bind searches for the twelve children in a fixed order and creates the binding only
 * when all are found. The first missing view stops the search, and a NullPointerException names it
 * by resource name, so a binding that exists has every public field non-null.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnQuick;

  @NonNull
  public final MaterialButton btnSendSmsCode;

  @NonNull
  public final CheckBox checkClause;

  @NonNull
  public final AppCompatEditText inputPhone;

  @NonNull
  public final AppCompatEditText inputSmsCode;

  /**
   * Declared as plain View, so the lookup accepts any widget under this id and only its presence
   * is checked.
   */
  @NonNull
  public final View linePhone;

  /**
   * Also a plain View, so any widget type under line_sms_code satisfies the lookup.
   */
  @NonNull
  public final View lineSmsCode;

  @NonNull
  public final AppCompatTextView textCenterTitle;

  @NonNull
  public final AppCompatTextView textClause;

  @NonNull
  public final AppCompatTextView textCode;

  @NonNull
  public final AppCompatTextView textLoginTips;

  /**
   * Private so that construction happens only in bind, after all twelve lookups have returned
   * non-null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnQuick, @NonNull MaterialButton btnSendSmsCode,
      @NonNull CheckBox checkClause, @NonNull AppCompatEditText inputPhone,
      @NonNull AppCompatEditText inputSmsCode, @NonNull View linePhone, @NonNull View lineSmsCode,
      @NonNull AppCompatTextView textCenterTitle, @NonNull AppCompatTextView textClause,
      @NonNull AppCompatTextView textCode, @NonNull AppCompatTextView textLoginTips) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnQuick = btnQuick;
    this.btnSendSmsCode = btnSendSmsCode;
    this.checkClause = checkClause;
    this.inputPhone = inputPhone;
    this.inputSmsCode = inputSmsCode;
    this.linePhone = linePhone;
    this.lineSmsCode = lineSmsCode;
    this.textCenterTitle = textCenterTitle;
    this.textClause = textClause;
    this.textCode = textCode;
    this.textLoginTips = textLoginTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller receives a detached
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind needs. The
    // parent, if given, only supplies layout params until addView attaches the root. A null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // Lookups follow field order, from btn_login to text_login_tips, and id is reassigned before
    // each one. Example: if only text_code is missing, ten lookups succeed, the eleventh breaks
    // out, text_login_tips is never searched, and the message names text_code.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_quick;
      MaterialButton btnQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnQuick == null) {
        break missingId;
      }

      id = R.id.btn_send_sms_code;
      MaterialButton btnSendSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendSmsCode == null) {
        break missingId;
      }

      id = R.id.check_clause;
      CheckBox checkClause = ViewBindings.findChildViewById(rootView, id);
      if (checkClause == null) {
        break missingId;
      }

      id = R.id.input_phone;
      AppCompatEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_sms_code;
      AppCompatEditText inputSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inputSmsCode == null) {
        break missingId;
      }

      id = R.id.line_phone;
      // The generic lookup infers View here, so no particular widget type is required under
      // line_phone.
      View linePhone = ViewBindings.findChildViewById(rootView, id);
      if (linePhone == null) {
        break missingId;
      }

      id = R.id.line_sms_code;
      View lineSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (lineSmsCode == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.text_clause;
      AppCompatTextView textClause = ViewBindings.findChildViewById(rootView, id);
      if (textClause == null) {
        break missingId;
      }

      id = R.id.text_code;
      AppCompatTextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.text_login_tips;
      AppCompatTextView textLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (textLoginTips == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root element. Any other root type throws
      // ClassCastException at this point instead of reporting a missing view.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnQuick,
          btnSendSmsCode, checkClause, inputPhone, inputSmsCode, linePhone, lineSmsCode,
          textCenterTitle, textClause, textCode, textLoginTips);
    }
    // Reached only through a break, so id still holds the identifier whose lookup came back null.
    // getResourceName supplies its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
