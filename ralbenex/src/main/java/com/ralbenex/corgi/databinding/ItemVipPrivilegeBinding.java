/*
 * Binds the item_vip_privilege layout: a ConstraintLayout root holding an icon and two text views,
 * which it exposes as final fields. Either inflate overload creates the view tree and passes it to
 * bind. bind looks up each child by ID and builds an instance only once all three are found, so
 * callers never get a half-filled binding. A missing child stops binding with a
 * NullPointerException that names its resource.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemVipPrivilegeBinding implements ViewBinding {
  /**
   * getRoot returns this view, and the cast in bind ensures it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconPrivilege;

  @NonNull
  public final TextView textPrivilege;

  @NonNull
  public final TextView textPrivilegeDesc;

  private ItemVipPrivilegeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconPrivilege, @NonNull TextView textPrivilege,
      @NonNull TextView textPrivilegeDesc) {
    this.rootView = rootView;
    this.iconPrivilege = iconPrivilege;
    this.textPrivilege = textPrivilege;
    this.textPrivilegeDesc = textPrivilegeDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no layout params from a container and leaves the view
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the inflated layout itself rather than
    // the parent, and attaching happens below when asked. Passing parent still lets the root's
    // layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.item_vip_privilege, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPrivilegeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Breaking out of this block skips the return and drops to the error, with id still set to the
    // lookup that failed.
    missingId: {
      id = R.id.icon_privilege;
      AppCompatImageView iconPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivilege == null) {
        break missingId;
      }

      id = R.id.text_privilege;
      TextView textPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (textPrivilege == null) {
        break missingId;
      }

      id = R.id.text_privilege_desc;
      TextView textPrivilegeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textPrivilegeDesc == null) {
        break missingId;
      }

      // This line runs only when all three lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemVipPrivilegeBinding((ConstraintLayout) rootView, iconPrivilege, textPrivilege,
          textPrivilegeDesc);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
