/*
 * Types a BaseApiResponse whose payload is a single DateRelationBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.DateRelationBean

class DateRelationResponse : BaseApiResponse<DateRelationBean>()
