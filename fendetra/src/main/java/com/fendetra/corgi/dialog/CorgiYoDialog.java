/*
 * A Builder collects a context, an int type and an optional user, and create() turns them into a
 * themed Dialog whose content is inflated from dialog_corgi_yo. Both buttons dismiss the dialog
 * first. Only the go button then starts another screen, and only when a user is set. The setters
 * return the builder so calls can be chained.
 */
package com.fendetra.corgi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.bean.AccountBean;
import com.fendetra.commonmodule.util.AppUtils;
import com.fendetra.corgi.R;
import com.fendetra.corgi.activity.UserDetailActivtiyV2;

/**
 * Card that introduces one user: avatar, nickname and a button that opens the user's profile.
 * The type is handed on to the profile screen as its "type" extra.
 */
public class CorgiYoDialog extends Dialog {

    public CorgiYoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 when setType is never called.
         */
        private int type;
        /**
         * May stay null; then the avatar and nickname keep their layout defaults and the go button
         * only dismisses.
         */
        private AccountBean user;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUserDetail(AccountBean user) {
            this.user = user;
            return this;
        }

        public CorgiYoDialog create() {
            // Final so that the anonymous click listeners below can dismiss it.
            final CorgiYoDialog dialog = new CorgiYoDialog(context, R.style.factivity_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_corgi_yo, null);
            ImageView avatar = layout.findViewById(R.id.iv_yo_avatar);
            TextView nickname = layout.findViewById(R.id.tv_yo_nickname);
            // The nickname and avatar are filled once, from the user set when create() runs.
            if (user != null) {
                nickname.setText(user.nickname);
                Glide.with(context).load(AppUtils.INSTANCE.fetchUserAvatar(context, user))
                        .placeholder(R.mipmap.icon_default).into(avatar);
            }
            layout.findViewById(R.id.tv_yo_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener reads user and type from the builder at click time, not at
                    // create() time. So a later setUserDetail changes which profile opens but not
                    // the nickname already shown.
                    if (user == null) return;
                    context.startActivity(new Intent(context, UserDetailActivtiyV2.class)
                            .putExtra("userId", user.userId)
                            .putExtra("type", type));
                }
            });
            layout.findViewById(R.id.tv_yo_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
