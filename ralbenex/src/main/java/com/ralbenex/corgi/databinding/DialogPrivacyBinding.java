/*
 * Binds the dialog_privacy layout, whose root is a LinearLayout, to one button and three text
 * views held in public final fields. Both inflate overloads end in bind, which looks the four ids
 * up in order. It throws NullPointerException naming the first missing one, so a built instance
 * has no null fields.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogPrivacyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton btnConfirm;

  public final AppCompatTextView textCancel;

  public final AppCompatTextView textContent;

  public final AppCompatTextView textTitle;

  /**
   * Reached only from bind, after all four lookups returned non-null views.
   */
  private DialogPrivacyBinding(LinearLayout rootView, MaterialButton btnConfirm,
      AppCompatTextView textCancel, AppCompatTextView textContent, AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.textCancel = textCancel;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled here rather than by the inflater, so the view joins parent only when
    // asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id set to that view's id, so the message built after the
    // block names the missing view rather than the first one checked.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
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

      // Unlike the other dialogs here, the root is cast to LinearLayout; a root of another type
      // throws ClassCastException.
      return new DialogPrivacyBinding((LinearLayout) rootView, btnConfirm, textCancel, textContent,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
