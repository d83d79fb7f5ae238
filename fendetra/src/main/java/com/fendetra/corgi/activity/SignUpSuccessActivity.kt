/*
 * Shows the sign-up success page. The back icon closes it, and the detail button opens
 * MainActivity with the "showpage" extra set to "recommend".
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

// 报名成功页
class SignUpSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        findViewById<ImageView>(R.id.iv_back).onClick { finish() }
        findViewById<TextView>(R.id.btn_go_to_detail).onClick {
            startActivity<MainActivity>("showpage" to "recommend")}
    }
}
