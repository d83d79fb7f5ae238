/*
 * Fixes the payload type of BaseApiResponse to a PicUploadingTokenBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.PicUploadingTokenBean

class PicTokenResponse: BaseApiResponse<PicUploadingTokenBean>() {
}
