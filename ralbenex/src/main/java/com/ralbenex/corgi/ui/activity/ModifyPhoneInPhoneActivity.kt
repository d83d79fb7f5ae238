/*
 * Lets the user pick a dialing code and type a new phone number, then passes both on to
 * ModifyPhoneInCodeActivity. The code label starts with the default code from CacheRepo. Tapping
 * it opens a selector built from the cached code list, and the chosen code replaces the label.
 * Every edit of the number runs checkEnter, which enables or disables the confirm button.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.ralbenex.corgi.databinding.ActivityModifyPhoneInPhoneBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.CacheRepo
import com.ralbenex.libs.util.design.selector

class ModifyPhoneInPhoneActivity : BasicBindingActivity<ActivityModifyPhoneInPhoneBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更换手机号")

        binding.textCode.text = CacheRepo.defaultMobileCode.code
        binding.textCode.setOnClickListener {
            // The selector's index matches the position in CacheRepo.mobileCodes because the shown
            // list is mapped from that list in the same order.
            selector(CacheRepo.mobileCodes.map { info -> info.codeInfo }) { dialog, index ->
                binding.textCode.text = CacheRepo.mobileCodes[index].code
                dialog.dismiss()
            }
        }
        binding.inputPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkEnter()
            }
        })
        binding.btnConfirmByPhone.setOnClickListener {
            // The number is trimmed before it is passed on, but the code is passed exactly as the
            // label shows it.
            ModifyPhoneInCodeActivity.start(
                binding.textCode.text.toString(),
                binding.inputPhone.text.toString().trim()
            )
        }

        // Runs once at start so the button's state matches the prefilled or empty input before any
        // edit.
        checkEnter()
    }

    // The confirm button is only enabled once at least 11 digits have been entered
    private fun checkEnter() {
        // Length counts every character of the untrimmed text, and a null text counts as 0, so 10
        // characters leave the button disabled at alpha 0.8.
        val enabled = (binding.inputPhone.text?.length ?: 0) >= 11
        binding.btnConfirmByPhone.isEnabled = enabled
        binding.btnConfirmByPhone.alpha = if (enabled) 1.0f else 0.8f
    }

}
