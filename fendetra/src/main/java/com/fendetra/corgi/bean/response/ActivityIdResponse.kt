/*
 * Fixes BaseApiResponse's payload type to a single ActivityIdBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.ActivityIdBean

class ActivityIdResponse: BaseApiResponse<ActivityIdBean>()
