package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

// 评论返回
class CommentResponse: BaseApiResponse<CommentBean>()
