/*
 * Fixes the payload type of BaseApiResponse to a list of AccountBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.AccountBean

class UserListResponse: BaseApiResponse<List<AccountBean>>() {
}
