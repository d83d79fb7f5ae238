/*
 * Builder keeps a title, a message and, for each button, a text and a listener. create() inflates
 * dialog_custom, hands the views to bind() and installs them as the content. The fields and bind()
 * are protected, so a subclass builder can inflate its own layout and reuse the same filling and
 * button wiring, provided that layout has the four ids bind() looks up. A button with no text is
 * hidden; one with text but no listener just dismisses.
 */
package com.fendetra.corgi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendetra.corgi.R;

/**
 * Confirmation dialog with a title, a message and two buttons. Each button passes the dialog and
 * its DialogInterface.BUTTON_* constant to its listener; the listener decides whether to dismiss.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        protected final Context context;
        protected String title;
        protected CharSequence message;
        /**
         * A null text hides that button, but an empty string still shows it.
         */
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.factivity_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            // Binding runs on the inflated layout before it becomes the content view, so the views
            // are found through the layout, not the dialog.
            bind(dialog, layout);
            dialog.setContentView(layout);
            return dialog;
        }

        /** Fills the shared dialog_custom views and wires the two buttons. */
        protected void bind(final Dialog dialog, View layout) {
            // All four ids must exist in whatever layout is passed in, because the calls below use
            // these views without a null check.
            TextView tvTitle = layout.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = layout.findViewById(R.id.tv_dialog_message);
            TextView tvPositive = layout.findViewById(R.id.tv_dialog_positive);
            TextView tvNegative = layout.findViewById(R.id.tv_dialog_negative);
            tvTitle.setText(title);
            // An empty title hides the view as well: setTitle("") gives GONE. The message view is
            // always shown, even when the message is null.
            tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
            tvMessage.setText(message);
            bindButton(dialog, tvPositive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, tvNegative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // The early return also leaves the button without a click listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the constant handed in by bind(): BUTTON_POSITIVE (-1) or
                    // BUTTON_NEGATIVE (-2). With a listener the dialog stays open unless the
                    // listener closes it; with none, a tap closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
