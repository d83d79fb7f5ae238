/*
 * Binds the activity_want_match_list layout, rooted in a ConstraintLayout, to four required views:
 * a MaterialButton, a RecyclerView and two text views. inflate produces the tree, and bind
 * resolves each ID in order. bind returns a filled instance or throws a NullPointerException with
 * the name of the first ID it could not find.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityWantMatchListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUnlock;

  /**
   * Found by ID only; bind sets no adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView listUser;

  @NonNull
  public final AppCompatTextView textCenterTitle;

  @NonNull
  public final AppCompatTextView textTitleDesc;

  private ActivityWantMatchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUnlock, @NonNull RecyclerView listUser,
      @NonNull AppCompatTextView textCenterTitle, @NonNull AppCompatTextView textTitleDesc) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.listUser = listUser;
    this.textCenterTitle = textCenterTitle;
    this.textTitleDesc = textTitleDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWantMatchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWantMatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching happens on the next line, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_want_match_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWantMatchListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return and lands on the throw with id still set to the failing
    // lookup. For example, if btn_unlock resolves but list_user does not, the message names
    // list_user and the two text views are never searched.
    missingId: {
      id = R.id.btn_unlock;
      MaterialButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.list_user;
      RecyclerView listUser = ViewBindings.findChildViewById(rootView, id);
      if (listUser == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.text_title_desc;
      AppCompatTextView textTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDesc == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups have succeeded.
      return new ActivityWantMatchListBinding((ConstraintLayout) rootView, btnUnlock, listUser,
          textCenterTitle, textTitleDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
