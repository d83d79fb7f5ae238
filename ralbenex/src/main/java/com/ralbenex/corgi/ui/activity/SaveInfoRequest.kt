/*
 * Holds a prepared parameter map and passes it unchanged to the service's user update call.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.service.ApiService

internal class SaveInfoRequest(val req: HashMap<String, Any>) {
    suspend operator fun invoke(service: ApiService): BasicRes<Any?> {
        return service.updateUser(req)
    }
}
