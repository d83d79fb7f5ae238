/*
 * Edits the user's nickname: the input is prefilled from UserRepo, a length counter follows each
 * edit, and the toolbar's save text sends the change through a flow-based HTTP call. Saving stops
 * early when the trimmed text equals the stored nickname or is empty; on success the repo is
 * updated, then the activity finishes.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.ralbenex.corgi.databinding.ActivityUserNicknameBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.util.toast

/**
 * 昵称编辑
 */
class UserNicknameActivity : BasicBindingActivity<ActivityUserNicknameBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我的昵称") { rightText("保存") { saveNicknameByServer() } }

        binding.inputNickName.setText(UserRepo.nickname)
        // Places the cursor at the end of the prefilled text; a null text gives position 0.
        binding.inputNickName.setSelection(binding.inputNickName.text?.length ?: 0)
        binding.inputNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshTips(length = s?.length ?: 0)
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The watcher only reacts to later edits, so the counter is set once here for the
        // prefilled name.
        refreshTips(binding.inputNickName.text?.length ?: 0)

        binding.inputNickName.requestFocus()
    }

    private fun refreshTips(length: Int) {
        // The length counts untrimmed characters, so a trailing space is included in the number
        // shown.
        binding.textTips.text = "输入你的昵称，昵称不能为空[$length/10]"
    }

    private fun saveNicknameByServer() {
        val nickname = binding.inputNickName.text?.toString()?.trim()?.toString() ?: ""
        // Both checks use the trimmed value, so " Bob " entered over a stored "Bob" counts as
        // unchanged and sends nothing.
        if (nickname == UserRepo.nickname) {
            //昵称没修改
            return
        } else if (nickname.isEmpty()) {
            //昵称为空，提示
            toast(this, "请输入昵称")
            return
        }

        requestHttpByFlow(
            {
                hashMapOf<String, Any>("userId" to UserRepo.userId, "nickname" to nickname).let { params ->
                    updateUserNickname(params)
                }
            },
            {
                // 2.1 开始请求，显示loading弹窗
                showLoadingView()
            },
            {
                // 2.2 请求成功，保存本地信息
                UserRepo.updateNickname(nickname)
                // 2.4 结束当前Activity
                finish()
            },
            { _, message ->
                toast(this@UserNicknameActivity, message)
            },
            {
                // 2.3 请求结束，隐藏loading弹窗
                showContentView()
            },
        )
    }
}
