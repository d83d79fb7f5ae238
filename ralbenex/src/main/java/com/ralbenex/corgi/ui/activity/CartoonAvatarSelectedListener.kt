/*
 * CartoonAvatarDialog calls this with the chosen image path, which goes to the host's uploadAvatar
 * before the dialog is dismissed.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.ui.dialog.CartoonAvatarDialog

class CartoonAvatarSelectedListener(private val host: UserInfoEditActivity) : (CartoonAvatarDialog, String) -> Unit {
    override fun invoke(cartoonAvatarDialog: CartoonAvatarDialog, path: String) {
        this.host.uploadAvatar(path)
        cartoonAvatarDialog.dismiss()
    }
}
