/*
 * Fixes the payload type of BaseApiResponse to a list of ActivityBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.commonmodule.bean.ActivityBean

class ActivityListResponse: BaseApiResponse<List<ActivityBean>>() {
}
