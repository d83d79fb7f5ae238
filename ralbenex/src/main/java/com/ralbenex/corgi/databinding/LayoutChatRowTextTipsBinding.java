/*
 * Holds the LinearLayout root of layout_chat_row_text_tips, with no bound children. Each inflate
 * overload builds the layout and calls bind, which refuses a null root and casts it.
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

public final class LayoutChatRowTextTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextTipsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attaching, so the caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is always the inflated layout; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.layout_chat_row_text_tips, parent, false);
    if (attachToParent) {
      // This path requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextTipsBinding bind(@NonNull View rootView) {
    // Null is rejected here despite the @NonNull hint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root that is not a LinearLayout.
    return new LayoutChatRowTextTipsBinding((LinearLayout) rootView);
  }
}
