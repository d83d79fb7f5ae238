package com.fendetra.commonmodule.bean.response;

import com.fendetra.commonmodule.bean.AccountMapBean;

//专门用来请求地图用户
public class SpecialMapUserResponse extends BaseApiResponse<AccountMapBean> {
}
