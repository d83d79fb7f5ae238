/*
 * Opens a picture preview screen; onCreate adds nothing beyond the base activity's setup, so no
 * picture is loaded here.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import com.ralbenex.corgi.databinding.ActivityPreviewPictureBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity

class PreviewPictureActivity: BasicBindingActivity<ActivityPreviewPictureBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
