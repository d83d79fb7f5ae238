/*
 * Binds the dialog_location_mode layout to typed fields for four option rows, close, lock, open
 * and virtual. Each row has a ConstraintLayout container, a plain icon and a "checked" icon, plus
 * a dismiss icon and a title. `inflate` builds the view tree and hands its root to `bind`. `bind`
 * makes thirteen lookups in a fixed order, then passes the fourteen views, root included, to the
 * private constructor. No binding is created unless every lookup succeeds. The first missing child
 * is reported by resource name in a NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class DialogLocationModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Icon of the close row; its partner `iconCloseChecked` is a separate view, and the binding does
   * not switch between the two.
   */
  @NonNull
  public final AppCompatImageView iconClose;

  /**
   * Found by icon_close_checked; the lock, open and virtual rows follow the same icon and
   * checked-icon pairing.
   */
  @NonNull
  public final AppCompatImageView iconCloseChecked;

  /**
   * Found by icon_dismiss; it belongs to none of the four rows.
   */
  @NonNull
  public final AppCompatImageView iconDismiss;

  @NonNull
  public final AppCompatImageView iconLock;

  @NonNull
  public final AppCompatImageView iconLockChecked;

  @NonNull
  public final AppCompatImageView iconOpen;

  @NonNull
  public final AppCompatImageView iconOpenChecked;

  @NonNull
  public final AppCompatImageView iconVirtual;

  @NonNull
  public final AppCompatImageView iconVirtualChecked;

  /**
   * Container of the close row, found by layout_location_close; the other three containers follow
   * the same naming.
   */
  @NonNull
  public final ConstraintLayout layoutLocationClose;

  @NonNull
  public final ConstraintLayout layoutLocationLock;

  @NonNull
  public final ConstraintLayout layoutLocationOpen;

  @NonNull
  public final ConstraintLayout layoutLocationVirtual;

  /**
   * Title text view, the last child `bind` looks up.
   */
  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Arguments are positional and nine of them share the type AppCompatImageView, so swapping two
   * of them here or in the call in `bind` would still compile. The views would then land in the
   * wrong fields without any error.
   */
  private DialogLocationModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconClose, @NonNull AppCompatImageView iconCloseChecked,
      @NonNull AppCompatImageView iconDismiss, @NonNull AppCompatImageView iconLock,
      @NonNull AppCompatImageView iconLockChecked, @NonNull AppCompatImageView iconOpen,
      @NonNull AppCompatImageView iconOpenChecked, @NonNull AppCompatImageView iconVirtual,
      @NonNull AppCompatImageView iconVirtualChecked,
      @NonNull ConstraintLayout layoutLocationClose,
      @NonNull ConstraintLayout layoutLocationLock, @NonNull ConstraintLayout layoutLocationOpen,
      @NonNull ConstraintLayout layoutLocationVirtual, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.iconCloseChecked = iconCloseChecked;
    this.iconDismiss = iconDismiss;
    this.iconLock = iconLock;
    this.iconLockChecked = iconLockChecked;
    this.iconOpen = iconOpen;
    this.iconOpenChecked = iconOpenChecked;
    this.iconVirtual = iconVirtual;
    this.iconVirtualChecked = iconVirtualChecked;
    this.layoutLocationClose = layoutLocationClose;
    this.layoutLocationLock = layoutLocationLock;
    this.layoutLocationOpen = layoutLocationOpen;
    this.layoutLocationVirtual = layoutLocationVirtual;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when `attachToParent` is true the root is added with `addView`,
    // which needs a non-null `parent`.
    View root = inflater.inflate(R.layout.dialog_location_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationModeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // `id` is reassigned before every lookup, so a break always leaves it on the ID that failed.
    // For example, if all nine icons are present but layout_location_lock is absent, the break
    // fires with `id` equal to R.id.layout_location_lock. The close container had already been
    // found, so it is never reported.
    missingId: {
      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_close_checked;
      AppCompatImageView iconCloseChecked = ViewBindings.findChildViewById(rootView, id);
      if (iconCloseChecked == null) {
        break missingId;
      }

      id = R.id.icon_dismiss;
      AppCompatImageView iconDismiss = ViewBindings.findChildViewById(rootView, id);
      if (iconDismiss == null) {
        break missingId;
      }

      id = R.id.icon_lock;
      AppCompatImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.icon_lock_checked;
      AppCompatImageView iconLockChecked = ViewBindings.findChildViewById(rootView, id);
      if (iconLockChecked == null) {
        break missingId;
      }

      id = R.id.icon_open;
      AppCompatImageView iconOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconOpen == null) {
        break missingId;
      }

      id = R.id.icon_open_checked;
      AppCompatImageView iconOpenChecked = ViewBindings.findChildViewById(rootView, id);
      if (iconOpenChecked == null) {
        break missingId;
      }

      id = R.id.icon_virtual;
      AppCompatImageView iconVirtual = ViewBindings.findChildViewById(rootView, id);
      if (iconVirtual == null) {
        break missingId;
      }

      id = R.id.icon_virtual_checked;
      AppCompatImageView iconVirtualChecked = ViewBindings.findChildViewById(rootView, id);
      if (iconVirtualChecked == null) {
        break missingId;
      }

      id = R.id.layout_location_close;
      ConstraintLayout layoutLocationClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationClose == null) {
        break missingId;
      }

      id = R.id.layout_location_lock;
      ConstraintLayout layoutLocationLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationLock == null) {
        break missingId;
      }

      id = R.id.layout_location_open;
      ConstraintLayout layoutLocationOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationOpen == null) {
        break missingId;
      }

      id = R.id.layout_location_virtual;
      ConstraintLayout layoutLocationVirtual = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationVirtual == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; the other
      // thirteen views come from the lookups above.
      return new DialogLocationModeBinding((ConstraintLayout) rootView, iconClose, iconCloseChecked,
          iconDismiss, iconLock, iconLockChecked, iconOpen, iconOpenChecked, iconVirtual,
          iconVirtualChecked, layoutLocationClose, layoutLocationLock, layoutLocationOpen,
          layoutLocationVirtual, textTitle);
    }
    // The error message carries the full package:type/name of the missing ID rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
