/*
 * Builds one group of sixteen big-expression emojicons once, when the class is first loaded, and
 * hands that same group to every caller of getData. createData walks the icons array by index and
 * takes the big icon and name at the same index from the two parallel arrays. It then gives each
 * entry an identity code. DATA is declared after the three arrays, so Java's top-to-bottom static
 * initialisation has already filled them when createData runs.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconExampleGroupData {
    /**
     * Cover images, one per emojicon. Its length drives the loop in createData, so bigIcons and
     * names need at least as many entries. Otherwise class initialisation fails with an index
     * error.
     */
    private static int[] icons = new int[]{
            R.mipmap.icon_mo_001_cover,
            R.mipmap.icon_mo_002_cover,
            R.mipmap.icon_mo_003_cover,
            R.mipmap.icon_mo_004_cover,
            R.mipmap.icon_mo_005_cover,
            R.mipmap.icon_mo_006_cover,
            R.mipmap.icon_mo_007_cover,
            R.mipmap.icon_mo_008_cover,
            R.mipmap.icon_mo_009_cover,
            R.mipmap.icon_mo_010_cover,
            R.mipmap.icon_mo_011_cover,
            R.mipmap.icon_mo_012_cover,
            R.mipmap.icon_mo_013_cover,
            R.mipmap.icon_mo_014_cover,
            R.mipmap.icon_mo_015_cover,
            R.mipmap.icon_mo_016_cover,
    };
    public static int[] bigIcons = new int[]{
            R.mipmap.icon_mo_001,
            R.mipmap.icon_mo_002,
            R.mipmap.icon_mo_003,
            R.mipmap.icon_mo_004,
            R.mipmap.icon_mo_005,
            R.mipmap.icon_mo_006,
            R.mipmap.icon_mo_007,
            R.mipmap.icon_mo_008,
            R.mipmap.icon_mo_009,
            R.mipmap.icon_mo_010,
            R.mipmap.icon_mo_011,
            R.mipmap.icon_mo_012,
            R.mipmap.icon_mo_013,
            R.mipmap.icon_mo_014,
            R.mipmap.icon_mo_015,
            R.mipmap.icon_mo_016,
    };

    public static String[] names = new String[]{
            "你好",
            "好的",
            "你可吗",
            "我可以",
            "很近哦",
            "???",
            "有天菜",
            "想见你",
            "快来快来",
            "来呀来呀",
            "爱你",
            "爱你+1",
            "等你哦",
            "感恩",
            "紧张",
            "No",
    };

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData() {
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[icons.length];
        for (int i = 0; i < icons.length; i++) {
            datas[i] = new EaseEmojicon(icons[i], null, EaseEmojicon.Type.BIG_EXPRESSION);
            datas[i].setBigIcon(bigIcons[i]);
            datas[i].setName(names[i]);
            // Codes are 1-based and unpadded: index 0 gives "icon_mo_1", not the "001" spelling of
            // the resource names.
            datas[i].setIdentityCode("icon_mo_" + (i + 1));
        }
        // Arrays.asList returns a fixed-size list backed by datas, so entries can be replaced but
        // not added or removed.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.mipmap.icon_mo_001_cover);
        emojiconGroupEntity.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return emojiconGroupEntity;
    }

    public static EaseEmojiconGroupEntity getData() {
        // Returns the single shared instance, so any change a caller makes to it is seen by every
        // later caller.
        return DATA;
    }
}
