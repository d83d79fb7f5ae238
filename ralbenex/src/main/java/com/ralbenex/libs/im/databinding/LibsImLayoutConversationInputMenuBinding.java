/*
 * Binds the libs_im_layout_conversation_input_menu layout: a LinearLayout root that holds
 * FrameLayouts container_extend_menu and container_primary_menu. inflate builds the tree and
 * passes its root to bind. bind resolves the two containers in order and throws a
 * NullPointerException naming the first missing one. containerRoot is the root view itself, not a
 * separate child, so containerRoot and getRoot() return the same object.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

public final class LibsImLayoutConversationInputMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerExtendMenu;

  @NonNull
  public final FrameLayout containerPrimaryMenu;

  /**
   * Same object as rootView, since bind assigns it from the root and performs no lookup.
   */
  @NonNull
  public final LinearLayout containerRoot;

  private LibsImLayoutConversationInputMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerExtendMenu, @NonNull FrameLayout containerPrimaryMenu,
      @NonNull LinearLayout containerRoot) {
    this.rootView = rootView;
    this.containerExtendMenu = containerExtendMenu;
    this.containerPrimaryMenu = containerPrimaryMenu;
    this.containerRoot = containerRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.libs_im_layout_conversation_input_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the container that was missing.
      id = R.id.container_extend_menu;
      FrameLayout containerExtendMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerExtendMenu == null) {
        break missingId;
      }

      // Only checked once the extend container is found; if it is absent, the error names
      // R.id.container_primary_menu.
      id = R.id.container_primary_menu;
      FrameLayout containerPrimaryMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerPrimaryMenu == null) {
        break missingId;
      }

      // No lookup is needed because this id belongs to the root, and the cast throws a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout containerRoot = (LinearLayout) rootView;

      return new LibsImLayoutConversationInputMenuBinding((LinearLayout) rootView,
          containerExtendMenu, containerPrimaryMenu, containerRoot);
    }
    // Reached only through a break, with id set to the missing container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
