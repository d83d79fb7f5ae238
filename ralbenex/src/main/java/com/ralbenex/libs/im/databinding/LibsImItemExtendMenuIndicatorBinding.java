/*
 * Binds the libs_im_item_extend_menu_indicator layout, whose root is itself a CheckBox with no
 * child lookups. bind only checks for null and casts, and getRoot returns that CheckBox.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.libs.im.R;

public final class LibsImItemExtendMenuIndicatorBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private LibsImItemExtendMenuIndicatorBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImItemExtendMenuIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImItemExtendMenuIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the view afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.libs_im_item_extend_menu_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImItemExtendMenuIndicatorBinding bind(@NonNull View rootView) {
    // The only failure besides the cast; the message is the parameter name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the view is not a CheckBox.
    return new LibsImItemExtendMenuIndicatorBinding((CheckBox) rootView);
  }
}
