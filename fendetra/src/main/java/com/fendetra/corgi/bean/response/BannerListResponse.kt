package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

/**
 * banner 返回
 */
class BannerListResponse: BaseApiResponse<List<BannerBean>>()
