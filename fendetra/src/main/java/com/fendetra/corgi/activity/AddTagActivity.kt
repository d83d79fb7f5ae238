/*
 * Collects tag text from a text field and returns it to the calling activity as a result. The
 * title bar's text action calls saveNickName, which either shows a toast for empty input or puts
 * the text under the extra "key", sets RESULT_OK and finishes, while the left title-bar button
 * finishes without setting any result.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar
import kotlinx.android.synthetic.main.activity_add_tag.*

class AddTagActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tag)
        title_bar.addAction(object :TitleBar.Action{
            override fun performAction(view: View?) {
                saveNickName()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "保存"
            }

        })

        // Closing here never calls setResult, so the caller receives Android's default
        // RESULT_CANCELED and no "key" extra.
        title_bar.setLeftClickListener {
            finish()
        }
    }

    private fun saveNickName() {
        val nickName = et_my_nickname.text.toString()
        // isEmpty only rejects zero-length text, so input made only of spaces still passes and is
        // returned.
        if (nickName.isEmpty()) {
            ToastUtil.showToast(mContext, "请填写标签内容")
            return
        }
        val intent = Intent()
        intent.putExtra("key", nickName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
