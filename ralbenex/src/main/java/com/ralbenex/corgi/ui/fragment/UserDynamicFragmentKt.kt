package com.ralbenex.corgi.ui.fragment

/**
 * 用户详情，动态列表
 */
private const val ARG_PARAM_FROM_PAGE = "from_page"
/**
 * Argument bundle keys; writer and reader must use the same strings.
 */
private const val ARG_PARAM_USER_ID = "user_id"
private const val ARG_PARAM_DYNAMIC_TYPE = "dynamic_type"
