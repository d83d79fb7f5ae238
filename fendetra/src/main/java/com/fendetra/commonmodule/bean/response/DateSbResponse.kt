/*
 * Types a BaseApiResponse whose payload is a single DateSbBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.DateSbBean

class DateSbResponse : BaseApiResponse<DateSbBean>()
