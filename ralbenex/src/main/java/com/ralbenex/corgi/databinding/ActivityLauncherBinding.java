/*
 * Binds the activity_launcher layout, whose ConstraintLayout root holds a Lottie animation view,
 * three image views, a nested ConstraintLayout, two text views and a video view. inflate builds
 * the tree and delegates to bind. bind looks up the eight children one by one in a fixed order and
 * returns a binding only when every one is present. The first absent view ends the search and is
 * reported by its resource name in a NullPointerException, so each public field is non-null once a
 * binding exists.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralbenex.corgi.R;

/**
 * 启动页面
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationBirthdayAvatar;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconSlogan;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Typed ConstraintLayout like the root, but it is a separate view found by its own id. It is
   * never the root passed to bind.
   */
  @NonNull
  public final ConstraintLayout layoutBirthday;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textSkip;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so the only way to obtain a binding is bind, which has checked all eight children
   * before calling here.
   */
  private ActivityLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationBirthdayAvatar,
      @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconSlogan,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout layoutBirthday,
      @NonNull AppCompatTextView textNickName, @NonNull AppCompatTextView textSkip,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.animationBirthdayAvatar = animationBirthdayAvatar;
    this.iconAvatar = iconAvatar;
    this.iconSlogan = iconSlogan;
    this.imageView = imageView;
    this.layoutBirthday = layoutBirthday;
    this.textNickName = textNickName;
    this.textSkip = textSkip;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root is detached and carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params suited to that
    // parent, while the inflated root itself is returned. With attachToRoot true, the parent would
    // be returned and bind would search the wrong view. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // Lookups run in field order, from animation_birthday_avatar to video_view, and id is
    // reassigned before each one. Example: if icon_avatar and text_skip are both missing, only one
    // lookup succeeds, the block breaks at the second, and the message names icon_avatar.
    // text_skip is never examined.
    missingId: {
      id = R.id.animation_birthday_avatar;
      LottieAnimationView animationBirthdayAvatar = ViewBindings.findChildViewById(rootView, id);
      if (animationBirthdayAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_slogan;
      AppCompatImageView iconSlogan = ViewBindings.findChildViewById(rootView, id);
      if (iconSlogan == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_birthday;
      ConstraintLayout layoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthday == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_skip;
      AppCompatTextView textSkip = ViewBindings.findChildViewById(rootView, id);
      if (textSkip == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. A different root type
      // throws ClassCastException here rather than the missing-view error below.
      return new ActivityLauncherBinding((ConstraintLayout) rootView, animationBirthdayAvatar,
          iconAvatar, iconSlogan, imageView, layoutBirthday, textNickName, textSkip, videoView);
    }
    // Reached only by a break, so id is the identifier whose lookup returned null. getResourceName
    // gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
