/*
 * Fixes BaseApiResponse's payload type to a list of BusActivitySimpleBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.BusActivitySimpleBean

class BusActivitySimpleResponse: BaseApiResponse<List<BusActivitySimpleBean>>()
