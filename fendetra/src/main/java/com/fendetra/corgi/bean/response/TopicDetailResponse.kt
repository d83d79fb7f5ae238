/*
 * Fixes BaseApiResponse's payload type to one TopicDetailModel, a topic plus its activities.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.TopicDetailModel

class TopicDetailResponse: BaseApiResponse<TopicDetailModel>()
