/*
 * Holds the LinearLayout root of layout_chat_row_text_flash_photo_received and exposes it through
 * getRoot; no other views are looked up. The two inflate overloads create the layout, and bind
 * checks and casts its root.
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

public final class LayoutChatRowTextFlashPhotoReceivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextFlashPhotoReceivedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag leave the new view unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that root is always the inflated layout.
    View root = inflater.inflate(R.layout.layout_chat_row_text_flash_photo_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoReceivedBinding bind(@NonNull View rootView) {
    // Null is refused explicitly because @NonNull is only a hint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must really be a LinearLayout, or the cast throws.
    return new LayoutChatRowTextFlashPhotoReceivedBinding((LinearLayout) rootView);
  }
}
