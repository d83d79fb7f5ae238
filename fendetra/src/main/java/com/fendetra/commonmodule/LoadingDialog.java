/*
 * Provides a dialog built from the dialog_loading layout with the uidialogstyle theme. Callers
 * construct a Builder with a context and call create, then show the returned dialog themselves,
 * because create does not show it.
 */
package com.fendetra.commonmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;

public class LoadingDialog extends Dialog {

    /**
     * themeResId is passed straight to Dialog; the Builder always supplies R.style.uidialogstyle.
     */
    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each create() call reuses the same dialog once it exists. It inflates a fresh layout
     * every time and sets it in place of the previous one.
     */
    public static class Builder {
        LoadingDialog loadingDialog;
        private Context context;
        private View layout;
        RotateAnimation animation;

        public Builder(Context context) {
            this.context = context;
        }


        public LoadingDialog create() {
            // The inflater comes from the Builder's context, the same one the dialog is created
            // with.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, R.style.uidialogstyle);
            }

            // Taps outside the dialog do not dismiss it. Cancelling with the back key is left
            // unchanged.
            loadingDialog.setCanceledOnTouchOutside(false);

            // Inflated with a null root, so the layout's own root params are dropped and the
            // WRAP_CONTENT params below size it instead.
            layout = inflater.inflate(R.layout.dialog_loading, null);
            loadingDialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each create call replaces any show and dismiss listeners previously set on the
            // reused dialog.
            loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });

            loadingDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            return loadingDialog;
        }
    }
}
