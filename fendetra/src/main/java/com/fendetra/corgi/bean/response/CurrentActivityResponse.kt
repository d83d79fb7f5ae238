package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.CurrentActivityBean

/**
 * Response whose payload is one page of a user's feed entries.
 */
class CurrentActivityResponse: BaseApiResponse<List<CurrentActivityBean>>()
