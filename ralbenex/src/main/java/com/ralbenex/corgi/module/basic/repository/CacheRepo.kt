/*
 * Keeps recent search terms in an MMKV store named "Cache" and a fixed in-memory table of phone
 * dialing codes with a default entry. Search history is read, appended and cleared only through
 * the delegated historySearch property, so every change is a whole-set reassignment.
 */
package com.ralbenex.corgi.module.basic.repository

import com.tencent.mmkv.MMKV
import com.ralbenex.libs.util.mmkv.MMKVOwner
import com.ralbenex.libs.util.mmkv.mmkvStringSet

object CacheRepo : MMKVOwner {

    override val kv: MMKV = MMKV.mmkvWithID("Cache")

    /**
     * Being a set, repeated searches for the same term are kept once.
     */
    private var historySearch by mmkvStringSet(mutableSetOf())

    data class MobileCodeInfo(
        val code: String,
        val codeInfo: String,
        val maxLength: Int,
    )

    /**
     * Order matters because defaultMobileCode picks an entry by position; inserting or removing
     * any entry before "+86" shifts which code becomes the default. Every entry uses a maxLength
     * of 11.
     */
    val mobileCodes: List<MobileCodeInfo> = arrayListOf<MobileCodeInfo>().apply {
        add(MobileCodeInfo("+1", "+1 美国、加拿大", 11))
        add(MobileCodeInfo("+7", "+7 俄罗斯", 11))
        add(MobileCodeInfo("+20", "+20 埃及", 11))
        add(MobileCodeInfo("+30", "+30 希腊", 11))
        add(MobileCodeInfo("+31", "+31 荷兰", 11))
        add(MobileCodeInfo("+33", "+33 法国", 11))
        add(MobileCodeInfo("+34", "+34 西班牙", 11))
        add(MobileCodeInfo("+39", "+39 意大利", 11))
        add(MobileCodeInfo("+41", "+41 瑞士", 11))
        add(MobileCodeInfo("+44", "+44 英国", 11))
        add(MobileCodeInfo("+45", "+45 丹麦", 11))
        add(MobileCodeInfo("+46", "+46 瑞典", 11))
        add(MobileCodeInfo("+48", "+48 波兰", 11))
        add(MobileCodeInfo("+49", "+49 德国", 11))
        add(MobileCodeInfo("+52", "+52 墨西哥", 11))
        add(MobileCodeInfo("+54", "+54 阿根廷", 11))
        add(MobileCodeInfo("+55", "+55 巴西", 11))
        add(MobileCodeInfo("+60", "+60 马来西亚", 11))
        add(MobileCodeInfo("+61", "+61 澳大利亚", 11))
        add(MobileCodeInfo("+62", "+62 印度尼西亚", 11))
        add(MobileCodeInfo("+63", "+63 菲律宾", 11))
        add(MobileCodeInfo("+64", "+64 新西兰", 11))
        add(MobileCodeInfo("+65", "+65 新加坡", 11))
        add(MobileCodeInfo("+66", "+66 泰国", 11))
        add(MobileCodeInfo("+81", "+81 日本", 11))
        add(MobileCodeInfo("+82", "+82 韩国", 11))
        add(MobileCodeInfo("+84", "+84 越南", 11))
        add(MobileCodeInfo("+86", "+86 中国", 11))
        add(MobileCodeInfo("+91", "+91 印度", 11))
        add(MobileCodeInfo("+98", "+98 伊朗", 11))
        add(MobileCodeInfo("+236", "+236 中非共和国", 11))
        add(MobileCodeInfo("+351", "+351 葡萄牙", 11))
        add(MobileCodeInfo("+353", "+353 爱尔兰", 11))
        add(MobileCodeInfo("+358", "+358 芬兰", 11))
        add(MobileCodeInfo("+380", "+380 乌克兰", 11))
        add(MobileCodeInfo("+598", "+598 乌拉圭", 11))
        add(MobileCodeInfo("+852", "+852 中国香港", 11))
        add(MobileCodeInfo("+886", "+886 中国台湾", 11))
        add(MobileCodeInfo("+964", "+964 伊拉克", 11))
        add(MobileCodeInfo("+966", "+966 沙特阿拉伯", 11))
        add(MobileCodeInfo("+998", "+998 乌兹别克斯坦", 11))
    }

    // index 27 is "+86"
    val defaultMobileCode: MobileCodeInfo
        get() = mobileCodes[27]


    fun addHistorySearch(value: String) {
        // The value is added and the whole set is then reassigned, so the write passes through the
        // delegate's setter; adding a term already present leaves the set unchanged.
        historySearch = (historySearch as MutableSet<String>).also { it.add(value) }
    }

    /**
     * Returns a new list copied from the set, so callers can't change the stored set through it.
     */
    fun getHistorySearch(): List<String> = historySearch.toList()
    fun clearHistorySearch() {
        // Clearing assigns an empty set through the same setter.
        historySearch = mutableSetOf()
    }
}
