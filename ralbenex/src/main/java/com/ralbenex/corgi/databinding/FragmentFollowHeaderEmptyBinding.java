/*
 * Wraps the fragment_follow_header_empty layout, whose whole content is one AppCompatTextView.
 * bind needs no ID lookup: the root view is itself textNotFollow, so the only failures are a null
 * root or a root of another type.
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

public final class FragmentFollowHeaderEmptyBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as getRoot(); setting its text changes the root view.
   */
  @NonNull
  public final AppCompatTextView textNotFollow;

  private FragmentFollowHeaderEmptyBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textNotFollow) {
    this.rootView = rootView;
    this.textNotFollow = textNotFollow;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowHeaderEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowHeaderEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_follow_header_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowHeaderEmptyBinding bind(@NonNull View rootView) {
    // Explicit null check because there is no lookup that would fail first; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an AppCompatTextView.
    AppCompatTextView textNotFollow = (AppCompatTextView) rootView;

    return new FragmentFollowHeaderEmptyBinding((AppCompatTextView) rootView, textNotFollow);
  }
}
