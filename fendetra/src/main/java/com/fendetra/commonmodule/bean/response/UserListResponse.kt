/*
 * Types a BaseApiResponse whose payload is a list of AccountBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.AccountBean

class UserListResponse : BaseApiResponse<List<AccountBean>>()
