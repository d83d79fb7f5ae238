/*
 * Fixes the payload type of BaseApiResponse to a single JWTBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.JWTBean

class JWTResponse : BaseApiResponse<JWTBean>() {
}
