/*
 * Binds BaseApiResponse's type parameter to AccountBean and adds nothing else.
 */
package com.fendetra.corgi.bean.response;

import com.fendetra.commonmodule.bean.response.BaseApiResponse;
import com.fendetra.corgi.bean.AccountBean;

public class AccountBeanResponse extends BaseApiResponse<AccountBean> {

}
