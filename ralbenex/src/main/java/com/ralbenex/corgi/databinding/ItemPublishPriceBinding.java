/*
 * Wraps the item_publish_price layout, which consists only of an AppCompatTextView root. inflate
 * builds it and optionally adds it to a parent. bind rejects null and casts the view.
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

public final class ItemPublishPriceBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Only reachable through bind, which has already cast the view to AppCompatTextView.
   */
  private ItemPublishPriceBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublishPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublishPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater can build layout params for the text view without attaching it.
    // addView then attaches it when asked, and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.item_publish_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublishPriceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPublishPriceBinding((AppCompatTextView) rootView);
  }
}
