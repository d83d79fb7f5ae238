/*
 * Binds the two child views of one inflated layout, a prefix icon and a text view, to typed
 * fields. Both inflate overloads pass the inflated root to bind. bind looks up the icon and then
 * the text, builds the binding only when both are found, and otherwise throws with the name of the
 * first missing id.
 */
package com.ralbenex.corgi.module.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.basic.R;

public final class ModuleBasicLayoutWidgetCorgiTopicBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView iconCorgiTopicPrefix;

  public final AppCompatTextView textCorgiTopic;

  /**
   * Private and unchecked, because bind has already confirmed that both views are non-null before
   * calling it.
   */
  private ModuleBasicLayoutWidgetCorgiTopicBinding(ConstraintLayout rootView,
      AppCompatImageView iconCorgiTopicPrefix, AppCompatTextView textCorgiTopic) {
    this.rootView = rootView;
    this.iconCorgiTopicPrefix = iconCorgiTopicPrefix;
    this.textCorgiTopic = textCorgiTopic;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ModuleBasicLayoutWidgetCorgiTopicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModuleBasicLayoutWidgetCorgiTopicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is attached below only when attachToParent
    // is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.module_basic_layout_widget_corgi_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModuleBasicLayoutWidgetCorgiTopicBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // Control passes beyond this block only by a break. The icon is checked first, so if both
    // views are missing, only icon_corgi_topic_prefix is named.
    missingId: {
      id = R.id.icon_corgi_topic_prefix;
      AppCompatImageView iconCorgiTopicPrefix = ViewBindings.findChildViewById(rootView, id);
      if (iconCorgiTopicPrefix == null) {
        break missingId;
      }

      id = R.id.text_corgi_topic;
      AppCompatTextView textCorgiTopic = ViewBindings.findChildViewById(rootView, id);
      if (textCorgiTopic == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws even though both lookups
      // succeeded.
      return new ModuleBasicLayoutWidgetCorgiTopicBinding((ConstraintLayout) rootView,
          iconCorgiTopicPrefix, textCorgiTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
