/*
 * Binds the shared API response base to an AccountBean payload.
 */
package com.fendetra.commonmodule.bean.response;

import com.fendetra.commonmodule.bean.AccountBean;

public class AccountBeanResponse extends BaseApiResponse<AccountBean> {
}
