/*
 * Binds the flash-message screen layout, which holds an icon, a zoomable PhotoView, a countdown
 * ProgressBar and three text views, to typed fields. Both inflate overloads end in bind, which
 * looks up the six children by id in a fixed order and builds the binding only if all of them are
 * found. The first id that cannot be found is turned into a NullPointerException naming its
 * resource, so a returned binding never holds a null field.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.corgi.module.im.widget.photoview.PhotoView;

/**
 * Instances are immutable: each field is assigned once in the private constructor and never
 * replaced.
 */
public final class ModuleImActivityMessageFlashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconFlash;

  @NonNull
  public final PhotoView imageFlashPhoto;

  @NonNull
  public final ProgressBar progressCountdown;

  @NonNull
  public final AppCompatTextView textDoNotLook;

  @NonNull
  public final AppCompatTextView textLookTips;

  @NonNull
  public final AppCompatTextView textProgressCountdown;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has passed.
   */
  private ModuleImActivityMessageFlashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconFlash, @NonNull PhotoView imageFlashPhoto,
      @NonNull ProgressBar progressCountdown, @NonNull AppCompatTextView textDoNotLook,
      @NonNull AppCompatTextView textLookTips,
      @NonNull AppCompatTextView textProgressCountdown) {
    this.rootView = rootView;
    this.iconFlash = iconFlash;
    this.imageFlashPhoto = imageFlashPhoto;
    this.progressCountdown = progressCountdown;
    this.textDoNotLook = textDoNotLook;
    this.textLookTips = textLookTips;
    this.textProgressCountdown = textProgressCountdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImActivityMessageFlashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImActivityMessageFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here; when attachToParent is set, the root is added to parent in
    // the next step instead.
    View root = inflater.inflate(R.layout.module_im_activity_message_flash, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImActivityMessageFlashBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the id of the view that was
    // missing.
    missingId: {
      id = R.id.icon_flash;
      AppCompatImageView iconFlash = ViewBindings.findChildViewById(rootView, id);
      if (iconFlash == null) {
        break missingId;
      }

      id = R.id.image_flash_photo;
      PhotoView imageFlashPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageFlashPhoto == null) {
        break missingId;
      }

      id = R.id.progress_countdown;
      ProgressBar progressCountdown = ViewBindings.findChildViewById(rootView, id);
      if (progressCountdown == null) {
        break missingId;
      }

      id = R.id.text_do_not_look;
      AppCompatTextView textDoNotLook = ViewBindings.findChildViewById(rootView, id);
      if (textDoNotLook == null) {
        break missingId;
      }

      id = R.id.text_look_tips;
      AppCompatTextView textLookTips = ViewBindings.findChildViewById(rootView, id);
      if (textLookTips == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all six views exist under the root.
      id = R.id.text_progress_countdown;
      AppCompatTextView textProgressCountdown = ViewBindings.findChildViewById(rootView, id);
      if (textProgressCountdown == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new ModuleImActivityMessageFlashBinding((ConstraintLayout) rootView, iconFlash,
          imageFlashPhoto, progressCountdown, textDoNotLook, textLookTips, textProgressCountdown);
    }
    // For example, if text_look_tips is missing, the message ends with "id/text_look_tips", and
    // text_progress_countdown is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
