package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.corgi.dialog.RadioRecordPop
import com.fendetra.library_widget.layout.TitleBar
import com.lxj.xpopup.XPopup
import org.jetbrains.anko.onClick

/**
 * Voice introduction page. The recorder (RadioRecordPop: record, listen, save or redo) opens at
 * once and again from the button; this page has no recording of its own yet, so the recorder
 * starts empty.
 */
class RadioRecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_record)
        findViewById<TitleBar>(R.id.title_bar).setTitle("语音介绍")
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        findViewById<TextView>(R.id.tv_start_record).onClick { showRecorder() }
        showRecorder()
    }

    private fun showRecorder() {
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .asCustom(RadioRecordPop(this, null))
            .show()
    }
}
