package com.fendetra.corgi.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.fendetra.corgi.R;
import com.fendetra.corgi.activity.SingleWebPageActivity;

/**
 * First-launch consent to the user agreement and privacy policy. It cannot be cancelled by the
 * back key or an outside touch, so one of the two buttons must be chosen. The links open the two
 * documents in SingleWebPageActivity.
 */
public class LicenseDialog extends CustomDialog {

    public LicenseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public LicenseDialog create() {
            LicenseDialog dialog = new LicenseDialog(context, R.style.factivity_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_license, null);
            bind(dialog, layout);
            layout.findViewById(R.id.tv_license_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage("用户协议", "https://www.app-site.example/agreement");
                }
            });
            layout.findViewById(R.id.tv_license_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage("隐私政策", "https://www.app-site.example/privacy");
                }
            });
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void openPage(String title, String url) {
            context.startActivity(new Intent(context, SingleWebPageActivity.class)
                    .putExtra("title", title)
                    .putExtra("url", url));
        }
    }
}
