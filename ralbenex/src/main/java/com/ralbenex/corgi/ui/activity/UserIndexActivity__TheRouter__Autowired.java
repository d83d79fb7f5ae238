/*
 * Sets UserIndexActivity's userId from the values TheRouter's parsers return for the key userId.
 * Parsers are tried in list order and each non-null String replaces the field, so the final parser
 * to return a value decides it. Null or a non-matching instance skips everything, and an absent
 * value leaves the field untouched.
 */
package com.ralbenex.corgi.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class UserIndexActivity__TheRouter__Autowired {
    public static final String TAG = "Created by sample-author, and APT Version is 1.1.4-rc4.";
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";

    
    /** AutowiredInject, 用户不应该直接使用本方法 */
    public static void autowiredInject(Object mInstance) {
        if (mInstance instanceof com.ralbenex.corgi.ui.activity.UserIndexActivity) {
            com.ralbenex.corgi.ui.activity.UserIndexActivity instance = (com.ralbenex.corgi.ui.activity.UserIndexActivity) mInstance;
            for (AutowiredParser parser : TheRouter.getParserList()) {
                java.lang.String parsedResult;
                parsedResult = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "userId", 0, "", "com.ralbenex.corgi.ui.activity.UserIndexActivity", "userId", false, "No desc."));
                if (parsedResult != null) {
                    instance.userId = parsedResult; 
                }
            }
        }
    }
}
