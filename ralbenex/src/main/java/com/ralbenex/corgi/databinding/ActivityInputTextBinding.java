/*
 * Binds the activity_input_text layout, whose ConstraintLayout root holds an editable text field
 * and a tips text view. inflate builds the tree and delegates to bind, which resolves both
 * children and throws NullPointerException naming the first one that is absent.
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

import com.ralbenex.corgi.R;

public final class ActivityInputTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText textContent;

  @NonNull
  public final AppCompatTextView textTips;

  /**
   * Private, so both child references arrive here only after bind has found them non-null.
   */
  private ActivityInputTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText textContent, @NonNull AppCompatTextView textTips) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root rather than the parent because attachToRoot is false.
    // The parent is then joined by hand, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputTextBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // text_content is checked first. If it is missing, text_tips is never looked up and the error
    // names text_content even when both views are absent.
    missingId: {
      id = R.id.text_content;
      AppCompatEditText textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_tips;
      AppCompatTextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityInputTextBinding((ConstraintLayout) rootView, textContent, textTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
