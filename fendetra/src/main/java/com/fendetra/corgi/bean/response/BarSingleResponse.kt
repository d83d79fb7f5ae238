/*
 * Fixes BaseApiResponse's payload type to a single BarBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class BarSingleResponse: BaseApiResponse<BarBean>()
