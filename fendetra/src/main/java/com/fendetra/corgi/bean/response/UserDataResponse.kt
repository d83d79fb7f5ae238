package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.UserData

/**
 * 用户资料
 */
class UserDataResponse: BaseApiResponse<UserData>()
