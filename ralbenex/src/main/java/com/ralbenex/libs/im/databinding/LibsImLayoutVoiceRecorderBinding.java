/*
 * Binds the voice recorder overlay layout: a ConstraintLayout root with two image views and a tips
 * text view. inflate loads the layout, optionally attaches it, and passes the root to bind. bind
 * finds icon_image, mic_image and recording_tips in that order before calling the private
 * constructor. The first missing one aborts with a NullPointerException carrying its resource
 * name.
 */
package com.ralbenex.libs.im.databinding;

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

import com.ralbenex.libs.im.R;

/**
 * Fields are final and filled once by the private constructor, which only bind calls after all
 * three lookups succeed.
 */
public final class LibsImLayoutVoiceRecorderBinding implements ViewBinding {

    /**
     * The root is reached through getRoot; the three public fields are descendants found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatImageView micImage;

    @NonNull
    public final AppCompatTextView recordingTips;

    private LibsImLayoutVoiceRecorderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatImageView micImage,
            @NonNull AppCompatTextView recordingTips) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.micImage = micImage;
        this.recordingTips = recordingTips;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps attachment under this method's control; addView runs only
        // when attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_voice_recorder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutVoiceRecorderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block holds the lookups so that any null result can jump to the shared error
        // path with id intact.
        missingId:
        {
            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.mic_image;
            AppCompatImageView micImage = ViewBindings.findChildViewById(rootView, id);
            if (micImage == null) {
                break missingId;
            }

            // recording_tips is checked last, so it is reported only if both image views were
            // found.
            id = R.id.recording_tips;
            AppCompatTextView recordingTips = ViewBindings.findChildViewById(rootView, id);
            if (recordingTips == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout at construction time; a different root type
            // throws ClassCastException even though every child was found.
            return new LibsImLayoutVoiceRecorderBinding((ConstraintLayout) rootView, iconImage, micImage,
                    recordingTips);
        }
        // Example: if mic_image is missing, id holds R.id.mic_image, and getResourceName turns it
        // into the full package:id/mic_image string used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
