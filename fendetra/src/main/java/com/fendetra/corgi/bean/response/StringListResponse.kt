package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse

/**
 * Response whose payload is a list of strings.
 */
class StringListResponse: BaseApiResponse<List<String>>()
