/*
 * Collects everything about one new post: text, media paths and names, location, topic, activity,
 * mentioned users and a BarBean, all in public fields. Senders either fill fields one by one after
 * the empty constructor or pass most of them at once through the long constructor.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.ActivityBean;
import com.fendetra.commonmodule.bean.BarBean;
import com.fendetra.commonmodule.bean.MentionUserBean;
import com.fendetra.commonmodule.bean.TopicBean;

import java.util.ArrayList;

/**
 * 新的发布消息一个
 */

public class NewPubEvent {

    public int isShowNine;//1是查看的，不解析点击上传
    public String title;
    public ArrayList<String> localPath;
    public ArrayList<String> names;
    public int index;

    public int type;//0内涵1 帖子2晒图3音乐

    public String mContent;//文本内容
    public ArrayList<String> mentionUserIds;
    public ArrayList<MentionUserBean> mentionUserFull;//全部提及的人
    public BarBean barBean;

    public double mLat, mLng;
    public String mCity;
    public String adName;
    public String addrTitle;
    public String addrDetail;

    public ActivityBean mActivityBean;
    public TopicBean mTopic;

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, so the caller must
     * set what it needs.
     */
    public NewPubEvent() {

    }

    /**
     * Sets all fields except isShowNine and mentionUserFull, which stay 0 and null; mTopic comes
     * after the coordinates here, unlike the field order, and the lists are stored by reference.
     */
    public NewPubEvent(String title, ArrayList<String> localPath, ArrayList<String> names, int index, int type, double mLat, double mLng, TopicBean mTopic, String mCity, String adName, String addrTitle, String addrDetail, ActivityBean mActivityBean, String mContent, ArrayList<String> mentionUserIds, BarBean barBean) {
        this.title = title;
        this.localPath = localPath;
        this.names = names;
        this.index = index;
        this.type = type;
        this.mLat = mLat;
        this.mLng = mLng;
        this.mTopic = mTopic;
        this.mCity = mCity;
        this.adName = adName;
        this.addrTitle = addrTitle;
        this.addrDetail = addrDetail;
        this.mActivityBean = mActivityBean;
        this.mContent = mContent;
        this.mentionUserIds = mentionUserIds;
        this.barBean = barBean;
    }
}
