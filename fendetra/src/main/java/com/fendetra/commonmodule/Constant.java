/*
 * Collects string identifiers used as keys, grouped by feature prefix. Nearly every value repeats
 * its field name exactly. The exceptions are GIDAR_click_refresh, whose value is GIDAR_refresh,
 * and the two PASS_ACTIVITY_ITEM keys, which use a camel-case value. The class has no state or
 * methods, only public static final literals.
 */
package com.fendetra.commonmodule;

import org.jetbrains.annotations.NotNull;

public class Constant {

    /**
     * Each field is a compile-time constant, so its literal is inlined into classes that reference
     * it. A changed value only reaches those classes after they are recompiled, and code that
     * matches on the old string stops matching.
     */
    public static final String ACT_register = "ACT_register";

    /**
     * The part after ACT_ names the area, as with ACT_bar_ and ACT_my_ here. A new key in an area
     * should follow the same pattern to stay grouped with its siblings.
     */
    public static final String ACT_bar_home = "ACT_bar_home";
    public static final String ACT_bar_navigation = "ACT_bar_navigation";
    public static final String ACT_bar_message = "ACT_bar_message";
    public static final String ACT_bar_more = "ACT_bar_more";
    public static final String ACT_my_setting = "ACT_my_setting";
    public static final String ACT_my_head_auth = "ACT_my_head_auth";
    public static final String ACT_my_blacklist = "ACT_my_blacklist";
    public static final String ACT_my_feedback = "ACT_my_feedback";

    /**
     * ACT_bar_signin and its siblings keep the ACT_bar_ sub-prefix though they are listed apart
     * from the first ACT_bar_ block, so grouping by prefix must not rely on position in the file.
     */
    public static final String ACT_plus_flash = "ACT_plus_flash";
    public static final String ACT_bar_signin = "ACT_bar_signin";
    public static final String ACT_bar_signup = "ACT_bar_signup";
    public static final String ACT_bar_signin_list = "ACT_bar_signin_list";

    public static final String ACT_search_activity = "ACT_search_activity";
    public static final String ACT_search_bar = "ACT_search_bar";
    public static final String ACT_search_user = "ACT_search_user";

    /**
     * The ACT_activity_ group. ACT_writeoff closes it without that sub-prefix, so a filter on
     * ACT_activity_ will not include it.
     */
    public static final String ACT_activity_reserve = "ACT_activity_reserve";
    public static final String ACT_activity_tel = "ACT_activity_tel";
    public static final String ACT_activity_banner = "ACT_activity_banner";
    public static final String ACT_activity_map = "ACT_activity_map";
    public static final String ACT_activity_share = "ACT_activity_share";
    public static final String ACT_activity_morebar = "ACT_activity_morebar";
    public static final String ACT_activity_like = "ACT_activity_like";
    public static final String ACT_activity_comments = "ACT_activity_comments";
    public static final String ACT_activity_share_moments = "ACT_activity_share_moments";
    public static final String ACT_activity_share_wechat = "ACT_activity_share_wechat";
    public static final String ACT_activity_share_weibo = "ACT_activity_share_weibo";
    public static final String ACT_activity_share_save = "ACT_activity_share_save";
    public static final String ACT_activity_pub_success = "ACT_activity_pub_success";
    public static final String ACT_writeoff = "ACT_writeoff";

    /**
     * All eight keys in this block share the ACT_date_ sub-prefix.
     */
    public static final String ACT_date_type = "ACT_date_type";
    public static final String ACT_date_date = "ACT_date_date";
    public static final String ACT_date_open = "ACT_date_open";
    public static final String ACT_date_close = "ACT_date_close";
    public static final String ACT_date_detail = "ACT_date_detail";
    public static final String ACT_date_userdata = "ACT_date_userdata";
    public static final String ACT_date_cancel = "ACT_date_cancel";
    public static final String ACT_date_confirm = "ACT_date_confirm";

    public static final String ACT_openAD_click = "ACT_openAD_click";
    public static final String ACT_openAD_skip = "ACT_openAD_skip";

    public static final String ACT_my_userdata_share = "ACT_my_userdata_share";

    /**
     * BD_up is the only key with the BD_ prefix.
     */
    public static final String BD_up = "BD_up";

    /**
     * ACT_dynamic_ keys. The four ACT_dynamic_release_ ones form a nested group under the same
     * prefix.
     */
    public static final String ACT_dynamic_tag = "ACT_dynamic_tag";
    public static final String ACT_dynamic_comments = "ACT_dynamic_comments";
    public static final String ACT_dynamic_like = "ACT_dynamic_like";
    public static final String ACT_dynamic_banner = "ACT_dynamic_banner";
    public static final String ACT_dynamic_type = "ACT_dynamic_type";
    public static final String ACT_dynamic_release_type = "ACT_dynamic_release_type";
    public static final String ACT_dynamic_release_image = "ACT_dynamic_release_image";
    public static final String ACT_dynamic_release_video = "ACT_dynamic_release_video";
    public static final String ACT_dynamic_release_success = "ACT_dynamic_release_success";

    /**
     * ACT_influencerlist sits with the ACT_message_ keys but lacks that sub-prefix.
     */
    public static final String ACT_message_corgihelp_push_click = "ACT_message_corgihelp_push_click";
    public static final String ACT_message_datehelp_click = "ACT_message_datehelp_click";
    public static final String ACT_influencerlist = "ACT_influencerlist";

    /**
     * From here the prefixes drop ACT_ and use a bare group name: HELP_, LIAO_, GIDAR_, PIC_,
     * BILL_, MINE_, MSG_, MATCH_, USER_ and TOPIC_. The one exception is ACT_pic_pub_success.
     */
    public static final String HELP_activity = "HELP_activity";
    public static final String HELP_pic = "HELP_pic";
    public static final String HELP_to_bill = "HELP_to_bill";

    public static final String LIAO_usage = "LIAO_usage";
    public static final String LIAO_usage_activity = "LIAO_usage_activity";
    public static final String LIAO_usage_gidar = "LIAO_usage_gidar";
    public static final String LIAO_usage_popular = "LIAO_usage_popular";
    public static final String LIAO_usage_detail = "LIAO_usage_detail";

    public static final String GIDAR_virture_location = "GIDAR_virture_location";
    public static final String GIDAR_search_bar = "GIDAR_search_bar";
    /**
     * The value differs from the field name, so code that builds keys from field names will not
     * produce this value.
     */
    public static final String GIDAR_click_refresh = "GIDAR_refresh";
    public static final String GIDAR_click_mode = "GIDAR_click_mode";
    public static final String GIDAR_open_filter = "GIDAR_open_filter";
    public static final String GIDAR_close_filter = "GIDAR_close_filter";
    public static final String GIDAR_lock_location = "GIDAR_lock_location";
    public static final String GIDAR_close_location = "GIDAR_close_location";

    public static final String PIC_click_tip = "PIC_click_tip";
    public static final String PIC_new_user_recommend = "PIC_new_user_recommend";
    public static final String PIC_may_like_focus = "PIC_may_like_focus";
    public static final String PIC_like_sb_may_like = "PIC_like_sb_may_like";
    public static final String PIC_detail_may_like = "PIC_detail_may_like";
    public static final String PIC_may_like_new = "PIC_may_like_new";
    /**
     * Keeps the ACT_ prefix although it is listed among the PIC_ keys.
     */
    public static final String ACT_pic_pub_success = "ACT_pic_pub_success";

    @NotNull
    public static final String BILL_show_page = "BILL_show_page";
    public static final String BILL_to_user_detail = "BILL_to_user_detail";
    public static final String BILL_to_activity_detail = "BILL_to_activity_detail";
    public static final String MINE_genrate_bill = "MINE_genrate_bill";
    public static final String MINE_bill_share = "MINE_bill_share";
    public static final String MSG_read_all = "MSG_read_all";

    public static final String MATCH_chat = "MATCH_chat";
    public static final String MATCH_detail = "MATCH_detail";
    public static final String MATCH_evaluate = "MATCH_evaluate";

    public static final String USER_evaluate = "USER_evaluate";
    public static final String USER_other_evaluate_add = "USER_other_evaluate_add";
    public static final String USER_evaluate_report = "USER_evaluate_report";
    public static final String USER_evaluate_ano = "USER_evaluate_ano";
    public static final String USER_evaluate_add = "USER_evaluate_add";
    @NotNull
    public static final String USER_what_ques = "USER_what_ques";
    /**
     * These two values are camel-case, unlike the prefixed uppercase pattern of the rest, so a
     * check that a key starts with a group prefix will not match them.
     */
    public static final String PASS_ACTIVITY_ITEM = "PassActivityItem";
    public static final String PASS_ACTIVITY_ITEM_ID = "PassActivityItemID";

    @NotNull
    public static final String TOPIC_click = "TOPIC_click";

}
