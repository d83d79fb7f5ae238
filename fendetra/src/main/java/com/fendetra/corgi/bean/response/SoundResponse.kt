/*
 * Fixes BaseApiResponse's payload type to a single SoundBean.
 */
package com.fendetra.corgi.bean.response

import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse

class SoundResponse: BaseApiResponse<SoundBean>()
