/*
 * Binds the activity_message_push_config layout, a NestedScrollView root over sixteen required
 * children. The children come in open/close pairs for four settings (follow user publish, new
 * message, new near, sign up), and each pair has an image view and a LinearLayout. bind resolves
 * all sixteen IDs in a fixed order, icons first and layouts after. It builds the binding only if
 * every one is found and otherwise throws, naming the first absent ID. The inflate overloads just
 * create the tree and hand it to bind.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityMessagePushConfigBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The eight image views form four open/close pairs; the binding does not link the two halves of
   * a pair, so keeping their states consistent falls to the code using it.
   */
  @NonNull
  public final AppCompatImageView iconFollowUserPublishClose;

  @NonNull
  public final AppCompatImageView iconFollowUserPublishOpen;

  @NonNull
  public final AppCompatImageView iconNewMessageClose;

  @NonNull
  public final AppCompatImageView iconNewMessageOpen;

  @NonNull
  public final AppCompatImageView iconNewNearClose;

  @NonNull
  public final AppCompatImageView iconNewNearOpen;

  @NonNull
  public final AppCompatImageView iconSignUpClose;

  @NonNull
  public final AppCompatImageView iconSignUpOpen;

  /**
   * The eight LinearLayouts follow the same four open/close pairs as the icons, declared in the
   * same order.
   */
  @NonNull
  public final LinearLayout layoutFollowUserPublishClose;

  @NonNull
  public final LinearLayout layoutFollowUserPublishOpen;

  @NonNull
  public final LinearLayout layoutNewMessageClose;

  @NonNull
  public final LinearLayout layoutNewMessageOpen;

  @NonNull
  public final LinearLayout layoutNewNearClose;

  @NonNull
  public final LinearLayout layoutNewNearOpen;

  @NonNull
  public final LinearLayout layoutSignUpClose;

  @NonNull
  public final LinearLayout layoutSignUpOpen;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null; the
   * seventeen parameters are stored with no further checks.
   */
  private ActivityMessagePushConfigBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView iconFollowUserPublishClose,
      @NonNull AppCompatImageView iconFollowUserPublishOpen,
      @NonNull AppCompatImageView iconNewMessageClose,
      @NonNull AppCompatImageView iconNewMessageOpen,
      @NonNull AppCompatImageView iconNewNearClose, @NonNull AppCompatImageView iconNewNearOpen,
      @NonNull AppCompatImageView iconSignUpClose, @NonNull AppCompatImageView iconSignUpOpen,
      @NonNull LinearLayout layoutFollowUserPublishClose,
      @NonNull LinearLayout layoutFollowUserPublishOpen,
      @NonNull LinearLayout layoutNewMessageClose, @NonNull LinearLayout layoutNewMessageOpen,
      @NonNull LinearLayout layoutNewNearClose, @NonNull LinearLayout layoutNewNearOpen,
      @NonNull LinearLayout layoutSignUpClose, @NonNull LinearLayout layoutSignUpOpen) {
    this.rootView = rootView;
    this.iconFollowUserPublishClose = iconFollowUserPublishClose;
    this.iconFollowUserPublishOpen = iconFollowUserPublishOpen;
    this.iconNewMessageClose = iconNewMessageClose;
    this.iconNewMessageOpen = iconNewMessageOpen;
    this.iconNewNearClose = iconNewNearClose;
    this.iconNewNearOpen = iconNewNearOpen;
    this.iconSignUpClose = iconSignUpClose;
    this.iconSignUpOpen = iconSignUpOpen;
    this.layoutFollowUserPublishClose = layoutFollowUserPublishClose;
    this.layoutFollowUserPublishOpen = layoutFollowUserPublishOpen;
    this.layoutNewMessageClose = layoutNewMessageClose;
    this.layoutNewMessageOpen = layoutNewMessageOpen;
    this.layoutNewNearClose = layoutNewNearClose;
    this.layoutNewNearOpen = layoutNewNearOpen;
    this.layoutSignUpClose = layoutSignUpClose;
    this.layoutSignUpOpen = layoutSignUpOpen;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView root, the view to place in a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityMessagePushConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagePushConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the NestedScrollView itself; bind casts that
    // value and would fail if the parent were returned instead.
    View root = inflater.inflate(R.layout.activity_message_push_config, parent, false);
    // The explicit addView gives the same attach effect while still returning the layout root;
    // parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagePushConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Sixteen lookups each set id before searching; if only layout__sign_up_open is missing,
    // fifteen succeed and the message names that ID.
    missingId: {
      id = R.id.icon_follow_user_publish_close;
      // The generic lookup is cast to AppCompatImageView on assignment; a view of another class
      // with this ID throws ClassCastException before the null check runs.
      AppCompatImageView iconFollowUserPublishClose = ViewBindings.findChildViewById(rootView, id);
      if (iconFollowUserPublishClose == null) {
        break missingId;
      }

      id = R.id.icon_follow_user_publish_open;
      AppCompatImageView iconFollowUserPublishOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconFollowUserPublishOpen == null) {
        break missingId;
      }

      id = R.id.icon_new_message_close;
      AppCompatImageView iconNewMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (iconNewMessageClose == null) {
        break missingId;
      }

      id = R.id.icon_new_message_open;
      AppCompatImageView iconNewMessageOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconNewMessageOpen == null) {
        break missingId;
      }

      id = R.id.icon_new_near_close;
      AppCompatImageView iconNewNearClose = ViewBindings.findChildViewById(rootView, id);
      if (iconNewNearClose == null) {
        break missingId;
      }

      id = R.id.icon_new_near_open;
      AppCompatImageView iconNewNearOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconNewNearOpen == null) {
        break missingId;
      }

      id = R.id.icon_sign_up_close;
      AppCompatImageView iconSignUpClose = ViewBindings.findChildViewById(rootView, id);
      if (iconSignUpClose == null) {
        break missingId;
      }

      id = R.id.icon_sign_up_open;
      AppCompatImageView iconSignUpOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconSignUpOpen == null) {
        break missingId;
      }

      // Layout lookups start only after all eight icons are found, so a missing icon is reported
      // ahead of any missing layout.
      id = R.id.layout_follow_user_publish_close;
      LinearLayout layoutFollowUserPublishClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowUserPublishClose == null) {
        break missingId;
      }

      id = R.id.layout_follow_user_publish_open;
      LinearLayout layoutFollowUserPublishOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowUserPublishOpen == null) {
        break missingId;
      }

      id = R.id.layout_new_message_close;
      LinearLayout layoutNewMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewMessageClose == null) {
        break missingId;
      }

      id = R.id.layout_new_message_open;
      LinearLayout layoutNewMessageOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewMessageOpen == null) {
        break missingId;
      }

      id = R.id.layout_new_near_close;
      LinearLayout layoutNewNearClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewNearClose == null) {
        break missingId;
      }

      id = R.id.layout_new_near_open;
      LinearLayout layoutNewNearOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewNearOpen == null) {
        break missingId;
      }

      id = R.id.layout_sign_up_close;
      LinearLayout layoutSignUpClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUpClose == null) {
        break missingId;
      }

      // This ID has a double underscore, unlike layout_sign_up_close; the lookup must match the
      // name in the layout file exactly, and renaming either one means changing the other.
      id = R.id.layout__sign_up_open;
      LinearLayout layoutSignUpOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUpOpen == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; many adjacent parameters
      // share a type, so a swap would still compile while binding the wrong views.
      return new ActivityMessagePushConfigBinding((NestedScrollView) rootView,
          iconFollowUserPublishClose, iconFollowUserPublishOpen, iconNewMessageClose,
          iconNewMessageOpen, iconNewNearClose, iconNewNearOpen, iconSignUpClose, iconSignUpOpen,
          layoutFollowUserPublishClose, layoutFollowUserPublishOpen, layoutNewMessageClose,
          layoutNewMessageOpen, layoutNewNearClose, layoutNewNearOpen, layoutSignUpClose,
          layoutSignUpOpen);
    }
    // The message carries the full resource name, for example
    // com.ralbenex.corgi:id/icon_new_near_open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
