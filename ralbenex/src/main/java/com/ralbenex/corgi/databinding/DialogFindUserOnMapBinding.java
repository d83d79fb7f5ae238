/*
 * Binds the dialog_find_user_on_map layout to typed fields. `inflate` builds the view tree from
 * the layout resource, and `bind` looks up the close icon, centred title and map view under the
 * root. `bind` then passes them, with the root, to the private constructor. An instance exists
 * only after every lookup succeeds, so each field is non-null; a missing child instead ends in a
 * NullPointerException naming its ID.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.ralbenex.corgi.R;

public final class DialogFindUserOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconClose;

  @NonNull
  public final AppCompatTextView textCenterTitle;

  @NonNull
  public final TextureMapView viewMap;

  /**
   * Private, so `bind` is the only way to build an instance, and only after all three children
   * were found.
   */
  private DialogFindUserOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconClose, @NonNull AppCompatTextView textCenterTitle,
      @NonNull TextureMapView viewMap) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.textCenterTitle = textCenterTitle;
    this.viewMap = viewMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindUserOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindUserOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps `root` as the inflated layout; with true the
    // inflater would return `parent` instead. A true `attachToParent` with a null parent reaches
    // `addView` on null and throws.
    View root = inflater.inflate(R.layout.dialog_find_user_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindUserOnMapBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out with `id` still holding the ID just tried. For example, if
    // icon_close is found but text_center_title is not, `id` is R.id.text_center_title when
    // control reaches the error path.
    missingId: {
      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.view_map;
      TextureMapView viewMap = ViewBindings.findChildViewById(rootView, id);
      if (viewMap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new DialogFindUserOnMapBinding((ConstraintLayout) rootView, iconClose, textCenterTitle,
          viewMap);
    }
    // `getResourceName` turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
