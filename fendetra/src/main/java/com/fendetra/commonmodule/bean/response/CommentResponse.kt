/*
 * Types a BaseApiResponse whose payload is a single CommentBean.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.CommentBean

class CommentResponse : BaseApiResponse<CommentBean>()
