/*
 * A DialogFragment that shows one bar's logo, name and heat count, taken from a BarBean that
 * newInstance stores in the arguments Bundle. onCreateDialog builds a white window docked to the
 * bottom. onCreateView inflates the content. onViewCreated reads the bean back, fills the views
 * and requests the bar's activities. onResume then widens the window to fill the screen.
 * getBusActivity, getBusNearBy and getBusInterest each send one HttpHelper request, and their
 * success callbacks do little beyond calling super.
 */
package com.fendetra.corgi.util

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.BusActivitySimpleBean
import com.fendetra.corgi.bean.response.AccountSimpleListResponse
import com.fendetra.corgi.bean.response.BusActivitySimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class PersonPopWindowDialogHelper : DialogFragment() {

    /**
     * Filled in onViewCreated from the arguments; as a lateinit property it throws if read before
     * then.
     */
    lateinit var bar: BarBean

    companion object {
        /**
         * The bean is stored as Serializable under the key "bar", which onViewCreated reads back,
         * so it survives the fragment being recreated from its arguments.
         */
        fun newInstance(bar: BarBean) = PersonPopWindowDialogHelper().apply {
            val bundle = Bundle()
            bundle.putSerializable("bar", bar)
            arguments = bundle
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so no container's layout params apply; the window size comes
        // from onCreateDialog and onResume instead.
        return inflater.inflate(R.layout.pop_gidar_bar, null)
    }

    override fun onResume() {
        // This runs once the dialog window exists and replaces the width and height set in
        // onCreateDialog with MATCH_PARENT; the !! throws if the fragment has no dialog.
        val window = dialog!!.window!!
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = attributes
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the fragment was built without the arguments that newInstance sets.
        bar = arguments!!.getSerializable("bar") as BarBean
        Glide.with(this.context!!).load(bar.logo).placeholder(R.mipmap.bg_empty_square).into(requireView().findViewById<ImageView>(R.id.riv_bar_avatar))
        requireView().findViewById<TextView>(R.id.tv_bar_name).text = bar.barName
        // The heat value is placed inside a fixed sentence; for example, heat 12 puts 12 between
        // the two fixed parts.
        requireView().findViewById<TextView>(R.id.tv_bar_sub).text = "已有" + bar.heat + "位小哥哥，已经在这里或者赶来的路上了"
        getBusActivity(bar)

        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * A plain dialog in the fragment's theme, docked to the bottom with a white background. Its
     * content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = Dialog(requireActivity(), theme)
        val window = alertDialog.window
        window?.setBackgroundDrawableResource(android.R.color.white)
        val layoutParams = window?.attributes
        // 紧贴底部
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        return alertDialog
    }


    /**
     * Clears the activity list, then asks for this bar's activities, passing 1 and 1 after the id;
     * the success callback returns early when the host activity is destroyed.
     */
    fun getBusActivity(bar: BarBean) {
        val barId = bar.barId
        mBusActivityList.clear()
        HttpHelper.getInstance().getBusActivity(barId, 1, 1, object : MyBaseHttpRequestCallback<BusActivitySimpleResponse>() {
            override fun onLogicSuccess(t: BusActivitySimpleResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(activity)) {
                    return
                }
            }
        })
    }

    /**
     * Property initialisers run at construction, so this list already exists when onViewCreated
     * calls getBusActivity, even though it is declared below that method.
     */
    var mBusActivityList = ArrayList<BusActivitySimpleBean>()

    fun getBusNearBy(lat: Double, lng: Double, range: Double) {
        // The request takes range first, then latitude, then longitude, plus the fixed string "4",
        // which is not the order of this method's own parameters.
        HttpHelper.getInstance().getBusRangePerson(range, lat, lng, "4", object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
            }
        })
    }


    /**
     * No code in this class changes these, so each getBusInterest call sends page 1 with size 30.
     */
    var mInterestPage = 1
    var mInterestPageSize = 30


    fun getBusInterest(aId: String) {

        HttpHelper.getInstance().getActivityLikeList(aId, mInterestPage, mInterestPageSize, object : MyBaseHttpRequestCallback<AccountSimpleListResponse>() {
            override fun onLogicSuccess(t: AccountSimpleListResponse?) {
                super.onLogicSuccess(t)
            }
        })
    }
}
