/*
 * Holds a prepared parameter map and forwards it to the service's preferred-group update call when
 * invoked.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.service.ApiService

internal class SavePreferGroupRequest(val req: HashMap<String, Any>) {

    suspend operator fun invoke(service: ApiService): BasicRes<Any?> {
        return service.updateUserPreferGroup(req)
    }
}
