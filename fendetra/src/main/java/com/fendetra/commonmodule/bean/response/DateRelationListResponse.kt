/*
 * Types a BaseApiResponse whose payload is a list of DateRelationBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.DateRelationBean

class DateRelationListResponse : BaseApiResponse<List<DateRelationBean>>()
