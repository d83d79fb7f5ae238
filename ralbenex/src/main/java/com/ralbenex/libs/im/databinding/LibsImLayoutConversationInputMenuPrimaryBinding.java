/*
 * Binds the primary input menu layout, whose view ids name a text-message group and a
 * voice-message group with their toggle icons and send and speak buttons. The binding holds eleven
 * typed child fields plus the root. inflate loads the layout, optionally attaches it to a parent
 * and passes the root to bind. bind resolves every child by id in a fixed order and only then
 * calls the private constructor. One missing child aborts with a NullPointerException naming that
 * id, so a returned binding always has every field set.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;
import com.ralbenex.libs.im.widget.view.InputTextView;

/**
 * 主菜单 文本/语音切换
 */
public final class LibsImLayoutConversationInputMenuPrimaryBinding implements ViewBinding {

    /**
     * The top-level LinearLayout. It is separate from layoutTextMessage and layoutVoiceMessage,
     * which are found by id among its descendants.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView buttonTextMessageSend;

    @NonNull
    public final AppCompatTextView buttonVoiceMessageSpeak;

    /**
     * Typed as InputTextView, so the view with this id must be that class or the assignment in
     * bind fails with ClassCastException.
     */
    @NonNull
    public final InputTextView editTextMessageContent;

    @NonNull
    public final AppCompatImageView iconTextMessageToggleEmoji;

    @NonNull
    public final AppCompatImageView iconTextMessageToggleKeyboard;

    @NonNull
    public final AppCompatImageView iconTextMessageToggleVoice;

    @NonNull
    public final AppCompatImageView iconVoiceMessageToggleKeyboard;

    @NonNull
    public final LinearLayout layoutTextMessage;

    @NonNull
    public final FrameLayout layoutTextMessageEditText;

    @NonNull
    public final RelativeLayout layoutTextMessageEmoji;

    @NonNull
    public final LinearLayout layoutVoiceMessage;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private LibsImLayoutConversationInputMenuPrimaryBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatTextView buttonTextMessageSend,
            @NonNull AppCompatTextView buttonVoiceMessageSpeak,
            @NonNull InputTextView editTextMessageContent,
            @NonNull AppCompatImageView iconTextMessageToggleEmoji,
            @NonNull AppCompatImageView iconTextMessageToggleKeyboard,
            @NonNull AppCompatImageView iconTextMessageToggleVoice,
            @NonNull AppCompatImageView iconVoiceMessageToggleKeyboard,
            @NonNull LinearLayout layoutTextMessage,
            @NonNull FrameLayout layoutTextMessageEditText,
            @NonNull RelativeLayout layoutTextMessageEmoji,
            @NonNull LinearLayout layoutVoiceMessage) {
        this.rootView = rootView;
        this.buttonTextMessageSend = buttonTextMessageSend;
        this.buttonVoiceMessageSpeak = buttonVoiceMessageSpeak;
        this.editTextMessageContent = editTextMessageContent;
        this.iconTextMessageToggleEmoji = iconTextMessageToggleEmoji;
        this.iconTextMessageToggleKeyboard = iconTextMessageToggleKeyboard;
        this.iconTextMessageToggleVoice = iconTextMessageToggleVoice;
        this.iconVoiceMessageToggleKeyboard = iconVoiceMessageToggleKeyboard;
        this.layoutTextMessage = layoutTextMessage;
        this.layoutTextMessageEditText = layoutTextMessageEditText;
        this.layoutTextMessageEmoji = layoutTextMessageEmoji;
        this.layoutVoiceMessage = layoutVoiceMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attachment; the caller decides later where
        // the root goes.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuPrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can create matching layout params; false stops the
        // inflater from attaching, and the explicit addView below does it on request.
        View root = inflater.inflate(R.layout.libs_im_layout_conversation_input_menu_primary, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and it needs a non-null parent at that
            // point.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuPrimaryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // set to the id it was searching for.
        missingId:
        {
            // Lookups run in the same order as the constructor parameters. When several ids are
            // absent, only the first one in this sequence is reported.
            id = R.id.button_text_message_send;
            AppCompatTextView buttonTextMessageSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonTextMessageSend == null) {
                break missingId;
            }

            id = R.id.button_voice_message_speak;
            AppCompatTextView buttonVoiceMessageSpeak = ViewBindings.findChildViewById(rootView, id);
            if (buttonVoiceMessageSpeak == null) {
                break missingId;
            }

            id = R.id.edit_text_message_content;
            InputTextView editTextMessageContent = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessageContent == null) {
                break missingId;
            }

            id = R.id.icon_text_message_toggle_emoji;
            AppCompatImageView iconTextMessageToggleEmoji = ViewBindings.findChildViewById(rootView, id);
            if (iconTextMessageToggleEmoji == null) {
                break missingId;
            }

            id = R.id.icon_text_message_toggle_keyboard;
            AppCompatImageView iconTextMessageToggleKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (iconTextMessageToggleKeyboard == null) {
                break missingId;
            }

            id = R.id.icon_text_message_toggle_voice;
            AppCompatImageView iconTextMessageToggleVoice = ViewBindings.findChildViewById(rootView, id);
            if (iconTextMessageToggleVoice == null) {
                break missingId;
            }

            id = R.id.icon_voice_message_toggle_keyboard;
            AppCompatImageView iconVoiceMessageToggleKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (iconVoiceMessageToggleKeyboard == null) {
                break missingId;
            }

            id = R.id.layout_text_message;
            // Both LinearLayout groups are searched for below the root. The root itself is never
            // matched by this search, which is why it is only cast when the binding is built.
            LinearLayout layoutTextMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextMessage == null) {
                break missingId;
            }

            id = R.id.layout_text_message_edit_text;
            FrameLayout layoutTextMessageEditText = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextMessageEditText == null) {
                break missingId;
            }

            id = R.id.layout_text_message_emoji;
            RelativeLayout layoutTextMessageEmoji = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextMessageEmoji == null) {
                break missingId;
            }

            id = R.id.layout_voice_message;
            LinearLayout layoutVoiceMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutVoiceMessage == null) {
                break missingId;
            }

            // The root is cast last, after all children are found. A root of the wrong type
            // therefore shows up as ClassCastException, not as a missing-id error.
            return new LibsImLayoutConversationInputMenuPrimaryBinding((LinearLayout) rootView, buttonTextMessageSend,
                    buttonVoiceMessageSpeak, editTextMessageContent, iconTextMessageToggleEmoji,
                    iconTextMessageToggleKeyboard, iconTextMessageToggleVoice, iconVoiceMessageToggleKeyboard,
                    layoutTextMessage, layoutTextMessageEditText, layoutTextMessageEmoji, layoutVoiceMessage);
        }
        // Example: if icon_text_message_toggle_voice is absent, the five lookups before it succeed
        // and id holds R.id.icon_text_message_toggle_voice. The message then ends with that id's
        // full package:id/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
