/*
 * Binds the privilege scroll layout: a LinearLayout root holding a blurring view, a horizontal
 * scroll view, an inner LinearLayout and a seek bar. bind finds those four children in that order
 * and fails on the first missing one, reporting its resource name. The scroll field is not looked
 * up but is the root itself, so scroll and getRoot return the same object.
 */
package com.ralbenex.corgi.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.widget.R;

public final class CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers must cast to use anything beyond View methods.
   */
  @NonNull
  public final View blurringView;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final LinearLayout lin;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout scroll;

  @NonNull
  public final SeekBar slideIndicatorPoint;

  private CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding(@NonNull LinearLayout rootView,
      @NonNull View blurringView, @NonNull HorizontalScrollView hsv, @NonNull LinearLayout lin,
      @NonNull LinearLayout scroll, @NonNull SeekBar slideIndicatorPoint) {
    this.rootView = rootView;
    this.blurringView = blurringView;
    this.hsv = hsv;
    this.lin = lin;
    this.scroll = scroll;
    this.slideIndicatorPoint = slideIndicatorPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.corgi_widget_layout_widget_tcprivilege_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    // id tracks the current lookup; for example, if hsv is absent, blurring_view has passed, id
    // equals R.id.hsv at the break, and the message names hsv.
    missingId: {
      id = R.id.blurring_view;
      View blurringView = ViewBindings.findChildViewById(rootView, id);
      if (blurringView == null) {
        break missingId;
      }

      id = R.id.hsv;
      HorizontalScrollView hsv = ViewBindings.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.lin;
      LinearLayout lin = ViewBindings.findChildViewById(rootView, id);
      if (lin == null) {
        break missingId;
      }

      // The root stands for scroll, so this step needs no lookup and leaves id at R.id.lin; a root
      // that is not a LinearLayout fails here with ClassCastException before slide_indicator_point
      // is searched.
      LinearLayout scroll = (LinearLayout) rootView;

      id = R.id.slide_indicator_point;
      SeekBar slideIndicatorPoint = ViewBindings.findChildViewById(rootView, id);
      if (slideIndicatorPoint == null) {
        break missingId;
      }

      return new CorgiWidgetLayoutWidgetTcprivilegeScrollViewBinding((LinearLayout) rootView,
          blurringView, hsv, lin, scroll, slideIndicatorPoint);
    }
    // Reached only through a break, when id names a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
