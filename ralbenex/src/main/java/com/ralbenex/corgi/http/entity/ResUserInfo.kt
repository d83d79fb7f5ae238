/*
 * Holds a user profile returned by the API and lets it be passed between Android components as a
 * Parcelable or via Java serialization. writeToParcel writes every property in declaration order,
 * and the secondary constructor reads them back in that same order, so both must change together.
 * Strings read back as null become "". The optional date and the interests list each write a
 * leading int so that the reader knows how much follows.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 接口返回:
 * 用户信息
 */
data class ResUserInfo(
    val userId: String = "",
    var nickname: String = "", //昵称
    var avatar: String = "", //用户头像
    val avatarDataId: String = "", //用户头像id
    val avatarStatus: String = "", //头像审核状态:  '0': 未审核   '1': 待审核   '2': 系统审核拒绝   '3': 人工审核通过   '4': 人工审核拒绝
    val avatarCheckStatus: String = "", //头像审核状态:  0:审核 1:通过 2:拒绝
    val height: Int = 0, //用户身高
    val weight: Int = 0, //用户体重
    var role: String = "", //用户角色:0-普通人 1-婚摄培训机构 2-教育培训机构 3-婚嫁商家 4-机构p1
    val city: String = "",
    var group: String = "", //用户性别: 男:male  女:female
    var birthday: String = "", //用户生日: 1980-12-12
    val con: String = "", //星座
    val time: Long = 0L,
    val lat: Double = 0.0, //纬度
    val lng: Double = 0.0, //经度
    val checkStatus: String = "", //头像审核状态: '0': 未审核   '1': 待审核   '2': 系统审核拒绝   '3': 人工审核通过   '4': 人工审核拒绝
    val match: Float = 0f,
    val ctime: String = "",
    val background: String = "", //背景地址
    val bgCheckStatus: String = "", //背景审核状态
    val vip: Boolean = false,
    var dateStatus: String = "",   // PROCESSING进行中,WAITING匹配中,SUCCESS匹配成功,EXPIRED匹配结束
    val date: Date? = null,
    var preferGroup: List<String> = emptyList(), //偏爱性别
    val tags: List<String> = emptyList(),
    val interests: List<Interest> = emptyList(),
    val natureCharacter: String = "",   // 天性
    var relation: String = "",   // 情侣间关系: 恋人:lover, 朋友:friend
    var desc: String = "",
    val onlineStatus: String = "", //在线状态: us: 空闲中   ds: 已交友  ns: 不在线
    val isFollowed: String = "", //是否已关注
    val followTime: String = "", //关注时间
    val activityCount: Int = 0, //动态数量
    val locateType: String = "" //定位状态 0: 开启   1: 关闭
) : Parcelable, Serializable {

    // Rebuilds an instance by reading the parcel positionally, matching writeToParcel step by
    // step. Adding, removing or reordering a field on only one side shifts every later read onto
    // the wrong value. A null string comes back as "", so null and empty cannot be told apart
    // after a round trip.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        if (parcel.readInt() != 0) Date.CREATOR.createFromParcel(parcel) else null,
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.createStringArrayList() ?: arrayListOf(),
        // 先读数量, 再逐个读取兴趣
        parcel.readInt().let { count ->
            ArrayList<Interest>(count).apply {
                // Reads exactly as many Interest entries as the count written before them. A count
                // of 0 yields an empty list, and a count of 3 consumes three Interest bodies
                // before natureCharacter is read.
                repeat(count) { add(Interest.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    // Writes the fields in property order, which is the sequence the parcel constructor expects.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeString(avatarDataId)
        parcel.writeString(avatarStatus)
        parcel.writeString(avatarCheckStatus)
        parcel.writeInt(height)
        parcel.writeInt(weight)
        parcel.writeString(role)
        parcel.writeString(city)
        parcel.writeString(group)
        parcel.writeString(birthday)
        parcel.writeString(con)
        parcel.writeLong(time)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(checkStatus)
        parcel.writeFloat(match)
        parcel.writeString(ctime)
        parcel.writeString(background)
        parcel.writeString(bgCheckStatus)
        // Stores the Boolean as an int, writing 1 for true and 0 for false. The reader treats any
        // non-zero value as true.
        parcel.writeInt(if (vip) 1 else 0)
        parcel.writeString(dateStatus)
        // A 0/1 flag records whether a Date body follows. The constructor reads this flag first
        // and calls Date.CREATOR only when it is non-zero, so a null date costs a single int.
        if (date == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            date.writeToParcel(parcel, flags)
        }
        // Both lists are read back with createStringArrayList, so the restored values are
        // ArrayList instances.
        parcel.writeStringList(preferGroup)
        parcel.writeStringList(tags)
        // The size is written ahead of the items so that the reader knows where the list ends. For
        // example, two interests write 2 followed by both bodies.
        parcel.writeInt(interests.size)
        interests.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(natureCharacter)
        parcel.writeString(relation)
        parcel.writeString(desc)
        parcel.writeString(onlineStatus)
        parcel.writeString(isFollowed)
        parcel.writeString(followTime)
        parcel.writeInt(activityCount)
        parcel.writeString(locateType)
    }

    // Returning 0 reports no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android's Parcelable mechanism looks up a companion named CREATOR to recreate instances.
    // Here it simply delegates to the parcel constructor.
    companion object CREATOR : Parcelable.Creator<ResUserInfo> {
        override fun createFromParcel(parcel: Parcel): ResUserInfo = ResUserInfo(parcel)
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ResUserInfo?> = arrayOfNulls(size)
    }
}
