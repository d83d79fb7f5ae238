/*
 * Fixes BaseApiResponse's payload type to a list of CharacterBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.CharacterBean

class CharacterListResponse: BaseApiResponse<List<CharacterBean>>()
