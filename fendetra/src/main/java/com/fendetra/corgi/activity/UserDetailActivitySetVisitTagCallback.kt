/*
 * Typed HTTP callback for a SimpleResponse that adds nothing to the handling
 * MyBaseHttpRequestCallback already has.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class UserDetailActivitySetVisitTagCallback :MyBaseHttpRequestCallback<SimpleResponse>()
