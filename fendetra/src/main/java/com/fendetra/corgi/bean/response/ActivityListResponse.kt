package com.fendetra.corgi.bean.response

import com.fendetra.corgi.bean.ActivityBean

/**
 * Response whose data payload is a list of ActivityBean.
 */
class ActivityListResponse: BaseApiResponse<List<ActivityBean>>() {
}
