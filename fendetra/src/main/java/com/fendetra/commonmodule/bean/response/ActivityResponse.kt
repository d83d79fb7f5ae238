/*
 * Types a BaseRecomApiResponse whose payload is a single ActivityBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.ActivityBean

class ActivityResponse : BaseRecomApiResponse<ActivityBean>()
