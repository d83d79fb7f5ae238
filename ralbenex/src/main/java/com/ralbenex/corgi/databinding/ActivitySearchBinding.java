/*
 * Binds the activity_search layout: a LinearLayout root with a back button, a text view used as
 * the search button, a search input, two FoldLayout sections with their title texts, and a topic
 * RecyclerView. The inflate overloads create the tree and pass it to bind, which resolves eight
 * child ids in a fixed order. bind returns a binding only when all eight are found. A missing id
 * stops the lookup and is reported by its resource name in a NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.layout.FoldLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView btnSearch;

  @NonNull
  public final AppCompatEditText inputSearch;

  @NonNull
  public final FoldLayout layoutHistoryFold;

  @NonNull
  public final FoldLayout layoutHotTopicFold;

  @NonNull
  public final RecyclerView listTopic;

  @NonNull
  public final AppCompatTextView textHistoryTitle;

  @NonNull
  public final AppCompatTextView textHotTopicTitle;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatTextView btnSearch,
      @NonNull AppCompatEditText inputSearch, @NonNull FoldLayout layoutHistoryFold,
      @NonNull FoldLayout layoutHotTopicFold, @NonNull RecyclerView listTopic,
      @NonNull AppCompatTextView textHistoryTitle, @NonNull AppCompatTextView textHotTopicTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.inputSearch = inputSearch;
    this.layoutHistoryFold = layoutHistoryFold;
    this.layoutHotTopicFold = layoutHotTopicFold;
    this.listTopic = listTopic;
    this.textHistoryTitle = textHistoryTitle;
    this.textHotTopicTitle = textHotTopicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root and still lets the parent supply layout params;
    // attachment, if requested, follows.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_search;
      // btnSearch is typed as AppCompatTextView, not a button class, so the view with this id must
      // be that type or a subclass for the assignment to hold.
      AppCompatTextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.input_search;
      AppCompatEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.layout_history_fold;
      // The view with id layout_history_fold must be a FoldLayout, or this assignment fails with a
      // ClassCastException.
      FoldLayout layoutHistoryFold = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryFold == null) {
        break missingId;
      }

      id = R.id.layout_hot_topic_fold;
      FoldLayout layoutHotTopicFold = ViewBindings.findChildViewById(rootView, id);
      if (layoutHotTopicFold == null) {
        break missingId;
      }

      id = R.id.list_topic;
      // If the ids before this one exist and list_topic does not, the block exits here with id
      // still set to R.id.list_topic, and text_history_title and text_hot_topic_title are never
      // checked.
      RecyclerView listTopic = ViewBindings.findChildViewById(rootView, id);
      if (listTopic == null) {
        break missingId;
      }

      id = R.id.text_history_title;
      AppCompatTextView textHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHistoryTitle == null) {
        break missingId;
      }

      id = R.id.text_hot_topic_title;
      AppCompatTextView textHotTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHotTopicTitle == null) {
        break missingId;
      }

      // All eight lookups succeeded here; the root cast requires a LinearLayout root.
      return new ActivitySearchBinding((LinearLayout) rootView, btnBack, btnSearch, inputSearch,
          layoutHistoryFold, layoutHotTopicFold, listTopic, textHistoryTitle, textHotTopicTitle);
    }
    // Turns the saved id into a package:type/entry name for the message, such as one ending in
    // id/list_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
