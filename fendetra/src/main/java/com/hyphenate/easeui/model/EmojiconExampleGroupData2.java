/*
 * Builds a second group of sixteen big-expression emojicons once, at class load, and shares that
 * one group with every caller of getData. createData walks icons by index and pairs each entry
 * with the big icon and name at the same index. It then tags each entry with an identity code and
 * a group cover. The arrays are declared above DATA, so static initialisation fills them before
 * createData reads them.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

/**
 * 第二套表情
 */
public class EmojiconExampleGroupData2 {
    private static int[] icons = new int[]{
            R.mipmap.icon_mo2_0,
            R.mipmap.icon_mo2_1,
            R.mipmap.icon_mo2_2,
            R.mipmap.icon_mo2_3,
            R.mipmap.icon_mo2_4,
            R.mipmap.icon_mo2_5,
            R.mipmap.icon_mo2_6,
            R.mipmap.icon_mo2_7,
            R.mipmap.icon_mo2_8,
            R.mipmap.icon_mo2_9,
            R.mipmap.icon_mo2_10,
            R.mipmap.icon_mo2_11,
            R.mipmap.icon_mo2_12,
            R.mipmap.icon_mo2_13,
            R.mipmap.icon_mo2_14,
            R.mipmap.icon_mo2_15,
    };
    /**
     * Holds the same resources as icons in the same order, so each emojicon's small and big images
     * are identical.
     */
    public static int[] bigIcons = new int[]{
            R.mipmap.icon_mo2_0,
            R.mipmap.icon_mo2_1,
            R.mipmap.icon_mo2_2,
            R.mipmap.icon_mo2_3,
            R.mipmap.icon_mo2_4,
            R.mipmap.icon_mo2_5,
            R.mipmap.icon_mo2_6,
            R.mipmap.icon_mo2_7,
            R.mipmap.icon_mo2_8,
            R.mipmap.icon_mo2_9,
            R.mipmap.icon_mo2_10,
            R.mipmap.icon_mo2_11,
            R.mipmap.icon_mo2_12,
            R.mipmap.icon_mo2_13,
            R.mipmap.icon_mo2_14,
            R.mipmap.icon_mo2_15,
    };

    /**
     * Indexed in step with icons; it must have at least icons.length entries or class loading
     * fails.
     */
    public static String[] names = new String[]{
            "暗中观察",
            "暴风哭泣",
            "给你全世界的爱",
            "哼",
            "可以和你一起睡吗",
            "没眼看",
            "男神出没",
            "你不行",
            "请你喝奶",
            "晚安",
            "我18",
            "我大1",
            "要亲亲",
            "咋回事啊",
            "撒拉嘿呦",
            "早安",
    };

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData() {
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[icons.length];
        for (int i = 0; i < icons.length; i++) {
            datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName(names[i]);
            // Codes here are 0-based and match the resource suffix: index 0 gives "icon_mo2_0",
            // unlike the 1-based codes of the first group.
            datas[i].setIdentityCode("icon_mo2_" + i);
        }
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.mipmap.icon_mo2_0);
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }

    public static EaseEmojiconGroupEntity getData() {
        return DATA;
    }
}
