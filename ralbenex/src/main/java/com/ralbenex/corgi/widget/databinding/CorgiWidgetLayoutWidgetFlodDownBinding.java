/*
 * Wraps the fold-down layout, whose root is a FrameLayout, without binding any children; inflate
 * creates it and bind only checks and casts the root.
 */
package com.ralbenex.corgi.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.corgi.widget.R;

public final class CorgiWidgetLayoutWidgetFlodDownBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CorgiWidgetLayoutWidgetFlodDownBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the parent is then used in addView.
    View root = inflater.inflate(R.layout.corgi_widget_layout_widget_flod_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodDownBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard; a null root gives a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new CorgiWidgetLayoutWidgetFlodDownBinding((FrameLayout) rootView);
  }
}
