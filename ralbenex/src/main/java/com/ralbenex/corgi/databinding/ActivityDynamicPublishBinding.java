/*
 * Binds the views of the R.layout.activity_dynamic_publish layout to typed final fields, so
 * callers reach each button, input, list and label without calling findViewById themselves. An
 * instance comes only from bind. Callers reach bind either directly, for a tree that is already
 * inflated, or through the two inflate overloads, which first build the tree from the layout. bind
 * looks up twenty-five required child IDs in a fixed order and stops at the first one that is
 * absent, throwing an exception that names it.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityDynamicPublishBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private and exposed only through getRoot; it is the same
   * object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once in the constructor from a lookup that bind has
   * already checked for null, so callers can use them without null checks.
   */
  @NonNull
  public final MaterialButton btnPublish;

  @NonNull
  public final AppCompatTextView btnPublishPay;

  @NonNull
  public final AppCompatImageView btnPublishPayIcon;

  @NonNull
  public final AppCompatImageView iconClose;

  @NonNull
  public final AppCompatImageView iconDeleteLocation;

  @NonNull
  public final AppCompatImageView iconLocation;

  @NonNull
  public final AppCompatEditText inputContent;

  @NonNull
  public final AppCompatEditText inputTitle;

  @NonNull
  public final ConstraintLayout layoutLocation;

  @NonNull
  public final ConstraintLayout layoutLocationChecked;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ConstraintLayout layoutTopic;

  @NonNull
  public final RecyclerView listLocation;

  @NonNull
  public final RecyclerView listMedia;

  @NonNull
  public final RecyclerView listTopic;

  @NonNull
  public final AppCompatTextView textFlowHelp;

  @NonNull
  public final AppCompatTextView textLocation;

  @NonNull
  public final AppCompatTextView textLocationAddress;

  @NonNull
  public final AppCompatTextView textLocationName;

  @NonNull
  public final AppCompatTextView textLocationTitle;

  @NonNull
  public final AppCompatTextView textMentionFriends;

  @NonNull
  public final AppCompatTextView textSaveDraft;

  @NonNull
  public final AppCompatTextView textTopic;

  /**
   * Declared as an image view although its name starts with text, because bind looks up
   * R.id.text_topic_icon as an AppCompatImageView; code using it must treat it that way.
   */
  @NonNull
  public final AppCompatImageView textTopicIcon;

  @NonNull
  public final AppCompatTextView textTopicTitle;

  /**
   * Private, so bind is the only way to build an instance; it copies each argument into its field
   * without checks and relies on bind having already rejected every null view.
   */
  private ActivityDynamicPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPublish, @NonNull AppCompatTextView btnPublishPay,
      @NonNull AppCompatImageView btnPublishPayIcon, @NonNull AppCompatImageView iconClose,
      @NonNull AppCompatImageView iconDeleteLocation, @NonNull AppCompatImageView iconLocation,
      @NonNull AppCompatEditText inputContent, @NonNull AppCompatEditText inputTitle,
      @NonNull ConstraintLayout layoutLocation, @NonNull ConstraintLayout layoutLocationChecked,
      @NonNull ConstraintLayout layoutTitle, @NonNull ConstraintLayout layoutTopic,
      @NonNull RecyclerView listLocation, @NonNull RecyclerView listMedia,
      @NonNull RecyclerView listTopic, @NonNull AppCompatTextView textFlowHelp,
      @NonNull AppCompatTextView textLocation, @NonNull AppCompatTextView textLocationAddress,
      @NonNull AppCompatTextView textLocationName, @NonNull AppCompatTextView textLocationTitle,
      @NonNull AppCompatTextView textMentionFriends, @NonNull AppCompatTextView textSaveDraft,
      @NonNull AppCompatTextView textTopic, @NonNull AppCompatImageView textTopicIcon,
      @NonNull AppCompatTextView textTopicTitle) {
    this.rootView = rootView;
    this.btnPublish = btnPublish;
    this.btnPublishPay = btnPublishPay;
    this.btnPublishPayIcon = btnPublishPayIcon;
    this.iconClose = iconClose;
    this.iconDeleteLocation = iconDeleteLocation;
    this.iconLocation = iconLocation;
    this.inputContent = inputContent;
    this.inputTitle = inputTitle;
    this.layoutLocation = layoutLocation;
    this.layoutLocationChecked = layoutLocationChecked;
    this.layoutTitle = layoutTitle;
    this.layoutTopic = layoutTopic;
    this.listLocation = listLocation;
    this.listMedia = listMedia;
    this.listTopic = listTopic;
    this.textFlowHelp = textFlowHelp;
    this.textLocation = textLocation;
    this.textLocationAddress = textLocationAddress;
    this.textLocationName = textLocationName;
    this.textLocationTitle = textLocationTitle;
    this.textMentionFriends = textMentionFriends;
    this.textSaveDraft = textSaveDraft;
    this.textTopic = textTopic;
    this.textTopicIcon = textTopicIcon;
    this.textTopicTitle = textTopicTitle;
  }

  /**
   * For a tree built by inflate this is the inflated top view, not the parent it may have been
   * added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityDynamicPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent.addView is called directly, so parent must not be null or
   * a NullPointerException follows. When it is false, the inflater still uses a non-null parent to
   * build layout parameters for the root.
   */
  @NonNull
  public static ActivityDynamicPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching, because LayoutInflater returns the parent
    // instead of the inflated view when it attaches; keeping root as the inflated view lets bind
    // search from the layout's own top.
    View root = inflater.inflate(R.layout.activity_dynamic_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree whose top is a ConstraintLayout holding every
   * required ID. Each lookup stores its ID in id first, so when a lookup returns null the labeled
   * block is left with id still naming the view that was not found.
   */
  @NonNull
  public static ActivityDynamicPublishBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return and falls through to the throw below, so the
    // constructor is reached only when all twenty-five lookups succeed.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so only that ID is
      // reported. If btn_publish is found but btn_publish_pay is not, id equals
      // R.id.btn_publish_pay at the break and the error names it, with no later IDs checked.
      id = R.id.btn_publish;
      MaterialButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btn_publish_pay;
      AppCompatTextView btnPublishPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishPay == null) {
        break missingId;
      }

      id = R.id.btn_publish_pay_icon;
      AppCompatImageView btnPublishPayIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishPayIcon == null) {
        break missingId;
      }

      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_delete_location;
      AppCompatImageView iconDeleteLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconDeleteLocation == null) {
        break missingId;
      }

      id = R.id.icon_location;
      AppCompatImageView iconLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.input_content;
      AppCompatEditText inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.input_title;
      AppCompatEditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.layout_location;
      ConstraintLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_location_checked;
      ConstraintLayout layoutLocationChecked = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationChecked == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_topic;
      ConstraintLayout layoutTopic = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopic == null) {
        break missingId;
      }

      id = R.id.list_location;
      RecyclerView listLocation = ViewBindings.findChildViewById(rootView, id);
      if (listLocation == null) {
        break missingId;
      }

      id = R.id.list_media;
      RecyclerView listMedia = ViewBindings.findChildViewById(rootView, id);
      if (listMedia == null) {
        break missingId;
      }

      id = R.id.list_topic;
      RecyclerView listTopic = ViewBindings.findChildViewById(rootView, id);
      if (listTopic == null) {
        break missingId;
      }

      id = R.id.text_flow_help;
      AppCompatTextView textFlowHelp = ViewBindings.findChildViewById(rootView, id);
      if (textFlowHelp == null) {
        break missingId;
      }

      id = R.id.text_location;
      AppCompatTextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_location_address;
      AppCompatTextView textLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (textLocationAddress == null) {
        break missingId;
      }

      id = R.id.text_location_name;
      AppCompatTextView textLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textLocationName == null) {
        break missingId;
      }

      id = R.id.text_location_title;
      AppCompatTextView textLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLocationTitle == null) {
        break missingId;
      }

      id = R.id.text_mention_friends;
      AppCompatTextView textMentionFriends = ViewBindings.findChildViewById(rootView, id);
      if (textMentionFriends == null) {
        break missingId;
      }

      id = R.id.text_save_draft;
      AppCompatTextView textSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (textSaveDraft == null) {
        break missingId;
      }

      id = R.id.text_topic;
      AppCompatTextView textTopic = ViewBindings.findChildViewById(rootView, id);
      if (textTopic == null) {
        break missingId;
      }

      id = R.id.text_topic_icon;
      AppCompatImageView textTopicIcon = ViewBindings.findChildViewById(rootView, id);
      if (textTopicIcon == null) {
        break missingId;
      }

      id = R.id.text_topic_title;
      AppCompatTextView textTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTopicTitle == null) {
        break missingId;
      }

      // The cast is checked only at run time, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after every child was found.
      return new ActivityDynamicPublishBinding((ConstraintLayout) rootView, btnPublish,
          btnPublishPay, btnPublishPayIcon, iconClose, iconDeleteLocation, iconLocation,
          inputContent, inputTitle, layoutLocation, layoutLocationChecked, layoutTitle, layoutTopic,
          listLocation, listMedia, listTopic, textFlowHelp, textLocation, textLocationAddress,
          textLocationName, textLocationTitle, textMentionFriends, textSaveDraft, textTopic,
          textTopicIcon, textTopicTitle);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so the
    // message shows a name ending in id/btn_publish_pay instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that resource name, raised
    // whenever the layout and these IDs disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
