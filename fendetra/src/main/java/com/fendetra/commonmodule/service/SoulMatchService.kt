/*
 * Runs a match search in an Android service: each start command posts the stored coordinates and
 * repeats the request until the server returns match data, which is sent on the bus as a
 * MatchSuccessEvent. A FinishMatchEvent or the service's destruction calls endMatch, which bumps
 * searchId so pending callbacks stop retrying, then asks the server to end the match. Bound
 * clients reach the service through LocalBinder.
 */
package com.fendetra.commonmodule.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.FinishMatchEvent
import com.fendetra.commonmodule.event.MatchSuccessEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

class SoulMatchService : Service() {
    private val mBinder: IBinder = LocalBinder()
    /**
     * Generation counter: each search captures its value, and endMatch increments it, so callbacks
     * from an ended search see a mismatch and stop retrying.
     */
    private var searchId = 0

    override fun onCreate() {
        super.onCreate()
        Bus.observe<FinishMatchEvent>()
                .subscribe { endMatch() }
                .registerInBus(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        requestStartSearch()

        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand and the search again.
        return Service.START_STICKY
    }

    fun requestStartSearch() {
        val id = searchId
        Log.e("onStartCommand", "onStartCommand")
        PreferencesUtils.putBoolean(applicationContext, "HAS_START_MATCH", true)

        val realLat = PreferencesUtils.getString(applicationContext, "RealLat")
        val realLng = PreferencesUtils.getString(applicationContext, "RealLng")

        HttpHelper.getInstance().postStartMatch(realLat, realLng, object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
            override fun onLogicSuccess(t: AccountBeanResponse?) {
                super.onLogicSuccess(t)
                // keep searching until a match is returned
                if (t?.data == null) {
                    // Example: this search captured 0; if endMatch ran meanwhile, searchId is 1
                    // and no retry happens.
                    if (id == searchId) requestStartSearch()
                    return
                }

                Bus.send(MatchSuccessEvent(t.data))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
                // Only this error code retries; any other failure ends the loop.
                if (errorCode == 1003 && id == searchId) {
                    requestStartSearch()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        endMatch()
    }

    fun endMatch() {
        searchId++
        HttpHelper.getInstance().postEndMatch(object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
            override fun onLogicSuccess(t: AccountBeanResponse?) {
                super.onLogicSuccess(t)

                // Subscribers get a null payload when the response carries no data.
                Bus.send(MatchSuccessEvent(t?.data))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.e("chatservice", "onBind")


        return mBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Returning true makes the system call onRebind when clients bind again after all have
        // unbound.
        return true
    }

    inner class LocalBinder : Binder() {
        val service: SoulMatchService
            get() = this@SoulMatchService
    }
}
