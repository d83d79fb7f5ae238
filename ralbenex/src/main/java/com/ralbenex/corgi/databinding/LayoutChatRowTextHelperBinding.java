/*
 * Binds only the LinearLayout root of layout_chat_row_text_helper, so the instance is a typed
 * holder for that one view. inflate creates it, and bind checks and casts it.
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

public final class LayoutChatRowTextHelperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextHelperBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only; the returned view is the new layout, attached below
    // if requested.
    View root = inflater.inflate(R.layout.layout_chat_row_text_helper, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextHelperBinding bind(@NonNull View rootView) {
    // This explicit null guard is needed because annotations are not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException follows if the layout root is not a LinearLayout.
    return new LayoutChatRowTextHelperBinding((LinearLayout) rootView);
  }
}
