/*
 * Handles the nearby-users response for GidarMapFragment, working only on the fragment's own state
 * through apply. On success it records the searched position, removes old markers, groups users
 * standing too close together and draws one marker per group. It then installs a marker click
 * handler that opens either a single-person or a multi-person popup. Failure shows a toast, and
 * onFinish restores the range button.
 */
package com.fendetra.corgi.fragment

import android.graphics.Bitmap
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.corgi.bean.response.UserListResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.AppUtils
import com.fendetra.commonmodule.util.ToastUtil

class NearByUsersCallback(private val fragment: GidarMapFragment): MyBaseHttpRequestCallback<UserListResponse>(){
    override fun onLogicSuccess(t: UserListResponse?) {
        super.onLogicSuccess(t)
        fragment.apply {
            // Stored before the activity check, so the last searched position updates even when
            // the screen is closing.
            mLatitudeLast = mLatitude
            mLongitudeLast = mLongitude
            // The later steps touch views and the map, so all of them are skipped once the
            // activity is gone or finishing.
            if (activity != null && activity?.isFinishing == false){
                // Both marker lists are emptied first, so markers from the previous search neither
                // linger nor answer clicks.
                mutilpleMarkers.clear()
                mMutipleMarkers.map {
                    it.remove()
                }

                view?.findViewById<TextView>(R.id.tv_search_sub_text)?.let {
                    it.text = "已搜索到${mRange}公里内的基友"
                }

                val data = t?.data
                if (data != null && !data.isEmpty()) {
                    mUsers?.clear()
                    mUsers?.addAll(data)
                    val mCards = mutableListOf<MutableList<AccountBean>>()
                    // Greedy grouping over a snapshot of mUsers: each user joins the first group
                    // whose first member is too near, otherwise it starts a new group. For
                    // example, with range 5, users A, B near A, and C far from A give the groups
                    // [A, B] and [C].
                    mUsers!!.toList().forEach { card: AccountBean ->
                        if (mCards.isEmpty()) {
                            mCards.add(mutableListOf(card))
                        } else {
                            val loc = LatLng(card.lat, card.lng)
                            var _addFlg = false
                            // Grouping only happens for ranges under 10 km; at 10 or above every
                            // user gets a group of its own. mRange must parse as an integer or
                            // this throws NumberFormatException.
                            if (Integer.parseInt(mRange) < 10) {
                                mCards.forEach { cards: MutableList<AccountBean> ->
                                    if (!_addFlg) {
                                        // Distance is checked against the group's first member
                                        // only, so two members of one group can still be far from
                                        // each other.
                                        val latLng = LatLng(cards[0].lat, cards[0].lng)
                                        if (isTwoCardTooNear(latLng, loc)) {
                                            cards.add(card)
                                            _addFlg = true
                                        }
                                    }
                                }
                            }
                            if (!_addFlg) {
                                val newCards = mutableListOf(card)
                                mCards.add(newCards)
                            }
                        }
                    }

                    mMap.mapScreenMarkers
                    // Wipes everything drawn on the map before the new markers are added.
                    mMap.clear()
                    var i = 0
                    // Visits each group once by index; mCards holds at least one group here
                    // because data was non-empty.
                    while (mCards.isNotEmpty()) {
                        val card: MutableList<AccountBean> = mCards[i]
                        if (card.size > 1) {
                            //绘制多人点
                            createMutipleMarker(ArrayList(card))
                        } else {
                            //绘制单人点
                            createSingleMarker(card[0])
                        }
                        ++i
                        if (i >= mCards.size) {
                            break
                        }
                    }
                    // Markers are tied to users through the marker snippet, which is compared
                    // against userId.
                    mMap.setOnMarkerClickListener { marker ->
                        var _isSingleMarker = false
                        // If several single markers carry the snippet's userId, the last match
                        // becomes mUserChoose.
                        singleMarkers!!.forEach{
                            if (it.userId == marker.snippet) {
                                mUserChoose = it
                                _isSingleMarker = true
                            }
                        }
                        if (_isSingleMarker) {
                            //点击的是single maker
                            Glide.with(mContext!!)
                                    .asBitmap()
                                    .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, mUserChoose))
                                    .into(object: SimpleTarget<Bitmap>(){
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                                        }
                                    })
                            showPersonPop(marker)
                        }else {
                            //点击的是 multiple maker
                            var _chooseMulti: ArrayList<AccountBean> = arrayListOf()
                            // Picks the last multi-marker group that contains a user whose id
                            // equals the snippet; with no match, an empty list reaches
                            // showPersonsPop.
                            mutilpleMarkers.forEach{
                                var _isChooseIt = false
                                it.forEach { _bean ->
                                    if (_bean.userId == marker.snippet){
                                        _isChooseIt = true
                                    }
                                }
                                if (_isChooseIt){
                                    _chooseMulti = it
                                }
                            }
                            showPersonsPop(_chooseMulti)
                        }
                        // Returning true tells the map that this listener consumed the click.
                        return@setOnMarkerClickListener true
                    }
                } else {
                    // With no users found, the angle is reset to zero.
                    angle = 0.0F
                }
            }

        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        fragment.apply {
            // The toast is shown only while the activity is still alive.
            if (activity != null && !activity!!.isFinishing){
                ToastUtil.showToast(mContext, "排队的小哥哥太多了，稍后重试一下~")
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        fragment.apply {
            // Shows the current mRange on the range button and makes it clickable again.
            view?.findViewById<TextView>(R.id.btn_change_range)?.let{
                it.text = "当前范围设置：${mRange}km 以内"
            }
            view?.findViewById<TextView>(R.id.btn_change_range)?.let{
                it.isClickable = true
            }
        }
    }
}
