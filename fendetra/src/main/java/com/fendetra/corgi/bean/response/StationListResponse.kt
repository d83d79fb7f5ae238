/*
 * Fixes BaseApiResponse's payload type to a list of StationBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.StationBean

class StationListResponse: BaseApiResponse<List<StationBean>>()
