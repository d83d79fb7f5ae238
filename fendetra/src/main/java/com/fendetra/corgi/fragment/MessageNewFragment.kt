/*
 * Shows a city-change banner when a stored flag says the city changed, and lets the user dismiss
 * it or confirm it by sending the stored city to the server. Dismissing clears the flag right
 * away; confirming clears it only after the request succeeds. Either way the banner does not come
 * back the next time the view is created. scaleView fades the banner out while sliding it up by
 * its measured height, then hides it. Half a second later a second animation slides the tip view
 * up 145 px, fades it out and hides it.
 */
package com.fendetra.corgi.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import org.jetbrains.anko.onClick

class MessageNewFragment : BaseFragment() {
    var mContext:Context? = null
    private var mRootView:View? = null

    companion object {
        /**
         * Lazily created once under a lock; each access returns the same instance.
         */
        val instance: MessageNewFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MessageNewFragment() }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_message_new, null)
        mContext = activity
        return mRootView
    }

    //判断是否需要展示改单城市的条目 && 更新所在城市
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key reads as false, so the banner stays hidden unless the flag was explicitly
        // set.
        val hasChangeCity = PreferencesUtils.getBoolean(mContext,SharePrefrenceConstants.HAS_CHANGE_CITY,false)
        if (hasChangeCity){
            requireView().findViewById<LinearLayout>(R.id.ll_new_city).visibility = View.VISIBLE
            // The city is read once and captured by the confirm click handler, so the value sent
            // is the one shown in the text.
            val nowCity = PreferencesUtils.getString(mContext,SharePrefrenceConstants.NOW_CITY)
            requireView().findViewById<TextView>(R.id.tv_city).text = String.format(resources.getString(R.string.catch_u_get),nowCity)

            requireView().findViewById<View>(R.id.tv_city_none).onClick {
                // The flag is cleared at once, without waiting for the animation to finish.
                scaleView(false)
                PreferencesUtils.putBoolean(mContext,SharePrefrenceConstants.HAS_CHANGE_CITY,false)
            }
            requireView().findViewById<View>(R.id.tv_city_yes).onClick {
                //存地址的接口，存完后调用scaleView(false)
                HttpHelper.getInstance().callUserCity(nowCity,object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onSuccess(t: SimpleResponse?) {
                        super.onSuccess(t)
                        // requireView inside the callback would throw IllegalStateException if the
                        // view was destroyed while the request was pending, so the callback
                        // returns early.
                        if (ActUtils.isDestroy(activity) || this@MessageNewFragment.view == null) {
                            return
                        }
                        scaleView(false)
                        requireView().findViewById<LinearLayout>(R.id.ll_new_city).visibility = View.GONE
                        PreferencesUtils.putBoolean(mContext,SharePrefrenceConstants.HAS_CHANGE_CITY,false)
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // On failure the flag stays true and the banner stays visible, so the user
                        // can tap confirm again.
                        ToastUtil.showToast(activity, msg)
                    }
                })
            }

        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_new_city).visibility = View.GONE
        }
    }

    fun scaleView(showTip:Boolean){
        val animSet = AnimatorSet()
        // The duration set on the AnimatorSet applies to every child animator.
        animSet.setDuration(500)
        if (showTip){
            requireView().findViewById<LinearLayout>(R.id.ll_tip)?.visibility = View.VISIBLE
            // The tip slides from -145 to 0 and fades in while the banner moves from 0 to minus
            // its measured height; for a height of 120 that is 0 to -120. Before layout,
            // measuredHeight is 0, so the banner would only fade.
            animSet.playTogether(ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_new_city), "alpha", *floatArrayOf(1f,0f)), ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_new_city), "translationY", *floatArrayOf(0f,-requireView().findViewById<LinearLayout>(R.id.ll_new_city).measuredHeight.toFloat())), ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_tip), "translationY", *floatArrayOf(-145f, 0f)),ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_tip), "alpha", *floatArrayOf(0f, 1f)))
        }else{
            animSet.playTogether(ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_new_city), "alpha", *floatArrayOf(1f,0f)), ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ll_new_city), "translationY", *floatArrayOf(0f,-requireView().findViewById<LinearLayout>(R.id.ll_new_city).measuredHeight.toFloat())))
        }
        animSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Safe calls are used because this can fire after the fragment's view is gone.
                view?.findViewById<LinearLayout>(R.id.ll_new_city)?.visibility = View.GONE
                // The tip exit runs even when showTip was false, and reverses the entry:
                // translationY 0 to -145 and alpha 1 to 0.
                var aniSetTip = AnimatorSet()
                aniSetTip.playTogether(
                    ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ll_tip), "translationY", *floatArrayOf(0f, -145f)),
                    ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ll_tip), "alpha", *floatArrayOf(1f, 0f))
                )
                aniSetTip.setDuration(1000)
                aniSetTip.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // After its fade the tip is set to GONE so it no longer takes layout
                        // space.
                        view?.findViewById<LinearLayout>(R.id.ll_tip)?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                // A Handler created with no argument posts to the current thread's Looper. The 500
                // ms delay keeps the tip visible before it leaves, so it disappears about 1.5 s
                // after the banner animation ends.
                Handler().postDelayed({
                    aniSetTip.start()
                },500)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animSet.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

}
