/*
 * Holds typed references to twenty views of the activity_vip_activate layout, so callers reach
 * them without their own ID lookups. inflate creates the view tree and forwards its root to bind.
 * bind searches that root for each required ID in turn and builds an instance only when all twenty
 * are found; otherwise it throws a NullPointerException naming the first absent ID. Every
 * reference is final and set once in the private constructor, so an instance never changes after
 * bind returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityVipActivateBinding implements ViewBinding {

  /**
   * Root of the layout. bind casts the supplied view to LinearLayout only in its final return, so
   * a different root type fails with ClassCastException after all twenty lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnPay;

  @NonNull
  public final AppCompatImageView iconActivatedAvatar;

  @NonNull
  public final AppCompatImageView iconBack;

  @NonNull
  public final AppCompatImageView iconNotActiveAvatar;

  @NonNull
  public final ConstraintLayout layoutActivated;

  /**
   * Declared as plain View, so bind accepts the view with ID layout_header_background whatever its
   * class. Every other field requires the class it is declared with.
   */
  @NonNull
  public final View layoutHeaderBackground;

  @NonNull
  public final ConstraintLayout layoutNotActive;

  @NonNull
  public final LinearLayout layoutPrivacyClause;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutUserAgreement;

  /**
   * listPrice and listPrivilege are separate RecyclerView instances found by distinct IDs. This
   * binding sets neither an adapter nor a layout manager on either of them.
   */
  @NonNull
  public final RecyclerView listPrice;

  @NonNull
  public final RecyclerView listPrivilege;

  @NonNull
  public final AppCompatTextView textActivatedDueDate;

  @NonNull
  public final AppCompatTextView textActivatedNickname;

  @NonNull
  public final AppCompatTextView textActivatedRemainingDays;

  @NonNull
  public final AppCompatTextView textConsentClause;

  @NonNull
  public final AppCompatTextView textNotActiveDesc;

  @NonNull
  public final AppCompatTextView textNotActiveNickname;

  @NonNull
  public final AppCompatTextView textPriceDesc;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so bind is the only way to obtain an instance. It receives the root and twenty views
   * that have already been checked for null, and only stores them.
   */
  private ActivityVipActivateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnPay, @NonNull AppCompatImageView iconActivatedAvatar,
      @NonNull AppCompatImageView iconBack, @NonNull AppCompatImageView iconNotActiveAvatar,
      @NonNull ConstraintLayout layoutActivated, @NonNull View layoutHeaderBackground,
      @NonNull ConstraintLayout layoutNotActive, @NonNull LinearLayout layoutPrivacyClause,
      @NonNull ConstraintLayout layoutTitle, @NonNull LinearLayout layoutUserAgreement,
      @NonNull RecyclerView listPrice, @NonNull RecyclerView listPrivilege,
      @NonNull AppCompatTextView textActivatedDueDate,
      @NonNull AppCompatTextView textActivatedNickname,
      @NonNull AppCompatTextView textActivatedRemainingDays,
      @NonNull AppCompatTextView textConsentClause, @NonNull AppCompatTextView textNotActiveDesc,
      @NonNull AppCompatTextView textNotActiveNickname, @NonNull AppCompatTextView textPriceDesc,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.iconActivatedAvatar = iconActivatedAvatar;
    this.iconBack = iconBack;
    this.iconNotActiveAvatar = iconNotActiveAvatar;
    this.layoutActivated = layoutActivated;
    this.layoutHeaderBackground = layoutHeaderBackground;
    this.layoutNotActive = layoutNotActive;
    this.layoutPrivacyClause = layoutPrivacyClause;
    this.layoutTitle = layoutTitle;
    this.layoutUserAgreement = layoutUserAgreement;
    this.listPrice = listPrice;
    this.listPrivilege = listPrivilege;
    this.textActivatedDueDate = textActivatedDueDate;
    this.textActivatedNickname = textActivatedNickname;
    this.textActivatedRemainingDays = textActivatedRemainingDays;
    this.textConsentClause = textConsentClause;
    this.textNotActiveDesc = textNotActiveDesc;
    this.textNotActiveNickname = textNotActiveNickname;
    this.textPriceDesc = textPriceDesc;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same LinearLayout on every call. Its return type is narrower than the View the
   * ViewBinding interface declares, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's own layout_* attributes are not turned into
    // layout params. Whoever adds the root later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to build layout params. attachToRoot stays false and
    // the add is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_vip_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVipActivateBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns each failed lookup into a jump to the throw after it. id is
    // overwritten before every search, so after a break it holds exactly the ID that was not
    // found.
    missingId: {
      id = R.id.btn_pay;
      // The generic lookup returns the type of the local it is assigned to. A view with this ID
      // but of another class would raise ClassCastException here rather than be stored.
      AppCompatTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.icon_activated_avatar;
      AppCompatImageView iconActivatedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconActivatedAvatar == null) {
        break missingId;
      }

      id = R.id.icon_back;
      AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_not_active_avatar;
      AppCompatImageView iconNotActiveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconNotActiveAvatar == null) {
        break missingId;
      }

      id = R.id.layout_activated;
      ConstraintLayout layoutActivated = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivated == null) {
        break missingId;
      }

      id = R.id.layout_header_background;
      View layoutHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderBackground == null) {
        break missingId;
      }

      id = R.id.layout_not_active;
      ConstraintLayout layoutNotActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotActive == null) {
        break missingId;
      }

      id = R.id.layout_privacy_clause;
      LinearLayout layoutPrivacyClause = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyClause == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_user_agreement;
      LinearLayout layoutUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserAgreement == null) {
        break missingId;
      }

      // The order of checks decides what is reported. If both list_price and text_title were
      // absent, the error names list_price, because the block exits at the first null and
      // text_title is never searched.
      id = R.id.list_price;
      RecyclerView listPrice = ViewBindings.findChildViewById(rootView, id);
      if (listPrice == null) {
        break missingId;
      }

      id = R.id.list_privilege;
      RecyclerView listPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (listPrivilege == null) {
        break missingId;
      }

      id = R.id.text_activated_due_date;
      AppCompatTextView textActivatedDueDate = ViewBindings.findChildViewById(rootView, id);
      if (textActivatedDueDate == null) {
        break missingId;
      }

      id = R.id.text_activated_nickname;
      AppCompatTextView textActivatedNickname = ViewBindings.findChildViewById(rootView, id);
      if (textActivatedNickname == null) {
        break missingId;
      }

      id = R.id.text_activated_remaining_days;
      AppCompatTextView textActivatedRemainingDays = ViewBindings.findChildViewById(rootView, id);
      if (textActivatedRemainingDays == null) {
        break missingId;
      }

      id = R.id.text_consent_clause;
      AppCompatTextView textConsentClause = ViewBindings.findChildViewById(rootView, id);
      if (textConsentClause == null) {
        break missingId;
      }

      id = R.id.text_not_active_desc;
      AppCompatTextView textNotActiveDesc = ViewBindings.findChildViewById(rootView, id);
      if (textNotActiveDesc == null) {
        break missingId;
      }

      id = R.id.text_not_active_nickname;
      AppCompatTextView textNotActiveNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNotActiveNickname == null) {
        break missingId;
      }

      id = R.id.text_price_desc;
      AppCompatTextView textPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null.
      return new ActivityVipActivateBinding((LinearLayout) rootView, btnPay, iconActivatedAvatar,
          iconBack, iconNotActiveAvatar, layoutActivated, layoutHeaderBackground, layoutNotActive,
          layoutPrivacyClause, layoutTitle, layoutUserAgreement, listPrice, listPrivilege,
          textActivatedDueDate, textActivatedNickname, textActivatedRemainingDays,
          textConsentClause, textNotActiveDesc, textNotActiveNickname, textPriceDesc, textTitle);
    }
    // getResourceName gives the package:type/entry form, so when btn_pay is missing the message
    // ends in id/btn_pay rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
