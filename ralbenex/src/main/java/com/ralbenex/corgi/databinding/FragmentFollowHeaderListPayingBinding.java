/*
 * Wraps the fragment_follow_header_list_paying layout, whose single view is a
 * RecyclerViewAtViewPager2 list. bind performs no child lookup; it casts the root and exposes it
 * both through getRoot() and as listPayingUser.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.recyclerView.RecyclerViewAtViewPager2;

public final class FragmentFollowHeaderListPayingBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewAtViewPager2 rootView;

  /**
   * The same reference as rootView, so configuring this list configures the view returned by
   * getRoot().
   */
  @NonNull
  public final RecyclerViewAtViewPager2 listPayingUser;

  private FragmentFollowHeaderListPayingBinding(@NonNull RecyclerViewAtViewPager2 rootView,
      @NonNull RecyclerViewAtViewPager2 listPayingUser) {
    this.rootView = rootView;
    this.listPayingUser = listPayingUser;
  }

  @Override
  @NonNull
  public RecyclerViewAtViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowHeaderListPayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowHeaderListPayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the list itself, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_follow_header_list_paying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowHeaderListPayingBinding bind(@NonNull View rootView) {
    // Fails fast on a null root, since no lookup would otherwise catch it before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerViewAtViewPager2 listPayingUser = (RecyclerViewAtViewPager2) rootView;

    return new FragmentFollowHeaderListPayingBinding((RecyclerViewAtViewPager2) rootView, listPayingUser);
  }
}
