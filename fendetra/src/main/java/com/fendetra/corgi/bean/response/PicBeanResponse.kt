/*
 * Fixes BaseApiResponse's payload type to a single PicBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class PicBeanResponse: BaseApiResponse<PicBean>()
