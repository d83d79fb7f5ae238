/*
 * Binds the layout_map_marker_avater layout: a RelativeLayout root holding a CorgiImageView and an
 * AppCompatImageView, stored as final fields. inflate creates the layout and hands it to bind.
 * bind finds icon_avatar, then icon_tag, and builds the binding only when both are present. The
 * first missing child stops binding with a NullPointerException naming it.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class LayoutMapMarkerAvaterBinding implements ViewBinding {
  /**
   * This field is private; callers reach it through getRoot, which returns the same RelativeLayout
   * each time.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconTag;

  private LayoutMapMarkerAvaterBinding(@NonNull RelativeLayout rootView,
      @NonNull CorgiImageView iconAvatar, @NonNull AppCompatImageView iconTag) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.iconTag = iconTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapMarkerAvaterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the marker view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapMarkerAvaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the marker layout itself.
    View root = inflater.inflate(R.layout.layout_map_marker_avater, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapMarkerAvaterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.icon_avatar;
      // The lookup result is assigned straight to a CorgiImageView, so the view with this id must
      // be of that type, or the assignment throws ClassCastException.
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_tag;
      AppCompatImageView iconTag = ViewBindings.findChildViewById(rootView, id);
      if (iconTag == null) {
        break missingId;
      }

      // This line runs only when both children are found; a root other than RelativeLayout fails
      // the cast.
      return new LayoutMapMarkerAvaterBinding((RelativeLayout) rootView, iconAvatar, iconTag);
    }
    // Reports the id that was current at the break, such as icon_tag when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
