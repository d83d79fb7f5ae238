package com.fendetra.corgi.bean.response;

import com.fendetra.corgi.bean.AccountBean;

/**
 * Binds the generic response wrapper to a single AccountBean payload.
 */
public class AccountBeanResponse extends BaseApiResponse<AccountBean> {

}
