/*
 * Binds the R.layout.activity_evaluate_friend tree, whose top is a LinearLayout, to five typed
 * views: a check box, a text input, a list with its title label, and a submit button. Instances
 * are made only by bind, called directly or after inflate builds the tree, and bind fails with a
 * named error at the first required ID it cannot find.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityEvaluateFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, set once from a lookup that bind has verified as non-null.
   */
  @NonNull
  public final CheckBox checkAnonymous;

  @NonNull
  public final AppCompatEditText inputEvaluate;

  @NonNull
  public final RecyclerView listEvaluate;

  @NonNull
  public final AppCompatTextView listEvaluateTitle;

  @NonNull
  public final MaterialButton submitEvaluate;

  /**
   * Kept private so no instance can exist with a missing view; it only stores views that bind has
   * already checked.
   */
  private ActivityEvaluateFriendBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkAnonymous, @NonNull AppCompatEditText inputEvaluate,
      @NonNull RecyclerView listEvaluate, @NonNull AppCompatTextView listEvaluateTitle,
      @NonNull MaterialButton submitEvaluate) {
    this.rootView = rootView;
    this.checkAnonymous = checkAnonymous;
    this.inputEvaluate = inputEvaluate;
    this.listEvaluate = listEvaluate;
    this.listEvaluateTitle = listEvaluateTitle;
    this.submitEvaluate = submitEvaluate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluateFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null, because the inflated root is added
   * through parent.addView rather than by the inflater.
   */
  @NonNull
  public static ActivityEvaluateFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evaluate_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluateFriendBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after a break id names the missing view. A tree
    // that lacks only submit_evaluate passes the first four checks and reports
    // R.id.submit_evaluate.
    missingId: {
      id = R.id.check_anonymous;
      CheckBox checkAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (checkAnonymous == null) {
        break missingId;
      }

      id = R.id.input_evaluate;
      AppCompatEditText inputEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (inputEvaluate == null) {
        break missingId;
      }

      id = R.id.list_evaluate;
      RecyclerView listEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (listEvaluate == null) {
        break missingId;
      }

      id = R.id.list_evaluate_title;
      AppCompatTextView listEvaluateTitle = ViewBindings.findChildViewById(rootView, id);
      if (listEvaluateTitle == null) {
        break missingId;
      }

      id = R.id.submit_evaluate;
      MaterialButton submitEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (submitEvaluate == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the root itself must also be a
      // LinearLayout or the cast throws ClassCastException.
      return new ActivityEvaluateFriendBinding((LinearLayout) rootView, checkAnonymous,
          inputEvaluate, listEvaluate, listEvaluateTitle, submitEvaluate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
