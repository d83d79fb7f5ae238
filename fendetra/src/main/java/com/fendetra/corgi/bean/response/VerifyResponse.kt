/*
 * Fixes BaseApiResponse's payload type to a single VerifyBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.VerifyBean

class VerifyResponse: BaseApiResponse<VerifyBean>()
