/*
 * Fixes BaseApiResponse's payload type to a list of CouponBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.CouponBean

class CouponsResponse: BaseApiResponse<List<CouponBean>>()
