/*
 * Fixes BaseApiResponse's payload type to a list of MsgBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.MsgBean

class MsgListResponse: BaseApiResponse<List<MsgBean>>()
