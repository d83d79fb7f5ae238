/*
 * Picker result callback that sends only the first selected item's realPath to the host's
 * uploadAvatar and ignores the rest.
 */
package com.ralbenex.corgi.ui.activity

import com.luck.picture.lib.entity.LocalMedia

class PictureSelectionListener(private val host: UserInfoEditActivity) : (List<LocalMedia>) -> Unit {
    override fun invoke(selectList: List<LocalMedia>) {
        // An empty list does nothing, and the [0] lookup depends on this check.
        if (selectList.isNotEmpty()) {
            val path = selectList[0].realPath
            host.uploadAvatar(path)
        }
    }
}
