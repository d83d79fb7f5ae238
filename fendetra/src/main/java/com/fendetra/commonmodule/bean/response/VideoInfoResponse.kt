/*
 * Types a BaseApiResponse whose payload is a single VideoInfo.
 */
package com.fendetra.commonmodule.bean.response

import com.fendetra.commonmodule.bean.VideoInfo

class VideoInfoResponse : BaseApiResponse<VideoInfo>()
