/*
 * Serializable holder for a single activity id string, null until assigned.
 */
package com.fendetra.corgi.bean

import java.io.Serializable

class ActivityIdBean: Serializable {
    //activityId
    var activityId: String?= null
}
