/*
 * Exposes the LinearLayout root of layout_chat_row_text_helper_907 and binds no children. Callers
 * inflate it, or pass an existing view to bind, which checks for null and casts the root.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.corgi.R;

public final class LayoutChatRowTextHelper907Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextHelper907Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextHelper907Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextHelper907Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the row itself; addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.layout_chat_row_text_helper_907, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextHelper907Binding bind(@NonNull View rootView) {
    // The @NonNull parameter can still receive null at run time, hence the explicit throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast succeeds only for a LinearLayout root.
    return new LayoutChatRowTextHelper907Binding((LinearLayout) rootView);
  }
}
