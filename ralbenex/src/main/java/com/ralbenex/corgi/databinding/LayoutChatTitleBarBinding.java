/*
 * Gives typed access to the LinearLayout root of layout_chat_title_bar; no child views are looked
 * up or stored. inflate creates the layout and attaches it if asked, then bind null-checks and
 * casts the root.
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

public final class LayoutChatTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatTitleBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the bar itself instead of parent; attaching
    // happens separately.
    View root = inflater.inflate(R.layout.layout_chat_title_bar, parent, false);
    if (attachToParent) {
      // parent cannot be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatTitleBarBinding bind(@NonNull View rootView) {
    // An explicit check is needed because @NonNull does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Only a LinearLayout root passes this cast.
    return new LayoutChatTitleBarBinding((LinearLayout) rootView);
  }
}
