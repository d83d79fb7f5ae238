/*
 * Groups one topic with its list of activities; both fields stay null until filled.
 */
package com.fendetra.corgi.bean

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.TopicBean

import java.util.ArrayList

/**
 * 话题详情集合
 */
class TopicDetailModel {
    var topicDetail: TopicBean?= null
    var activityList: ArrayList<ActivityBean> ?= null
}
