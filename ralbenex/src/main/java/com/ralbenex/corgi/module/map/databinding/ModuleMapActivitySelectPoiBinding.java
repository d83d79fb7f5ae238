/*
 * Binds the POI-selection layout: a ConstraintLayout holding a search input, a FrameLayout for the
 * map, a RecyclerView list, a TextureMapView and a search text view. inflate always inflates
 * without attaching, optionally adds the root to parent, then calls bind. bind fetches the five
 * children by id in a fixed order and either returns a binding holding all of them or throws,
 * naming the first id it could not find.
 */
package com.ralbenex.corgi.module.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.ralbenex.corgi.module.map.R;

public final class ModuleMapActivitySelectPoiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputPoi;

  @NonNull
  public final FrameLayout layoutMap;

  @NonNull
  public final RecyclerView listPoi;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final AppCompatTextView textSearch;

  private ModuleMapActivitySelectPoiBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputPoi, @NonNull FrameLayout layoutMap,
      @NonNull RecyclerView listPoi, @NonNull TextureMapView mapView,
      @NonNull AppCompatTextView textSearch) {
    this.rootView = rootView;
    this.inputPoi = inputPoi;
    this.layoutMap = layoutMap;
    this.listPoi = listPoi;
    this.mapView = mapView;
    this.textSearch = textSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleMapActivitySelectPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleMapActivitySelectPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view itself is returned because attachToRoot is false; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.module_map_activity_select_poi, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleMapActivitySelectPoiBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error below.
    int id;
    // Each lookup sets id before searching, so breaking out at any step leaves exactly the failed
    // id for the message: if list_poi is missing, the search stops after layout_map is found and
    // reports list_poi.
    missingId: {
      id = R.id.input_poi;
      AppCompatEditText inputPoi = ViewBindings.findChildViewById(rootView, id);
      if (inputPoi == null) {
        break missingId;
      }

      id = R.id.layout_map;
      FrameLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.list_poi;
      RecyclerView listPoi = ViewBindings.findChildViewById(rootView, id);
      if (listPoi == null) {
        break missingId;
      }

      id = R.id.map_view;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.text_search;
      AppCompatTextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ModuleMapActivitySelectPoiBinding((ConstraintLayout) rootView, inputPoi,
          layoutMap, listPoi, mapView, textSearch);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
