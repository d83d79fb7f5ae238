/*
 * Wraps the root LinearLayout of layout_chat_row_text_helper_905 with no child fields, so getRoot
 * is the only view it offers. inflate and bind follow one path: inflate the layout, attach it if
 * asked, then null-check and cast the root.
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

public final class LayoutChatRowTextHelper905Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextHelper905Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextHelper905Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextHelper905Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the new layout rather than parent.
    View root = inflater.inflate(R.layout.layout_chat_row_text_helper_905, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextHelper905Binding bind(@NonNull View rootView) {
    // Rejects a null root with a named message, because @NonNull does not enforce this at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout makes this cast throw.
    return new LayoutChatRowTextHelper905Binding((LinearLayout) rootView);
  }
}
