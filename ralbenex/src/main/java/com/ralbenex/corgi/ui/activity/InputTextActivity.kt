/*
 * Collects one line of text from the user and returns it to the caller as an activity result.
 * Callers build the launch Intent with the companion's intent(), which packs an id, title, hint
 * and length cap into extras. The lazy fields read those extras back with fallbacks, and onCreate
 * applies them to the toolbar and text field. On confirm, the text is returned paired with the
 * caller's id.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.core.os.bundleOf
import com.ralbenex.corgi.databinding.ActivityInputTextBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.util.finishWithResult
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast

class InputTextActivity : BasicBindingActivity<ActivityInputTextBinding>() {

    companion object {

        private const val defaultHintText = "请输入"
        private const val defaultMaxLength = 10

        fun intent(id: String, title: String, hintText: String = defaultHintText, maxLength: Int = defaultMaxLength) =
            Intent(
                topActivity,
                InputTextActivity::class.java
            ).putExtras(
                bundleOf(
                    "id" to id,
                    "title" to title,
                    "hintText" to hintText,
                    "maxLength" to maxLength
                )
            )

    }

    private val id: String by lazy { intent?.extras?.get("id") as? String ?: "" }
    private val titleArg: String by lazy { intent?.extras?.get("title") as? String ?: "" }
    private val hintText: String by lazy { intent?.extras?.get("hintText") as? String ?: defaultHintText }
    /**
     * A missing or non-Int extra falls back to the default, so the length filter below always gets
     * a value.
     */
    private val maxLength: Int by lazy { intent?.extras?.get("maxLength") as? Int ?: defaultMaxLength }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(title = titleArg) {
            rightText("确定") {
                val content = binding.textContent.text
                // Empty input shows a toast and keeps the screen open instead of returning an
                // empty result.
                if (content.isNullOrEmpty()) {
                    toast("请输入...")
                    return@rightText
                }
                finishWithResult(id to binding.textContent.text.toString())
            }
        }

        binding.textContent.apply {
            hint = hintText
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

    }

}
