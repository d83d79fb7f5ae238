/*
 * Inflates or wraps the fragment_match layout and holds its ConstraintLayout root plus
 * twenty-seven required children as final fields. Six of those fields are nested
 * LayoutMatchUserItemBinding objects, built from included views, rather than raw views. bind walks
 * the ids in one fixed order and records the current id before each lookup. Any miss breaks to a
 * single throw that names that id. Only when every child, including the six included ones, is
 * found does bind call the private constructor, so every field of a returned binding is non-null.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.WaterRippleView;

public final class FragmentMatchBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guideline is looked up and required like the visible children, so the layout must keep a
   * view with guide_center_vertical or bind throws.
   */
  @NonNull
  public final Guideline guideCenterVertical;

  @NonNull
  public final AppCompatImageView iconChange;

  @NonNull
  public final AppCompatImageView iconFilter;

  @NonNull
  public final AppCompatImageView iconMore;

  @NonNull
  public final AppCompatImageView iconStateAvatar;

  /**
   * The three iconWantMatchUser fields are plain image views inside this layout. They are separate
   * from the six layoutUser bindings below.
   */
  @NonNull
  public final AppCompatImageView iconWantMatchUser1;

  @NonNull
  public final AppCompatImageView iconWantMatchUser2;

  @NonNull
  public final AppCompatImageView iconWantMatchUser3;

  @NonNull
  public final LinearLayout layoutChange;

  @NonNull
  public final CardView layoutFilter;

  @NonNull
  public final CardView layoutGreetings;

  @NonNull
  public final LinearLayout layoutMatchNow;

  @NonNull
  public final CardView layoutState;

  /**
   * The six layoutUser fields hold child binding objects rather than views. Code that needs a view
   * inside one of these slots goes through the nested binding.
   */
  @NonNull
  public final LayoutMatchUserItemBinding layoutUser0;

  @NonNull
  public final LayoutMatchUserItemBinding layoutUser1;

  @NonNull
  public final LayoutMatchUserItemBinding layoutUser2;

  @NonNull
  public final LayoutMatchUserItemBinding layoutUser3;

  @NonNull
  public final LayoutMatchUserItemBinding layoutUser4;

  @NonNull
  public final LayoutMatchUserItemBinding layoutUser5;

  @NonNull
  public final CardView layoutWantMatch;

  @NonNull
  public final ConstraintLayout layoutWantMatchUsers;

  @NonNull
  public final AppCompatTextView textCurrWantMatchTips;

  @NonNull
  public final AppCompatTextView textFilterTitle;

  @NonNull
  public final AppCompatTextView textMatchSurplusCount;

  @NonNull
  public final AppCompatTextView textState;

  @NonNull
  public final AppCompatTextView textWantMatchCount;

  @NonNull
  public final WaterRippleView viewWaveRipple;

  /**
   * Arguments are matched by position, and many share a type, such as the five CardView or
   * LinearLayout slots. Adding or moving a view means keeping the parameter list and the call at
   * the end of bind in the same order.
   */
  private FragmentMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideCenterVertical, @NonNull AppCompatImageView iconChange,
      @NonNull AppCompatImageView iconFilter, @NonNull AppCompatImageView iconMore,
      @NonNull AppCompatImageView iconStateAvatar, @NonNull AppCompatImageView iconWantMatchUser1,
      @NonNull AppCompatImageView iconWantMatchUser2, @NonNull AppCompatImageView iconWantMatchUser3,
      @NonNull LinearLayout layoutChange, @NonNull CardView layoutFilter,
      @NonNull CardView layoutGreetings, @NonNull LinearLayout layoutMatchNow,
      @NonNull CardView layoutState, @NonNull LayoutMatchUserItemBinding layoutUser0,
      @NonNull LayoutMatchUserItemBinding layoutUser1, @NonNull LayoutMatchUserItemBinding layoutUser2,
      @NonNull LayoutMatchUserItemBinding layoutUser3, @NonNull LayoutMatchUserItemBinding layoutUser4,
      @NonNull LayoutMatchUserItemBinding layoutUser5, @NonNull CardView layoutWantMatch,
      @NonNull ConstraintLayout layoutWantMatchUsers,
      @NonNull AppCompatTextView textCurrWantMatchTips, @NonNull AppCompatTextView textFilterTitle,
      @NonNull AppCompatTextView textMatchSurplusCount, @NonNull AppCompatTextView textState,
      @NonNull AppCompatTextView textWantMatchCount, @NonNull WaterRippleView viewWaveRipple) {
    this.rootView = rootView;
    this.guideCenterVertical = guideCenterVertical;
    this.iconChange = iconChange;
    this.iconFilter = iconFilter;
    this.iconMore = iconMore;
    this.iconStateAvatar = iconStateAvatar;
    this.iconWantMatchUser1 = iconWantMatchUser1;
    this.iconWantMatchUser2 = iconWantMatchUser2;
    this.iconWantMatchUser3 = iconWantMatchUser3;
    this.layoutChange = layoutChange;
    this.layoutFilter = layoutFilter;
    this.layoutGreetings = layoutGreetings;
    this.layoutMatchNow = layoutMatchNow;
    this.layoutState = layoutState;
    this.layoutUser0 = layoutUser0;
    this.layoutUser1 = layoutUser1;
    this.layoutUser2 = layoutUser2;
    this.layoutUser3 = layoutUser3;
    this.layoutUser4 = layoutUser4;
    this.layoutUser5 = layoutUser5;
    this.layoutWantMatch = layoutWantMatch;
    this.layoutWantMatchUsers = layoutWantMatchUsers;
    this.textCurrWantMatchTips = textCurrWantMatchTips;
    this.textFilterTitle = textFilterTitle;
    this.textMatchSurplusCount = textMatchSurplusCount;
    this.textState = textState;
    this.textWantMatchCount = textWantMatchCount;
    this.viewWaveRipple = viewWaveRipple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root. If attachToParent is true,
    // parent must not be null because it is used on the next line.
    View root = inflater.inflate(R.layout.fragment_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a break happens it still identifies the child that was
    // not found.
    int id;
    // Every lookup below breaks out of this labeled block on a null result. Falling through to the
    // end means all children were present.
    missingId: {
      // Lookups run top to bottom, and only the first missing id is reported. For example, if both
      // icon_more and text_state are absent, the message names icon_more, because the walk stops
      // there.
      id = R.id.guide_center_vertical;
      Guideline guideCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterVertical == null) {
        break missingId;
      }

      id = R.id.icon_change;
      AppCompatImageView iconChange = ViewBindings.findChildViewById(rootView, id);
      if (iconChange == null) {
        break missingId;
      }

      id = R.id.icon_filter;
      AppCompatImageView iconFilter = ViewBindings.findChildViewById(rootView, id);
      if (iconFilter == null) {
        break missingId;
      }

      id = R.id.icon_more;
      AppCompatImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_state_avatar;
      AppCompatImageView iconStateAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconStateAvatar == null) {
        break missingId;
      }

      id = R.id.icon_want_match_user_1;
      AppCompatImageView iconWantMatchUser1 = ViewBindings.findChildViewById(rootView, id);
      if (iconWantMatchUser1 == null) {
        break missingId;
      }

      id = R.id.icon_want_match_user_2;
      AppCompatImageView iconWantMatchUser2 = ViewBindings.findChildViewById(rootView, id);
      if (iconWantMatchUser2 == null) {
        break missingId;
      }

      id = R.id.icon_want_match_user_3;
      AppCompatImageView iconWantMatchUser3 = ViewBindings.findChildViewById(rootView, id);
      if (iconWantMatchUser3 == null) {
        break missingId;
      }

      id = R.id.layout_change;
      LinearLayout layoutChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutChange == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      CardView layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_greetings;
      CardView layoutGreetings = ViewBindings.findChildViewById(rootView, id);
      if (layoutGreetings == null) {
        break missingId;
      }

      id = R.id.layout_match_now;
      LinearLayout layoutMatchNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatchNow == null) {
        break missingId;
      }

      id = R.id.layout_state;
      CardView layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      // Included layouts are first found as a plain View. A missing include breaks before the
      // nested bind is called, so LayoutMatchUserItemBinding.bind only ever receives a view that
      // was found.
      id = R.id.layout_user_0;
      View layoutUser0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser0 == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so it runs before the remaining
      // ids of this layout are checked.
      LayoutMatchUserItemBinding binding_layoutUser0 = LayoutMatchUserItemBinding.bind(layoutUser0);

      // Slots 1 to 5 repeat the same two steps as slot 0: find the included view, then wrap it in
      // its own LayoutMatchUserItemBinding.
      id = R.id.layout_user_1;
      View layoutUser1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser1 == null) {
        break missingId;
      }
      LayoutMatchUserItemBinding binding_layoutUser1 = LayoutMatchUserItemBinding.bind(layoutUser1);

      id = R.id.layout_user_2;
      View layoutUser2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser2 == null) {
        break missingId;
      }
      LayoutMatchUserItemBinding binding_layoutUser2 = LayoutMatchUserItemBinding.bind(layoutUser2);

      id = R.id.layout_user_3;
      View layoutUser3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser3 == null) {
        break missingId;
      }
      LayoutMatchUserItemBinding binding_layoutUser3 = LayoutMatchUserItemBinding.bind(layoutUser3);

      id = R.id.layout_user_4;
      View layoutUser4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser4 == null) {
        break missingId;
      }
      LayoutMatchUserItemBinding binding_layoutUser4 = LayoutMatchUserItemBinding.bind(layoutUser4);

      id = R.id.layout_user_5;
      View layoutUser5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser5 == null) {
        break missingId;
      }
      LayoutMatchUserItemBinding binding_layoutUser5 = LayoutMatchUserItemBinding.bind(layoutUser5);

      // Plain view lookups resume after the six included slots, still in the same fixed order.
      id = R.id.layout_want_match;
      CardView layoutWantMatch = ViewBindings.findChildViewById(rootView, id);
      if (layoutWantMatch == null) {
        break missingId;
      }

      id = R.id.layout_want_match_users;
      ConstraintLayout layoutWantMatchUsers = ViewBindings.findChildViewById(rootView, id);
      if (layoutWantMatchUsers == null) {
        break missingId;
      }

      id = R.id.text_curr_want_match_tips;
      AppCompatTextView textCurrWantMatchTips = ViewBindings.findChildViewById(rootView, id);
      if (textCurrWantMatchTips == null) {
        break missingId;
      }

      id = R.id.text_filter_title;
      AppCompatTextView textFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFilterTitle == null) {
        break missingId;
      }

      id = R.id.text_match_surplus_count;
      AppCompatTextView textMatchSurplusCount = ViewBindings.findChildViewById(rootView, id);
      if (textMatchSurplusCount == null) {
        break missingId;
      }

      id = R.id.text_state;
      AppCompatTextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.text_want_match_count;
      AppCompatTextView textWantMatchCount = ViewBindings.findChildViewById(rootView, id);
      if (textWantMatchCount == null) {
        break missingId;
      }

      // This id is referenced with the same mixed casing as declared. It is the last lookup, so it
      // is reached only when every other child exists.
      id = R.id.view_wave_Ripple;
      WaterRippleView viewWaveRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewWaveRipple == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The nested bindings, not the raw
      // include views, are what get passed for the six layoutUser parameters.
      return new FragmentMatchBinding((ConstraintLayout) rootView, guideCenterVertical, iconChange,
          iconFilter, iconMore, iconStateAvatar, iconWantMatchUser1, iconWantMatchUser2,
          iconWantMatchUser3, layoutChange, layoutFilter, layoutGreetings, layoutMatchNow,
          layoutState, binding_layoutUser0, binding_layoutUser1, binding_layoutUser2,
          binding_layoutUser3, binding_layoutUser4, binding_layoutUser5, layoutWantMatch,
          layoutWantMatchUsers, textCurrWantMatchTips, textFilterTitle, textMatchSurplusCount,
          textState, textWantMatchCount, viewWaveRipple);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing layout_user_3 would
    // produce a message ending in id/layout_user_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
