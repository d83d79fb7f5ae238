/*
 * Binds the layout_map_marker_multi_user layout: a LinearLayout root with one TextView, stored as
 * textUserCount. inflate builds the layout and passes it to bind. bind builds the binding only if
 * that child is found, and otherwise throws a NullPointerException naming its resource.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class LayoutMapMarkerMultiUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textUserCount;

  private LayoutMapMarkerMultiUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textUserCount) {
    this.rootView = rootView;
    this.textUserCount = textUserCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapMarkerMultiUserBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is a detached view with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapMarkerMultiUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated layout and any attaching is done below.
    View root = inflater.inflate(R.layout.layout_map_marker_multi_user, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapMarkerMultiUserBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // With a single lookup, the labeled block has only one exit to the error, and id can only be
    // R.id.text_user_count when that exit is taken.
    missingId: {
      id = R.id.text_user_count;
      TextView textUserCount = ViewBindings.findChildViewById(rootView, id);
      if (textUserCount == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; textUserCount is non-null at this point.
      return new LayoutMapMarkerMultiUserBinding((LinearLayout) rootView, textUserCount);
    }
    // getResourceName gives a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
