/*
 * Binds the dialog_user_need_know layout to two buttons and two text views under a
 * ConstraintLayout root. inflate turns the layout resource into views and passes the root to bind.
 * bind looks up btn_agree, btn_disagree, text_center_title and text_content in that order. The
 * first missing id ends the lookups with a NullPointerException carrying its resource name, so a
 * returned binding always has all four fields set.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogUserNeedKnowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnAgree;

  public final MaterialButton btnDisagree;

  public final AppCompatTextView textCenterTitle;

  public final AppCompatTextView textContent;

  /**
   * Private and called only by bind once every lookup returned a view, which is what keeps the
   * public fields non-null.
   */
  private DialogUserNeedKnowBinding(ConstraintLayout rootView, MaterialButton btnAgree,
      MaterialButton btnDisagree, AppCompatTextView textCenterTitle, AppCompatTextView textContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.textCenterTitle = textCenterTitle;
    this.textContent = textContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserNeedKnowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserNeedKnowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for it even when
    // attachToParent is false and the view is not added.
    View root = inflater.inflate(R.layout.dialog_user_need_know, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserNeedKnowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside this block so that after a break it still holds the id whose lookup
    // returned null.
    missingId: {
      id = R.id.btn_agree;
      MaterialButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      MaterialButton btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new DialogUserNeedKnowBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
          textCenterTitle, textContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
