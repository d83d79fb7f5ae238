/*
 * Binds the received-file message row, a LinearLayout holding an inner LinearLayout and three
 * TextViews for the file's name, size and state, to typed fields. inflate creates the tree from
 * the row layout and passes its root to bind. bind resolves the four ids in order and builds the
 * binding only if every one is found; otherwise it throws a NullPointerException naming the first
 * missing id. The field set matches the sent-file row binding, so code can treat both rows alike.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;

/**
 * Fields are final and set once, so a binding always refers to the row it was built from.
 */
public final class ModuleImLayoutMessageRowFileReceivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout, separate from the root returned by getRoot().
   */
  @NonNull
  public final LinearLayout moduleImLayoutMessage;

  @NonNull
  public final TextView moduleImViewMessageFileName;

  @NonNull
  public final TextView moduleImViewMessageFileSize;

  @NonNull
  public final TextView moduleImViewMessageFileState;

  /**
   * Private, so instances come only from bind.
   */
  private ModuleImLayoutMessageRowFileReceivedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout moduleImLayoutMessage, @NonNull TextView moduleImViewMessageFileName,
      @NonNull TextView moduleImViewMessageFileSize,
      @NonNull TextView moduleImViewMessageFileState) {
    this.rootView = rootView;
    this.moduleImLayoutMessage = moduleImLayoutMessage;
    this.moduleImViewMessageFileName = moduleImViewMessageFileName;
    this.moduleImViewMessageFileSize = moduleImViewMessageFileSize;
    this.moduleImViewMessageFileState = moduleImViewMessageFileState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImLayoutMessageRowFileReceivedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImLayoutMessageRowFileReceivedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.module_im_layout_message_row_file_received, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImLayoutMessageRowFileReceivedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out with id set to the view that was missing, skipping
    // the return.
    missingId: {
      id = R.id.module_im_layout_message;
      LinearLayout moduleImLayoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (moduleImLayoutMessage == null) {
        break missingId;
      }

      id = R.id.module_im_view_message_file_name;
      TextView moduleImViewMessageFileName = ViewBindings.findChildViewById(rootView, id);
      if (moduleImViewMessageFileName == null) {
        break missingId;
      }

      id = R.id.module_im_view_message_file_size;
      TextView moduleImViewMessageFileSize = ViewBindings.findChildViewById(rootView, id);
      if (moduleImViewMessageFileSize == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all four views exist under the root.
      id = R.id.module_im_view_message_file_state;
      TextView moduleImViewMessageFileState = ViewBindings.findChildViewById(rootView, id);
      if (moduleImViewMessageFileState == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ModuleImLayoutMessageRowFileReceivedBinding((LinearLayout) rootView,
          moduleImLayoutMessage, moduleImViewMessageFileName, moduleImViewMessageFileSize,
          moduleImViewMessageFileState);
    }
    // For example, if module_im_view_message_file_size is absent, the message ends with
    // "id/module_im_view_message_file_size", and the file-state lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
