/*
 * Types a BaseApiResponse whose payload is a list of CommentBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.CommentBean

class CommentListResponse : BaseApiResponse<List<CommentBean>>()
