/*
 * Hosts the customer home screen: a map fragment fetched through ARouter fills the container, and
 * an overlay made of the tab indicator and fl_yue sits above it. Events from the RxBus drive the
 * rest: one opens a login prompt dialog, and the other two slide the overlay out of view or back
 * in. The hide and show animations work as a pair, because each one reverses the other's
 * translation and visibility changes.
 */
package com.fendetra.corgi.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.event.HideMainOthersEvent
import com.fendetra.commonmodule.event.ShowCustomLoadingEvent
import com.fendetra.commonmodule.event.ShowMainOthersEvent
import com.fendetra.corgi.R
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.module_map.fragment.GidarMapFragment
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.activity_main_customer.*

@Route(path = "/corgi/main/customer")
class MainCustomerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_customer)
        setStatusBarFullTransparent()

        // The map fragment is resolved by route path and cast directly, so the "/map/home" route
        // must return a GidarMapFragment or this cast throws.
        var gidarMapFragment = ARouter.getInstance().build("/map/home").navigation() as GidarMapFragment

        // On recreation the fragment manager restores the previously added fragment, so adding
        // only on a fresh start keeps one map in the container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.gidarmap_container, gidarMapFragment).commit()

        // registerInBus(this) ties each subscription to this activity, so the handlers run against
        // its views.
        Bus.observe<ShowCustomLoadingEvent>()
                .subscribe {
                    showCustom()
                }.registerInBus(this)

        Bus.observe<HideMainOthersEvent>()
                .subscribe {
                    hideOthers()
                }.registerInBus(this)

        Bus.observe<ShowMainOthersEvent>()
                .subscribe {
                    showOthers()
                }.registerInBus(this)
    }

    // Slides both overlay views 500 px down and then removes them from layout.
    fun hideOthers() {
        val animatorSet = AnimatorSet()
        val tabAnim = ObjectAnimator.ofFloat(tab_indicator,
                "translationY", 0.toFloat(), 500.toFloat()).setDuration(750)
        val flAnim = ObjectAnimator.ofFloat(fl_yue,
                "translationY", 0.toFloat(), 500.toFloat()).setDuration(750)
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Setting GONE only after the slide finishes lets the movement stay visible, and the
            // views stop taking touches once hidden.
            override fun onAnimationEnd(arg0: Animator?) {
                tab_indicator.visibility = View.GONE
                fl_yue.visibility = View.GONE
            }

            override fun onAnimationCancel(arg0: Animator?) {

            }

            override fun onAnimationRepeat(arg0: Animator?) {

            }

            override fun onAnimationStart(arg0: Animator?) {

            }
        })
        animatorSet.playTogether(flAnim, tabAnim)
        // Setting the set's duration overrides the 750 ms on each child, so both views move
        // together over 500 ms.
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    // Reverses hideOthers by moving both views from 500 px back to their resting position.
    fun showOthers() {
        val animatorSet = AnimatorSet()
        val tabAnim = ObjectAnimator.ofFloat(tab_indicator,
                "translationY", 500.toFloat(), 0.toFloat()).setDuration(750)
        val flAnim = ObjectAnimator.ofFloat(fl_yue,
                "translationY", 500.toFloat(), 0.toFloat()).setDuration(750)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(arg0: Animator?) {

            }

            override fun onAnimationCancel(arg0: Animator?) {

            }

            override fun onAnimationRepeat(arg0: Animator?) {

            }

            // Visibility is restored at the start, because views left GONE by hideOthers would
            // otherwise animate while invisible.
            override fun onAnimationStart(arg0: Animator?) {
                fl_yue.visibility = View.VISIBLE
                tab_indicator.visibility = View.VISIBLE
            }
        })
        animatorSet.playTogether(flAnim, tabAnim)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    fun showCustom() {//展示登录自定义对话框
        CustomDialog.Builder(getMContext())
                .setMessage("注册/登陆后才可以认识小哥哥呦～")
                .setPositiveButton("登录/注册", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Opens the login screen with the GUIDER_LOG_OUT flag set to 1.
                        this@MainCustomerActivity.startActivity(Intent(getMContext(), LoginActivity::class.java)
                                .putExtra("GUIDER_LOG_OUT", 1))
                        dialog?.dismiss()
                    }
                })
                .setTitle("嘿！欢迎来Corgi！")
                .setNegativeButton("再逛逛", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                })
                .apply {
                    // Skipping the dialog while the activity is finishing avoids showing a window
                    // on a host that is being torn down.
                    if (!this@MainCustomerActivity.isFinishing) {
                        create().show()
                    }
                }
    }

}
