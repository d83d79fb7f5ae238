/*
 * Binds the libs_im_layout_conversation_input_menu_extend layout: a LinearLayout root with two
 * RecyclerViews, list_indicator and list_menu. inflate builds the tree and passes its root to
 * bind. bind looks up both lists in order and returns a binding holding them, or throws a
 * NullPointerException naming the first missing id. No adapters or layout managers are set here.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

public final class LibsImLayoutConversationInputMenuExtendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listIndicator;

  @NonNull
  public final RecyclerView listMenu;

  private LibsImLayoutConversationInputMenuExtendBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listIndicator, @NonNull RecyclerView listMenu) {
    this.rootView = rootView;
    this.listIndicator = listIndicator;
    this.listMenu = listMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuExtendBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuExtendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects layout params. The addView step below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.libs_im_layout_conversation_input_menu_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImLayoutConversationInputMenuExtendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id changes before each lookup, so a break leaves it naming the list that was not found.
      id = R.id.list_indicator;
      RecyclerView listIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listIndicator == null) {
        break missingId;
      }

      // Reached after listIndicator is found; a missing list_menu makes the error name
      // R.id.list_menu.
      id = R.id.list_menu;
      RecyclerView listMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMenu == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws a ClassCastException.
      return new LibsImLayoutConversationInputMenuExtendBinding((LinearLayout) rootView,
          listIndicator, listMenu);
    }
    // Only a break reaches this point, so id always refers to a missing list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
