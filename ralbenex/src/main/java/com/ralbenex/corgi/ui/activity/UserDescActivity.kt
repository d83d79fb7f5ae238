/*
 * Lets the user edit their signature: onCreate fills the input from UserRepo.userDesc and focuses
 * it, and the toolbar save action sends the trimmed text to the server with requestHttpByFlow,
 * whose callbacks show loading, store the new text and close, toast an error message, then restore
 * the content view.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import com.ralbenex.corgi.databinding.ActivityUserDescBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.util.toast

/**
 * 修改描述信息
 */
class UserDescActivity : BasicBindingActivity<ActivityUserDescBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("我的签名") {
            rightText("保存") { saveInfoByServer() }
        }

        binding.inputDesc.setText(UserRepo.userDesc)
        binding.inputDesc.requestFocus()
    }

    private fun saveInfoByServer() {
        // Null text becomes "", so it is caught by the empty check below unless the stored
        // signature is also empty.
        val desc = binding.inputDesc.text?.toString()?.trim() ?: ""
        // The check runs after trimming, so adding only surrounding spaces sends no request.
        if (desc == UserRepo.userDesc) {
            // do nothing if text no change
            return
        }
        if (desc.isEmpty()) {
            toast("请输入签名")
            return
        }
        requestHttpByFlow(
            {
                val map = hashMapOf<String, Any>(
                    "userId" to UserRepo.userId,
                    "desc" to desc
                )
                updateUser(map)
            },
            {
                showLoadingView()
            },
            {
                // UserRepo is updated only in this callback, so it keeps the old signature when
                // the request reports an error.
                UserRepo.updateUserDesc(desc)
                finish()
            },
            { _, msg ->
                toast(msg)
            },
            {
                showContentView()
            })
    }

}
