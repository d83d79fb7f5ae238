/*
 * Fixes BaseApiResponse's payload type to a list of ActivitySimpleBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.ActivitySimpleBean

class ActivitySimpleListResponse: BaseApiResponse<List<ActivitySimpleBean>>()
