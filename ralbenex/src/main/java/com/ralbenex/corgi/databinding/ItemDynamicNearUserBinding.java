/*
 * Binds the item_dynamic_near_user layout: a root card holding an image view and a TextureMapView
 * from the com.amap.api.maps package. inflate passes its result to bind, which finds both children
 * by ID before building the binding. If either child is absent, bind throws and names the first
 * absent ID.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.ralbenex.corgi.R;

public final class ItemDynamicNearUserBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconMap;

    /**
     * Only a reference is kept; nothing in this class forwards lifecycle calls to the map view.
     */
    @NonNull
    public final TextureMapView mapView;

    private ItemDynamicNearUserBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView iconMap, @NonNull TextureMapView mapView) {
        this.rootView = rootView;
        this.iconMap = iconMap;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicNearUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicNearUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the item view as the return value. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_dynamic_near_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicNearUserBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports its ID.
        int id;
        // icon_map is checked before map_view, so if both are missing the message names icon_map.
        missingId: {
            id = R.id.icon_map;
            AppCompatImageView iconMap = ViewBindings.findChildViewById(rootView, id);
            if (iconMap == null) {
                break missingId;
            }

            id = R.id.map_view;
            TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            // Casting to CardView fails with ClassCastException if the layout's root is another
            // view type.
            return new ItemDynamicNearUserBinding((CardView) rootView, iconMap, mapView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
