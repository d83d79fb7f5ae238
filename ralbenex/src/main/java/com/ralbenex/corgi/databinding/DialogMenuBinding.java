/*
 * Binds the views of the dialog_menu layout into typed, final fields so callers reach each one
 * without their own lookups. Either inflate method builds the view tree and hands its root to
 * bind. bind finds the fourteen required children by id in a fixed order and builds the object
 * only once every one is found. The first missing child stops the search and raises a
 * NullPointerException naming that id, while a root that is not a NestedScrollView fails later at
 * the cast.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

/**
 * Instances come only from bind through the private constructor, so every field refers to a view
 * inside the one tree under rootView.
 */
public final class DialogMenuBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out by getRoot with its concrete
   * NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field below is final and, once bind has returned, holds a found child, so none is
   * ever null.
   */
  @NonNull
  public final LinearLayout layoutCacheClear;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final AppCompatTextView textAccountSecurity;

  @NonNull
  public final AppCompatTextView textBlackList;

  @NonNull
  public final AppCompatTextView textCache;

  @NonNull
  public final AppCompatTextView textCustomerService;

  @NonNull
  public final AppCompatTextView textLoginOut;

  @NonNull
  public final AppCompatTextView textMessageNotification;

  @NonNull
  public final AppCompatTextView textMyBill;

  @NonNull
  public final AppCompatTextView textMyPoster;

  @NonNull
  public final AppCompatTextView textMyWallet;

  @NonNull
  public final AppCompatTextView textPrivacyClause;

  @NonNull
  public final AppCompatTextView textUserAgreement;

  @NonNull
  public final AppCompatTextView textVersion;

  /**
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * checks nothing itself.
   */
  private DialogMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout layoutCacheClear, @NonNull LinearLayout layoutFeedback,
      @NonNull AppCompatTextView textAccountSecurity, @NonNull AppCompatTextView textBlackList,
      @NonNull AppCompatTextView textCache, @NonNull AppCompatTextView textCustomerService,
      @NonNull AppCompatTextView textLoginOut, @NonNull AppCompatTextView textMessageNotification,
      @NonNull AppCompatTextView textMyBill, @NonNull AppCompatTextView textMyPoster,
      @NonNull AppCompatTextView textMyWallet, @NonNull AppCompatTextView textPrivacyClause,
      @NonNull AppCompatTextView textUserAgreement, @NonNull AppCompatTextView textVersion) {
    this.rootView = rootView;
    this.layoutCacheClear = layoutCacheClear;
    this.layoutFeedback = layoutFeedback;
    this.textAccountSecurity = textAccountSecurity;
    this.textBlackList = textBlackList;
    this.textCache = textCache;
    this.textCustomerService = textCustomerService;
    this.textLoginOut = textLoginOut;
    this.textMessageNotification = textMessageNotification;
    this.textMyBill = textMyBill;
    this.textMyPoster = textMyPoster;
    this.textMyWallet = textMyWallet;
    this.textPrivacyClause = textPrivacyClause;
    this.textUserAgreement = textUserAgreement;
    this.textVersion = textVersion;
  }

  /**
   * Returns the NestedScrollView that bind cast and stored, so callers get the concrete type
   * without a cast of their own.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no parent to build layout params from for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's own root rather than the
    // parent, while a given parent still supplies fitting layout params.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    // Attaching is done by hand after inflation, and it needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if it throws, the root has already been added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree carrying this layout's ids, not only one produced by inflate.
   */
  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below, skipping
    // the remaining lookups and the constructor.
    missingId: {
      id = R.id.layout_cache_clear;
      LinearLayout layoutCacheClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutCacheClear == null) {
        break missingId;
      }

      id = R.id.layout_feedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      // If layout_cache_clear is found but layout_feedback is not, id still holds
      // R.id.layout_feedback when the block is left, so that id is reported and the later twelve
      // views are never checked.
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.text_account_security;
      AppCompatTextView textAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (textAccountSecurity == null) {
        break missingId;
      }

      id = R.id.text_black_list;
      AppCompatTextView textBlackList = ViewBindings.findChildViewById(rootView, id);
      if (textBlackList == null) {
        break missingId;
      }

      id = R.id.text_cache;
      AppCompatTextView textCache = ViewBindings.findChildViewById(rootView, id);
      if (textCache == null) {
        break missingId;
      }

      id = R.id.text_customer_service;
      AppCompatTextView textCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerService == null) {
        break missingId;
      }

      id = R.id.text_login_out;
      AppCompatTextView textLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (textLoginOut == null) {
        break missingId;
      }

      id = R.id.text_message_notification;
      AppCompatTextView textMessageNotification = ViewBindings.findChildViewById(rootView, id);
      if (textMessageNotification == null) {
        break missingId;
      }

      id = R.id.text_my_bill;
      AppCompatTextView textMyBill = ViewBindings.findChildViewById(rootView, id);
      if (textMyBill == null) {
        break missingId;
      }

      id = R.id.text_my_poster;
      AppCompatTextView textMyPoster = ViewBindings.findChildViewById(rootView, id);
      if (textMyPoster == null) {
        break missingId;
      }

      id = R.id.text_my_wallet;
      AppCompatTextView textMyWallet = ViewBindings.findChildViewById(rootView, id);
      if (textMyWallet == null) {
        break missingId;
      }

      id = R.id.text_privacy_clause;
      AppCompatTextView textPrivacyClause = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyClause == null) {
        break missingId;
      }

      id = R.id.text_user_agreement;
      AppCompatTextView textUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textUserAgreement == null) {
        break missingId;
      }

      id = R.id.text_version;
      AppCompatTextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; a root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new DialogMenuBinding((NestedScrollView) rootView, layoutCacheClear, layoutFeedback,
          textAccountSecurity, textBlackList, textCache, textCustomerService, textLoginOut,
          textMessageNotification, textMyBill, textMyPoster, textMyWallet, textPrivacyClause,
          textUserAgreement, textVersion);
    }
    // getResourceName turns the id into its full package:type/entry name, and it runs only on this
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
