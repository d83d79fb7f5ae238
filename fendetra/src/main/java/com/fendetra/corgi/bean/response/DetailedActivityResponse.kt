package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

/**
 * Response whose payload is the detailed activity, as a one-element list.
 */
class DetailedActivityResponse: BaseApiResponse<List<ActivityBean>>()
