/*
 * Binds the dialog_tips layout to two buttons and two text views under a ConstraintLayout root.
 * inflate builds the view tree and passes the root to bind. bind looks up btn_cancel, btn_confirm,
 * text_content and text_title in that order and throws NullPointerException naming the first id it
 * cannot find; otherwise every public field is set and non-null.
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

public final class DialogTipsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnConfirm;

  public final AppCompatTextView textContent;

  public final AppCompatTextView textTitle;

  /**
   * Only bind calls this, after all four lookups have succeeded; parameters are positional and
   * must match the order in which bind passes them.
   */
  private DialogTipsBinding(ConstraintLayout rootView, MaterialButton btnCancel,
      MaterialButton btnConfirm, AppCompatTextView textContent, AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate LayoutParams from, so the
    // root's own layout attributes are not applied until it is placed in a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set, and the code after it turns that
    // id into a resource name for the message.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogTipsBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, textContent,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
