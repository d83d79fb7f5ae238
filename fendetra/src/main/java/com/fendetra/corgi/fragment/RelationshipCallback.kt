/*
 * Refreshes the detail fragment's relationship state after a relationship request succeeds; on
 * failure and finish only the base callback behaviour runs.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class RelationshipCallback(private val fragment: ActivityImageDetailFragment) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        fragment.getRelationship()
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
    }
}
