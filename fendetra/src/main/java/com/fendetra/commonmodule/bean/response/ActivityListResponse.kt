/*
 * Types a BaseRecomApiResponse whose payload is a list of ActivityBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.ActivityBean

class ActivityListResponse : BaseRecomApiResponse<List<ActivityBean>>()
