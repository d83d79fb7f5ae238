/*
 * Fixes BaseApiResponse's payload type to a list of AccountSimpleBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.AccountSimpleBean

class AccountSimpleListResponse: BaseApiResponse<List<AccountSimpleBean>>()
