/*
 * Binds the activity_message_notification_config layout, whose LinearLayout root holds one remind
 * layout and three SwitchButton widgets. The inflate overloads create the tree and pass the root
 * to bind. bind requires all four child IDs and throws a NullPointerException naming the first
 * absent one. The binding exposes references only; switch states and listeners are left to whoever
 * holds it.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.SwitchButton;

public final class ActivityMessageNotificationConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRemind;

  @NonNull
  public final SwitchButton switchDetail;

  @NonNull
  public final SwitchButton switchRingtone;

  @NonNull
  public final SwitchButton switchVibration;

  private ActivityMessageNotificationConfigBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRemind, @NonNull SwitchButton switchDetail,
      @NonNull SwitchButton switchRingtone, @NonNull SwitchButton switchVibration) {
    this.rootView = rootView;
    this.layoutRemind = layoutRemind;
    this.switchDetail = switchDetail;
    this.switchRingtone = switchRingtone;
    this.switchVibration = switchVibration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static ActivityMessageNotificationConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageNotificationConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachToRoot stays false, so the returned view
    // is the layout's own root.
    View root = inflater.inflate(R.layout.activity_message_notification_config, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageNotificationConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // layout_remind is checked first, then switch_detail, switch_ringtone and switch_vibration, so
    // a layout missing both the ringtone and vibration switches reports switch_ringtone.
    missingId: {
      id = R.id.layout_remind;
      LinearLayout layoutRemind = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemind == null) {
        break missingId;
      }

      id = R.id.switch_detail;
      SwitchButton switchDetail = ViewBindings.findChildViewById(rootView, id);
      if (switchDetail == null) {
        break missingId;
      }

      id = R.id.switch_ringtone;
      SwitchButton switchRingtone = ViewBindings.findChildViewById(rootView, id);
      if (switchRingtone == null) {
        break missingId;
      }

      id = R.id.switch_vibration;
      SwitchButton switchVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchVibration == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's root is changed to another
      // container type.
      return new ActivityMessageNotificationConfigBinding((LinearLayout) rootView, layoutRemind,
          switchDetail, switchRingtone, switchVibration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
