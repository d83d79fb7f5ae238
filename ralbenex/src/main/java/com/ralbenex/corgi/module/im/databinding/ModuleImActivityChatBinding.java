/*
 * Binds the chat screen layout to typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind, which looks up the fragment container and the
 * ChatTitleBar by id and keeps them alongside the root. An instance exists only after both lookups
 * succeed, so callers can use its fields without null checks. A missing view stops construction
 * with a NullPointerException that names the missing id.
 */
package com.ralbenex.corgi.module.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.im.R;
import com.ralbenex.corgi.module.im.widget.ChatTitleBar;

public final class ModuleImActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView containerFragment;

  @NonNull
  public final ChatTitleBar layoutTitle;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ModuleImActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView containerFragment, @NonNull ChatTitleBar layoutTitle) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleImActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent layout params from the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleImActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so parent only supplies
    // layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.module_im_activity_chat, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleImActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the view that was not found;
    // the return at its end runs only when every lookup succeeded.
    missingId: {
      id = R.id.container_fragment;
      FragmentContainerView containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ChatTitleBar layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ModuleImActivityChatBinding((ConstraintLayout) rootView, containerFragment,
          layoutTitle);
    }
    // Only the first missing id is reported; for example, if layout_title is absent, the message
    // ends with "id/layout_title" and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
