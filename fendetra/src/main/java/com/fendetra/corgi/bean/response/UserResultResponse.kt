/*
 * Fixes BaseApiResponse's payload type to a single UserResultBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.UserResultBean

class UserResultResponse: BaseApiResponse<UserResultBean>()
