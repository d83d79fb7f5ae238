/*
 * Binds the basic module's error-state layout: a reload control, an image and an error text under
 * a ConstraintLayout root. The two inflate overloads inflate module_basic_layout_error and pass
 * the result to bind. bind looks up the three children in a fixed order and either returns a
 * complete binding or throws a NullPointerException naming the first missing id.
 */
package com.ralbenex.corgi.module.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.basic.R;

public final class ModuleBasicLayoutErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a text view, so the reload control in this layout is a text widget, and click
   * handling is attached to it like any view.
   */
  @NonNull
  public final AppCompatTextView btnReload;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatTextView tvErrorText;

  private ModuleBasicLayoutErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnReload, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatTextView tvErrorText) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.imageView3 = imageView3;
    this.tvErrorText = tvErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBasicLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBasicLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attachment happens by hand next,
    // so a null parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.module_basic_layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBasicLayoutErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so the break leaves id at the failing view. For
    // example, with btn_reload present and imageView3 missing, the message names imageView3 and
    // tv_error_text is never looked up.
    missingId: {
      id = R.id.btn_reload;
      AppCompatTextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      AppCompatTextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      // All three views were found, and the root is cast to ConstraintLayout; a different root
      // type throws ClassCastException here.
      return new ModuleBasicLayoutErrorBinding((ConstraintLayout) rootView, btnReload, imageView3,
          tvErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
