/*
 * Holds rows of type T alongside an int pageIndex and count.
 */
package com.fendetra.corgi.bean.response;

import java.util.List;

public class BaseApiListResponse<T> {

    public int pageIndex;
    public int count;
    public List<T> rows;
}
