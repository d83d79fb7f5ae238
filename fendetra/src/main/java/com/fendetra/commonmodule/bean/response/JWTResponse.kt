/*
 * Types a BaseApiResponse whose payload is a single JWTBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.JWTBean

class JWTResponse : BaseApiResponse<JWTBean>()
