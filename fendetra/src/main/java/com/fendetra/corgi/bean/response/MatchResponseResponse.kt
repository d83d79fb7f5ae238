/*
 * Fixes BaseApiResponse's payload type to a single MatchResponseBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.MatchResponseBean

class MatchResponseResponse: BaseApiResponse<MatchResponseBean>()
