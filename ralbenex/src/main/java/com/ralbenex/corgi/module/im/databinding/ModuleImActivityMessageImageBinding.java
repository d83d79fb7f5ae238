/*
 * Binds the image-message screen, a ConstraintLayout with a zoomable PhotoView and a ProgressBar,
 * to typed fields. inflate creates the tree from the layout resource and hands the root to bind,
 * which finds both children by id and builds the binding only when both exist; otherwise it throws
 * a NullPointerException naming the missing id.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.corgi.module.im.widget.photoview.PhotoView;

public final class ModuleImActivityMessageImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind once both views have been found.
   */
  private ModuleImActivityMessageImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView image, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImActivityMessageImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImActivityMessageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent, if any, only shapes the layout params until the manual
    // add below.
    View root = inflater.inflate(R.layout.module_im_activity_message_image, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImActivityMessageImageBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the view that was not found, skipping the return.
    missingId: {
      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ModuleImActivityMessageImageBinding((ConstraintLayout) rootView, image, progress);
    }
    // If image is absent, progress is never checked and the message names image, ending in
    // "id/image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
