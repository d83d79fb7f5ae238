/*
 * Types a BaseApiResponse whose payload is a list of DateTypeBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.DateTypeBean

class DateTypesResponse : BaseApiResponse<List<DateTypeBean>>()
