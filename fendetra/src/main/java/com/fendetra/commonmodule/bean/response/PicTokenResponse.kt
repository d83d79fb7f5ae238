/*
 * Types a BaseApiResponse whose payload is one PicUploadingTokenBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.PicUploadingTokenBean

class PicTokenResponse : BaseApiResponse<PicUploadingTokenBean>()
