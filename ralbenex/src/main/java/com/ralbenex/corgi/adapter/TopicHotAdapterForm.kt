/*
 * Selects which badge and corner style TopicHotAdapter applies.
 */
package com.ralbenex.corgi.adapter

enum class TopicHotAdapterForm {

    SEARCH,
    INDEX
}
