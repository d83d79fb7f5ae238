/*
 * Types a BaseApiResponse, not the Recom base, carrying one ActivityBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.ActivityBean

class ActivitySingleResponse : BaseApiResponse<ActivityBean>()
