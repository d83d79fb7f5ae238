/*
 * Binds the libs_im_fragment_conversation layout: a LinearLayout root that holds one ChatLayout
 * with id layout_conversation. The inflate methods build the view tree and hand its root to bind.
 * bind can also be called on an existing view. Either way the result exposes getRoot and
 * layoutConversation without further lookups.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;
import com.ralbenex.libs.im.widget.ChatLayout;

public final class LibsImFragmentConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatLayout layoutConversation;

  private LibsImFragmentConversationBinding(@NonNull LinearLayout rootView,
      @NonNull ChatLayout layoutConversation) {
    this.rootView = rootView;
    this.layoutConversation = layoutConversation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, so a true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.libs_im_fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImFragmentConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.layout_conversation;
      // Searches the views below rootView; a null result means the layout has no ChatLayout with
      // this id.
      ChatLayout layoutConversation = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversation == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a LinearLayout.
      return new LibsImFragmentConversationBinding((LinearLayout) rootView, layoutConversation);
    }
    // Reached only through the break above; id still holds the id that was not found, and the
    // message ends with its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
