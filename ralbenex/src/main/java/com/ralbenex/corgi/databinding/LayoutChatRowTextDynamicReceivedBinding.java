/*
 * Wraps the layout_chat_row_text_dynamic_received layout, whose only bound view is its
 * LinearLayout root, so the binding gives typed access to that root and nothing else. Both inflate
 * overloads lead into bind, which checks the root for null and casts it.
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

public final class LayoutChatRowTextDynamicReceivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextDynamicReceivedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextDynamicReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextDynamicReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout itself; adding it to parent is done
    // separately when asked.
    View root = inflater.inflate(R.layout.layout_chat_row_text_dynamic_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextDynamicReceivedBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with a
    // message naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a LinearLayout.
    return new LayoutChatRowTextDynamicReceivedBinding((LinearLayout) rootView);
  }
}
