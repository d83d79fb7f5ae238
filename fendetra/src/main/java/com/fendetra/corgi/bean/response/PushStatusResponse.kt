/*
 * Fixes BaseApiResponse's payload type to a single BasicPushBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.BasicPushBean

class PushStatusResponse: BaseApiResponse<BasicPushBean>()
