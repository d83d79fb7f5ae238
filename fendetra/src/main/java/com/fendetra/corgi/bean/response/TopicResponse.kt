package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

// 话题返回
class TopicResponse: BaseApiResponse<List<TopicBean>>()
