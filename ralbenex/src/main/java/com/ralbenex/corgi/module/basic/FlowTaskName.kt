package com.ralbenex.corgi.module.basic

/**
 * FlowTask 的绑定 task name
 */
object FlowTaskName {
    const val MODULE_BASIC_HTTP_INIT = "module_basic_http_init"
    const val MODULE_IM_INIT = "module_im_init"
}
