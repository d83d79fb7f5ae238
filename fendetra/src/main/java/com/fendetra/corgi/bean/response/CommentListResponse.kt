/*
 * Fixes BaseApiResponse's payload type to a list of CommentBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class CommentListResponse: BaseApiResponse<List<CommentBean>>()
