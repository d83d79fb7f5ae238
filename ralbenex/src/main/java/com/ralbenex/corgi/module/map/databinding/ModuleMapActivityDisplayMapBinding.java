/*
 * Holds typed references to the back icon, the TextureMapView and the two text views of the
 * display-map layout, under a LinearLayout root. Both inflate overloads inflate the layout and
 * hand the root to bind. bind resolves each child by id and builds the binding only when all four
 * are found; otherwise it throws with the missing view's resource name.
 */
package com.ralbenex.corgi.module.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.ralbenex.corgi.module.map.R;

public final class ModuleMapActivityDisplayMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconBack;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final AppCompatTextView textAddress;

  @NonNull
  public final AppCompatTextView textName;

  private ModuleMapActivityDisplayMapBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconBack, @NonNull TextureMapView mapView,
      @NonNull AppCompatTextView textAddress, @NonNull AppCompatTextView textName) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.mapView = mapView;
    this.textAddress = textAddress;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleMapActivityDisplayMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleMapActivityDisplayMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it while
    // still returning the inflated root, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.module_map_activity_display_map, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleMapActivityDisplayMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error below.
    int id;
    // Checks run in a fixed order, so only the first missing view is reported: if map_view is
    // absent, id still holds R.id.map_view when the block exits, and text_address is never looked
    // up.
    missingId: {
      id = R.id.icon_back;
      AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.map_view;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.text_address;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_name;
      AppCompatTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ModuleMapActivityDisplayMapBinding((LinearLayout) rootView, iconBack, mapView,
          textAddress, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
