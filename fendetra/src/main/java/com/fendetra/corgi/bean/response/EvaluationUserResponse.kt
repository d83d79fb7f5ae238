package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

/**
 * 参与者列表
 */
class EvaluationUserResponse: BaseApiResponse<List<EvaluatorBean>>()
