/*
 * Fixes BaseApiResponse's payload type to a single NewMsgBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.NewMsgBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class NewMsgResponse: BaseApiResponse<NewMsgBean>()
