package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.EvaluatorTotalBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

/**
 * 评论列表
 */
class EvaluationResponse: BaseApiResponse<EvaluatorTotalBean>()
