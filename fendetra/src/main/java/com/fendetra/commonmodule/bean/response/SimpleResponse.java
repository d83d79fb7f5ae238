/*
 * Binds the base API response to a plain Object payload, so any data type fits.
 */
package com.fendetra.commonmodule.bean.response;

public class SimpleResponse extends BaseApiResponse<Object> {
}
