/*
 * Fixes BaseApiResponse's payload type to a single ActivityBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class ActivitySingleResponse: BaseApiResponse<ActivityBean>()
