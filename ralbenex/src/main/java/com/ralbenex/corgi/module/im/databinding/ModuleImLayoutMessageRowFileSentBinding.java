/*
 * Binds the sent-file message row, a LinearLayout with an inner LinearLayout and three TextViews
 * for file name, size and state, to typed fields. inflate builds the tree from the sent-row layout
 * and hands the root to bind. bind checks the four ids in order and constructs the binding only
 * when all are found, throwing a NullPointerException that names the first missing one. The ids
 * and field names match the received-file binding, so only the layout resource differs.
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
 * Holds the root plus four children; none can be null once bind has returned.
 */
public final class ModuleImLayoutMessageRowFileSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child of the row, distinct from the root that getRoot() returns.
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
   * Private, so callers obtain instances only through bind.
   */
  private ModuleImLayoutMessageRowFileSentBinding(@NonNull LinearLayout rootView,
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
  public static ModuleImLayoutMessageRowFileSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImLayoutMessageRowFileSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent, when present, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.module_im_layout_message_row_file_sent, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImLayoutMessageRowFileSentBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still naming the missing view.
    missingId: {
      // Checked first, so a row without the inner layout fails before any text view is looked up.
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

      id = R.id.module_im_view_message_file_state;
      TextView moduleImViewMessageFileState = ViewBindings.findChildViewById(rootView, id);
      if (moduleImViewMessageFileState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ModuleImLayoutMessageRowFileSentBinding((LinearLayout) rootView,
          moduleImLayoutMessage, moduleImViewMessageFileName, moduleImViewMessageFileSize,
          moduleImViewMessageFileState);
    }
    // Only the first missing id is named; for example, if module_im_view_message_file_name is
    // absent, the message ends with that id and no size or state lookup happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
