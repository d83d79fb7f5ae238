/*
 * Binds the item_filter_option layout, whose root is itself the single text view, so textOption
 * and the object returned by getRoot are the same AppCompatTextView. inflate builds the tree and
 * forwards it to bind, which only checks and casts the root.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.corgi.R;

public final class ItemFilterOptionBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textOption;

  private ItemFilterOptionBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textOption) {
    this.rootView = rootView;
    this.textOption = textOption;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterOptionBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView; without it, the cast would
    // let null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens here; a root that is not an AppCompatTextView throws
    // ClassCastException.
    AppCompatTextView textOption = (AppCompatTextView) rootView;

    return new ItemFilterOptionBinding((AppCompatTextView) rootView, textOption);
  }
}
