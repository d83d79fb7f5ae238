/*
 * Types a BaseApiResponse whose payload is a list of BarBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.BarBean

class BarListResponse : BaseApiResponse<List<BarBean>>()
