/*
 * Gives typed access to the LinearLayout root of layout_chat_row_text_dynamic_sent; no child views
 * are bound. inflate builds the tree and passes it to bind, which checks and casts the root.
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

public final class LayoutChatRowTextDynamicSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextDynamicSentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextDynamicSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextDynamicSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the new row; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_chat_row_text_dynamic_sent, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextDynamicSentBinding bind(@NonNull View rootView) {
    // Guards against a null root even though the parameter is annotated @NonNull, since the
    // annotation does not stop null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutChatRowTextDynamicSentBinding((LinearLayout) rootView);
  }
}
