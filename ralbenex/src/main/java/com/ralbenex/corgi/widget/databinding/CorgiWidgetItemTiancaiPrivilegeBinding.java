/*
 * Binds the privilege item layout: an image view, a text view and the RelativeLayout root. bind
 * looks up iv and then title, throwing with the missing id if either is absent. Otherwise it
 * returns a binding whose rl and root fields refer to the same view.
 */
package com.ralbenex.corgi.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.widget.R;

public final class CorgiWidgetItemTiancaiPrivilegeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Same object as rootView, reachable both here and through getRoot.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView title;

  private CorgiWidgetItemTiancaiPrivilegeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iv, @NonNull RelativeLayout rl, @NonNull TextView title) {
    this.rootView = rootView;
    this.iv = iv;
    this.rl = rl;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorgiWidgetItemTiancaiPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorgiWidgetItemTiancaiPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.corgi_widget_item_tiancai_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorgiWidgetItemTiancaiPrivilegeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // rl is the root itself, so it is obtained by cast instead of a child lookup and can never
      // be the missing view; id still holds R.id.iv at this point.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as rl.
      return new CorgiWidgetItemTiancaiPrivilegeBinding((RelativeLayout) rootView, iv, rl, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
