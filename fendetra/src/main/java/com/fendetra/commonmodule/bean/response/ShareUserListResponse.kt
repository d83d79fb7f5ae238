/*
 * Types a BaseApiResponse whose payload is one ShareUserResponseBean, not a list.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.ShareUserResponseBean

class ShareUserListResponse : BaseApiResponse<ShareUserResponseBean>()
