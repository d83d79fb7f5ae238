/*
 * Wraps the fold-up layout as a binding that exposes only its FrameLayout root; no child views are
 * looked up, so bind just rejects null and casts.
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

public final class CorgiWidgetLayoutWidgetFlodUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the root is stored; there are no public view fields.
   */
  private CorgiWidgetLayoutWidgetFlodUpBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, while adding the root to it is left
    // to the check below.
    View root = inflater.inflate(R.layout.corgi_widget_layout_widget_flod_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetFlodUpBinding bind(@NonNull View rootView) {
    // Needed because a null passes the cast below without error and would otherwise be stored as
    // the root; here it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CorgiWidgetLayoutWidgetFlodUpBinding((FrameLayout) rootView);
  }
}
