/*
 * Gives typed access to the views of the fragment_event layout, whose top-level view is a
 * SmartRefreshLayout holding an event list, several header text views and three shop slots, each
 * an image plus name and distance text. Inflation passes the new tree to bind, which runs fourteen
 * child lookups in a fixed order and throws on the first missing one. The root itself doubles as
 * layoutRefresh, so getRoot() and layoutRefresh return the same object.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class FragmentEventBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppCompatTextView btnCreateShop;

  /**
   * The three shop slots are parallel: imageShopN, textShopNName and textShopNDistance with the
   * same N belong together, for N from 1 to 3. The IDs differ in form, image_shop_1 but
   * text_shop1_name, which matters when editing the layout.
   */
  @NonNull
  public final AppCompatImageView imageShop1;

  @NonNull
  public final AppCompatImageView imageShop2;

  @NonNull
  public final AppCompatImageView imageShop3;

  /**
   * Not looked up by ID: bind sets it to rootView itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final SmartRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView listEvent;

  @NonNull
  public final AppCompatTextView textCityName;

  @NonNull
  public final AppCompatTextView textExploreTitle;

  @NonNull
  public final AppCompatTextView textMore;

  @NonNull
  public final AppCompatTextView textShop1Distance;

  @NonNull
  public final AppCompatTextView textShop1Name;

  @NonNull
  public final AppCompatTextView textShop2Distance;

  @NonNull
  public final AppCompatTextView textShop2Name;

  @NonNull
  public final AppCompatTextView textShop3Distance;

  @NonNull
  public final AppCompatTextView textShop3Name;

  private FragmentEventBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppCompatTextView btnCreateShop, @NonNull AppCompatImageView imageShop1,
      @NonNull AppCompatImageView imageShop2, @NonNull AppCompatImageView imageShop3,
      @NonNull SmartRefreshLayout layoutRefresh, @NonNull RecyclerView listEvent,
      @NonNull AppCompatTextView textCityName, @NonNull AppCompatTextView textExploreTitle,
      @NonNull AppCompatTextView textMore, @NonNull AppCompatTextView textShop1Distance,
      @NonNull AppCompatTextView textShop1Name, @NonNull AppCompatTextView textShop2Distance,
      @NonNull AppCompatTextView textShop2Name, @NonNull AppCompatTextView textShop3Distance,
      @NonNull AppCompatTextView textShop3Name) {
    this.rootView = rootView;
    this.btnCreateShop = btnCreateShop;
    this.imageShop1 = imageShop1;
    this.imageShop2 = imageShop2;
    this.imageShop3 = imageShop3;
    this.layoutRefresh = layoutRefresh;
    this.listEvent = listEvent;
    this.textCityName = textCityName;
    this.textExploreTitle = textExploreTitle;
    this.textMore = textMore;
    this.textShop1Distance = textShop1Distance;
    this.textShop1Name = textShop1Name;
    this.textShop2Distance = textShop2Distance;
    this.textShop2Name = textShop2Name;
    this.textShop3Distance = textShop3Distance;
    this.textShop3Name = textShop3Name;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; nothing is attached and the root keeps no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false makes the inflater build layout params the parent
    // understands while still returning the layout's own SmartRefreshLayout; with true it would
    // return the parent instead and bind's casts would fail.
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first required view that is missing.
    int id;
    // Each lookup sets id first, so after a break id still names the missing view; the order is
    // fixed, so with both text_more and text_shop3_name absent only text_more is reported.
    missingId: {
      id = R.id.btn_create_shop;
      AppCompatTextView btnCreateShop = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateShop == null) {
        break missingId;
      }

      id = R.id.image_shop_1;
      AppCompatImageView imageShop1 = ViewBindings.findChildViewById(rootView, id);
      if (imageShop1 == null) {
        break missingId;
      }

      id = R.id.image_shop_2;
      AppCompatImageView imageShop2 = ViewBindings.findChildViewById(rootView, id);
      if (imageShop2 == null) {
        break missingId;
      }

      id = R.id.image_shop_3;
      AppCompatImageView imageShop3 = ViewBindings.findChildViewById(rootView, id);
      if (imageShop3 == null) {
        break missingId;
      }

      // Casting here, between lookups, means a root of another type throws ClassCastException once
      // the four lookups above succeed, before the remaining ones run.
      SmartRefreshLayout layoutRefresh = (SmartRefreshLayout) rootView;

      id = R.id.list_event;
      RecyclerView listEvent = ViewBindings.findChildViewById(rootView, id);
      if (listEvent == null) {
        break missingId;
      }

      id = R.id.text_city_name;
      AppCompatTextView textCityName = ViewBindings.findChildViewById(rootView, id);
      if (textCityName == null) {
        break missingId;
      }

      id = R.id.text_explore_title;
      AppCompatTextView textExploreTitle = ViewBindings.findChildViewById(rootView, id);
      if (textExploreTitle == null) {
        break missingId;
      }

      id = R.id.text_more;
      AppCompatTextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      id = R.id.text_shop1_distance;
      AppCompatTextView textShop1Distance = ViewBindings.findChildViewById(rootView, id);
      if (textShop1Distance == null) {
        break missingId;
      }

      id = R.id.text_shop1_name;
      AppCompatTextView textShop1Name = ViewBindings.findChildViewById(rootView, id);
      if (textShop1Name == null) {
        break missingId;
      }

      id = R.id.text_shop2_distance;
      AppCompatTextView textShop2Distance = ViewBindings.findChildViewById(rootView, id);
      if (textShop2Distance == null) {
        break missingId;
      }

      id = R.id.text_shop2_name;
      AppCompatTextView textShop2Name = ViewBindings.findChildViewById(rootView, id);
      if (textShop2Name == null) {
        break missingId;
      }

      id = R.id.text_shop3_distance;
      AppCompatTextView textShop3Distance = ViewBindings.findChildViewById(rootView, id);
      if (textShop3Distance == null) {
        break missingId;
      }

      id = R.id.text_shop3_name;
      AppCompatTextView textShop3Name = ViewBindings.findChildViewById(rootView, id);
      if (textShop3Name == null) {
        break missingId;
      }

      // rootView and layoutRefresh are the same reference, passed twice to fill both the private
      // root field and the public one.
      return new FragmentEventBinding((SmartRefreshLayout) rootView, btnCreateShop, imageShop1,
          imageShop2, imageShop3, layoutRefresh, listEvent, textCityName, textExploreTitle, textMore,
          textShop1Distance, textShop1Name, textShop2Distance, textShop2Name, textShop3Distance,
          textShop3Name);
    }
    // The resource name has the form "package:id/entry", for example "<package>:id/list_event"
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
