/*
 * Binds the libs_im_layout_conversation layout: a RelativeLayout root containing a FrameLayout
 * layout_ice_breaking, a ChatInputMenuLayout, a ChatMessageListLayout and a VoiceRecorderView.
 * inflate builds the tree and passes its root to bind. bind looks up the four children in a fixed
 * order and stops at the first one missing, then throws a NullPointerException naming that id. On
 * success, callers reach every part of the conversation screen through the final fields, with no
 * repeated lookups.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;
import com.ralbenex.libs.im.widget.ChatInputMenuLayout;
import com.ralbenex.libs.im.widget.ChatMessageListLayout;
import com.ralbenex.libs.im.widget.view.voice.VoiceRecorderView;

public final class LibsImLayoutConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from id layout_ice_breaking; its contents are not set here.
   */
  @NonNull
  public final FrameLayout layoutIceBreaking;

  @NonNull
  public final ChatInputMenuLayout layoutInputMenu;

  @NonNull
  public final ChatMessageListLayout layoutMessageList;

  /**
   * Bound from id voice_recorder and looked up last, so it is only checked after the other three
   * children are found.
   */
  @NonNull
  public final VoiceRecorderView voiceRecorder;

  private LibsImLayoutConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutIceBreaking, @NonNull ChatInputMenuLayout layoutInputMenu,
      @NonNull ChatMessageListLayout layoutMessageList, @NonNull VoiceRecorderView voiceRecorder) {
    this.rootView = rootView;
    this.layoutIceBreaking = layoutIceBreaking;
    this.layoutInputMenu = layoutInputMenu;
    this.layoutMessageList = layoutMessageList;
    this.voiceRecorder = voiceRecorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImLayoutConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImLayoutConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params here. The explicit addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.libs_im_layout_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImLayoutConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup first writes its id into the shared variable so that a break reports the right
      // one.
      id = R.id.layout_ice_breaking;
      FrameLayout layoutIceBreaking = ViewBindings.findChildViewById(rootView, id);
      if (layoutIceBreaking == null) {
        break missingId;
      }

      id = R.id.layout_input_menu;
      // The declared type must match the layout; a view of another type under this id makes the
      // assignment throw a ClassCastException.
      ChatInputMenuLayout layoutInputMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputMenu == null) {
        break missingId;
      }

      id = R.id.layout_message_list;
      ChatMessageListLayout layoutMessageList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageList == null) {
        break missingId;
      }

      // For example, if the first three children exist but voice_recorder does not, id is
      // R.id.voice_recorder when the block exits.
      id = R.id.voice_recorder;
      VoiceRecorderView voiceRecorder = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecorder == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws a ClassCastException.
      return new LibsImLayoutConversationBinding((RelativeLayout) rootView, layoutIceBreaking,
          layoutInputMenu, layoutMessageList, voiceRecorder);
    }
    // Only reached through a break; the message ends with the package:type/entry name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
