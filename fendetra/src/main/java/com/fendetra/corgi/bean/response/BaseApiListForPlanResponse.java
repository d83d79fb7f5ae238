/*
 * Generic response holding a list of plans of type T plus an info record of six string fields.
 * BaseInfo is a non-static inner class whose fields are package-private.
 */
package com.fendetra.corgi.bean.response;

import java.util.List;

public class BaseApiListForPlanResponse<T> {

    public BaseInfo info;
    public List<T> plans;

    class BaseInfo {
        String actualCount;
        String departmentName;
        String doctorName;
        String organizationId;
        String organizationName;
        String planCount;
    }
}
