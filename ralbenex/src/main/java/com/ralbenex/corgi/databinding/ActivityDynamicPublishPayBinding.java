/*
 * Binds the R.layout.activity_dynamic_publish_pay tree, rooted at a LinearLayout, to typed fields;
 * an instance is built only by bind, called directly or after an inflate overload creates the
 * tree. bind checks six child IDs in a fixed order and throws on the first one that is absent.
 * layout_dynamic_preview is not kept as a plain view but is wrapped in its own
 * ItemDynamicDoubleStaggeredBinding.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityDynamicPublishPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPublish;

  @NonNull
  public final AppCompatTextView inputCoverText;

  /**
   * Holds a nested binding rather than a View, so the preview's inner views are reached through
   * that object instead of through this class.
   */
  @NonNull
  public final ItemDynamicDoubleStaggeredBinding layoutDynamicPreview;

  @NonNull
  public final RecyclerView listPrice;

  @NonNull
  public final AppCompatTextView textPrice;

  @NonNull
  public final AppCompatTextView textSloganLength;

  private ActivityDynamicPublishPayBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPublish, @NonNull AppCompatTextView inputCoverText,
      @NonNull ItemDynamicDoubleStaggeredBinding layoutDynamicPreview,
      @NonNull RecyclerView listPrice, @NonNull AppCompatTextView textPrice,
      @NonNull AppCompatTextView textSloganLength) {
    this.rootView = rootView;
    this.btnPublish = btnPublish;
    this.inputCoverText = inputCoverText;
    this.layoutDynamicPreview = layoutDynamicPreview;
    this.listPrice = listPrice;
    this.textPrice = textPrice;
    this.textSloganLength = textSloganLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPublishPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPublishPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root stays the layout's own top view; attaching is done
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dynamic_publish_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPublishPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_publish;
      MaterialButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.input_cover_text;
      AppCompatTextView inputCoverText = ViewBindings.findChildViewById(rootView, id);
      if (inputCoverText == null) {
        break missingId;
      }

      // Found first as a plain View, since only its presence is checked here; typed access comes
      // from the nested binding made next.
      id = R.id.layout_dynamic_preview;
      View layoutDynamicPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutDynamicPreview == null) {
        break missingId;
      }
      // The nested bind runs before list_price and the later IDs are checked, so whatever it does
      // with that subtree happens even if a later lookup then fails.
      ItemDynamicDoubleStaggeredBinding binding_layoutDynamicPreview = ItemDynamicDoubleStaggeredBinding.bind(layoutDynamicPreview);

      id = R.id.list_price;
      RecyclerView listPrice = ViewBindings.findChildViewById(rootView, id);
      if (listPrice == null) {
        break missingId;
      }

      id = R.id.text_price;
      AppCompatTextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_slogan_length;
      AppCompatTextView textSloganLength = ViewBindings.findChildViewById(rootView, id);
      if (textSloganLength == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the tree has another top type, even
      // after every lookup passed.
      return new ActivityDynamicPublishPayBinding((LinearLayout) rootView, btnPublish,
          inputCoverText, binding_layoutDynamicPreview, listPrice, textPrice, textSloganLength);
    }
    // id still holds the ID whose lookup failed, for example R.id.text_price when the four IDs
    // before it were found, and it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
