/*
 * Binds the activity_map_find_user layout: nine required child views under a ConstraintLayout
 * root, including a map view, a button, a sweep widget and several image and layout views. inflate
 * builds the view tree and delegates to bind, which looks up every child by ID in a fixed order.
 * bind either returns a fully populated binding or throws on the first absent ID. The binding only
 * holds references; nothing here drives the map view's lifecycle or sets listeners.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.SweepView;

public final class ActivityMapFindUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnToNear;

  @NonNull
  public final AppCompatImageView iconLocationType;

  @NonNull
  public final AppCompatImageView iconPosition;

  @NonNull
  public final SweepView iconSweep;

  @NonNull
  public final AppCompatImageView iconTiancai;

  @NonNull
  public final ConstraintLayout layoutLocationType;

  @NonNull
  public final ConstraintLayout layoutRefresh;

  /**
   * TextureMapView from the AMap SDK; the binding only exposes it and forwards no lifecycle
   * callbacks to it.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView textMove;

  private ActivityMapFindUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnToNear, @NonNull AppCompatImageView iconLocationType,
      @NonNull AppCompatImageView iconPosition, @NonNull SweepView iconSweep,
      @NonNull AppCompatImageView iconTiancai, @NonNull ConstraintLayout layoutLocationType,
      @NonNull ConstraintLayout layoutRefresh, @NonNull TextureMapView mapView,
      @NonNull TextView textMove) {
    this.rootView = rootView;
    this.btnToNear = btnToNear;
    this.iconLocationType = iconLocationType;
    this.iconPosition = iconPosition;
    this.iconSweep = iconSweep;
    this.iconTiancai = iconTiancai;
    this.layoutLocationType = layoutLocationType;
    this.layoutRefresh = layoutRefresh;
    this.mapView = mapView;
    this.textMove = textMove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapFindUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapFindUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind expects; with
    // true it would return parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_map_find_user, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapFindUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // The nine lookups run in order; if the layout lacks only text_move, eight succeed and the
    // ninth breaks out with id holding R.id.text_move.
    missingId: {
      id = R.id.btn_to_near;
      MaterialButton btnToNear = ViewBindings.findChildViewById(rootView, id);
      if (btnToNear == null) {
        break missingId;
      }

      id = R.id.icon_location_type;
      AppCompatImageView iconLocationType = ViewBindings.findChildViewById(rootView, id);
      if (iconLocationType == null) {
        break missingId;
      }

      id = R.id.icon_position;
      AppCompatImageView iconPosition = ViewBindings.findChildViewById(rootView, id);
      if (iconPosition == null) {
        break missingId;
      }

      id = R.id.icon_sweep;
      SweepView iconSweep = ViewBindings.findChildViewById(rootView, id);
      if (iconSweep == null) {
        break missingId;
      }

      id = R.id.icon_tiancai;
      AppCompatImageView iconTiancai = ViewBindings.findChildViewById(rootView, id);
      if (iconTiancai == null) {
        break missingId;
      }

      id = R.id.layout_location_type;
      ConstraintLayout layoutLocationType = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationType == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      ConstraintLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.map_view;
      // findChildViewById is generic, so the result is cast to TextureMapView on assignment; a
      // view of another class under map_view throws ClassCastException rather than reaching the
      // null check.
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.text_move;
      TextView textMove = ViewBindings.findChildViewById(rootView, id);
      if (textMove == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views, so every @NonNull field holds a real
      // view. The root cast requires the layout root to be a ConstraintLayout.
      return new ActivityMapFindUserBinding((ConstraintLayout) rootView, btnToNear,
          iconLocationType, iconPosition, iconSweep, iconTiancai, layoutLocationType, layoutRefresh,
          mapView, textMove);
    }
    // getResourceName gives the package:type/name form, for example com.ralbenex.corgi:id/text_move,
    // so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
