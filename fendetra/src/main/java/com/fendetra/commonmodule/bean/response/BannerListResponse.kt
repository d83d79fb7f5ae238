/*
 * Types a BaseApiResponse whose payload is a list of BannerBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.BannerBean

class BannerListResponse : BaseApiResponse<List<BannerBean>>()
