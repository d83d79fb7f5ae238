/*
 * Binds the views of the dialog_mine_index layout into final fields: twenty-three children under a
 * ConstraintLayout root. These include an AppBarLayout, a CollapsingToolbarLayout, a TabLayout, a
 * ViewPager2 and a CorgiImageView. inflate builds the tree and hands its root to bind, which looks
 * each child up by id in a fixed order and stops at the first one missing with a
 * NullPointerException naming it. The object is built only when all twenty-three are found. After
 * that the binding just holds references into that one tree and changes nothing in it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

/**
 * Created only by bind through the private constructor, so each field refers to a child of the
 * root it was bound from.
 */
public final class DialogMineIndexBinding implements ViewBinding {
  /**
   * The root is itself a ConstraintLayout, the same class as layoutUserInfo, but it is reached
   * only through getRoot and never by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnActivateVip;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * btnEditInfo and btnMenu are typed as AppCompatTextView, and bind requires the views under
   * their ids to be of that class.
   */
  @NonNull
  public final AppCompatTextView btnEditInfo;

  @NonNull
  public final AppCompatTextView btnMenu;

  @NonNull
  public final AppCompatImageView btnPublish;

  /**
   * CorgiImageView is the app's own view class, and bind needs the icon_avatar view to be one for
   * the assignment to succeed.
   */
  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconAvatarState;

  @NonNull
  public final AppCompatImageView iconMore;

  @NonNull
  public final AppCompatImageView iconUserTag;

  /**
   * The app bar and collapsing toolbar are only stored here; this class sets no scroll or collapse
   * behaviour on them.
   */
  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final LinearLayout layoutFans;

  @NonNull
  public final LinearLayout layoutFollow;

  @NonNull
  public final LinearLayout layoutFriends;

  @NonNull
  public final LinearLayout layoutSeeMe;

  /**
   * layoutTab and pagerView are stored side by side but not linked here, so any pairing of tabs
   * with pages is left to callers.
   */
  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final CollapsingToolbarLayout layoutToolbarCollapsing;

  /**
   * A nested ConstraintLayout found by its own id; it is a separate view from the root even though
   * the class is the same.
   */
  @NonNull
  public final ConstraintLayout layoutUserInfo;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final AppCompatTextView textFansCount;

  @NonNull
  public final AppCompatTextView textFollowCount;

  @NonNull
  public final AppCompatTextView textFriendsCount;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textSeeMeCount;

  /**
   * Private and unchecking, since bind has already rejected every null before calling it.
   */
  private DialogMineIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnActivateVip, @NonNull AppCompatImageView btnClose,
      @NonNull AppCompatTextView btnEditInfo, @NonNull AppCompatTextView btnMenu,
      @NonNull AppCompatImageView btnPublish, @NonNull CorgiImageView iconAvatar,
      @NonNull AppCompatImageView iconAvatarState, @NonNull AppCompatImageView iconMore,
      @NonNull AppCompatImageView iconUserTag, @NonNull AppBarLayout layoutAppBar,
      @NonNull LinearLayout layoutFans, @NonNull LinearLayout layoutFollow,
      @NonNull LinearLayout layoutFriends, @NonNull LinearLayout layoutSeeMe,
      @NonNull TabLayout layoutTab, @NonNull CollapsingToolbarLayout layoutToolbarCollapsing,
      @NonNull ConstraintLayout layoutUserInfo, @NonNull ViewPager2 pagerView,
      @NonNull AppCompatTextView textFansCount, @NonNull AppCompatTextView textFollowCount,
      @NonNull AppCompatTextView textFriendsCount, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textSeeMeCount) {
    this.rootView = rootView;
    this.btnActivateVip = btnActivateVip;
    this.btnClose = btnClose;
    this.btnEditInfo = btnEditInfo;
    this.btnMenu = btnMenu;
    this.btnPublish = btnPublish;
    this.iconAvatar = iconAvatar;
    this.iconAvatarState = iconAvatarState;
    this.iconMore = iconMore;
    this.iconUserTag = iconUserTag;
    this.layoutAppBar = layoutAppBar;
    this.layoutFans = layoutFans;
    this.layoutFollow = layoutFollow;
    this.layoutFriends = layoutFriends;
    this.layoutSeeMe = layoutSeeMe;
    this.layoutTab = layoutTab;
    this.layoutToolbarCollapsing = layoutToolbarCollapsing;
    this.layoutUserInfo = layoutUserInfo;
    this.pagerView = pagerView;
    this.textFansCount = textFansCount;
    this.textFollowCount = textFollowCount;
    this.textFriendsCount = textFriendsCount;
    this.textNickName = textNickName;
    this.textSeeMeCount = textSeeMeCount;
  }

  /**
   * Returns the ConstraintLayout that bind cast and stored, giving callers the concrete type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMineIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMineIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the result is the layout root and the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_mine_index, parent, false);
    // Attaching happens by hand and needs a non-null parent when attachToParent is true; it is
    // done before bind, so a bind failure leaves the root already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMineIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set, skipping the remaining
    // lookups and the constructor.
    missingId: {
      id = R.id.btn_activate_vip;
      AppCompatImageView btnActivateVip = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateVip == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_edit_info;
      AppCompatTextView btnEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditInfo == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      AppCompatTextView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      AppCompatImageView btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      // A view of another class under icon_avatar fails here with ClassCastException, since the
      // generic lookup casts to the variable's type, and not with the missing-view message.
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar_state;
      AppCompatImageView iconAvatarState = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarState == null) {
        break missingId;
      }

      id = R.id.icon_more;
      AppCompatImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_user_tag;
      AppCompatImageView iconUserTag = ViewBindings.findChildViewById(rootView, id);
      if (iconUserTag == null) {
        break missingId;
      }

      id = R.id.layout_app_bar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      id = R.id.layout_fans;
      LinearLayout layoutFans = ViewBindings.findChildViewById(rootView, id);
      // Example: if every lookup through layout_app_bar succeeds but layout_fans is missing, id
      // holds R.id.layout_fans at the break, so that name is reported and the remaining thirteen
      // ids are never tried.
      if (layoutFans == null) {
        break missingId;
      }

      id = R.id.layout_follow;
      LinearLayout layoutFollow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollow == null) {
        break missingId;
      }

      id = R.id.layout_friends;
      LinearLayout layoutFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriends == null) {
        break missingId;
      }

      id = R.id.layout_see_me;
      LinearLayout layoutSeeMe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeeMe == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_collapsing;
      // The lookup searches the whole tree under rootView, so a child nested inside the app bar is
      // found just as a direct child would be.
      CollapsingToolbarLayout layoutToolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarCollapsing == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.text_fans_count;
      AppCompatTextView textFansCount = ViewBindings.findChildViewById(rootView, id);
      if (textFansCount == null) {
        break missingId;
      }

      id = R.id.text_follow_count;
      AppCompatTextView textFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (textFollowCount == null) {
        break missingId;
      }

      id = R.id.text_friends_count;
      AppCompatTextView textFriendsCount = ViewBindings.findChildViewById(rootView, id);
      if (textFriendsCount == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_see_me_count;
      AppCompatTextView textSeeMeCount = ViewBindings.findChildViewById(rootView, id);
      if (textSeeMeCount == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed; the ConstraintLayout cast comes last,
      // so a wrong root class is detected only after every child is found.
      return new DialogMineIndexBinding((ConstraintLayout) rootView, btnActivateVip, btnClose,
          btnEditInfo, btnMenu, btnPublish, iconAvatar, iconAvatarState, iconMore, iconUserTag,
          layoutAppBar, layoutFans, layoutFollow, layoutFriends, layoutSeeMe, layoutTab,
          layoutToolbarCollapsing, layoutUserInfo, pagerView, textFansCount, textFollowCount,
          textFriendsCount, textNickName, textSeeMeCount);
    }
    // getResourceName gives the full package:type/entry name of the first missing id and runs only
    // on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates to the caller of bind or either inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
