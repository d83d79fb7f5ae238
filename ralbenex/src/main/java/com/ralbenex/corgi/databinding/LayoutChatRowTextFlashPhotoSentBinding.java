/*
 * Typed wrapper around the LinearLayout root of layout_chat_row_text_flash_photo_sent, with no
 * bound children. inflate creates the layout, adds it to parent if asked, and hands it to bind for
 * the null check and cast.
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

public final class LayoutChatRowTextFlashPhotoSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChatRowTextFlashPhotoSentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout itself; the parent argument only lets its layout attributes
    // be resolved.
    View root = inflater.inflate(R.layout.layout_chat_row_text_flash_photo_sent, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowTextFlashPhotoSentBinding bind(@NonNull View rootView) {
    // This check runs at run time, since the annotation alone rejects nothing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting fails with ClassCastException for any other root type.
    return new LayoutChatRowTextFlashPhotoSentBinding((LinearLayout) rootView);
  }
}
