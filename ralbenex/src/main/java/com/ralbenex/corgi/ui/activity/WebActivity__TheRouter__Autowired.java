/*
 * Fills WebActivity's title and url from TheRouter's parsers. It asks each parser in list order
 * for both values and assigns non-null Strings, so later parsers override earlier ones, and a
 * value that no parser supplies leaves its field unchanged.
 */
package com.ralbenex.corgi.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class WebActivity__TheRouter__Autowired {
    public static final String TAG = "Created by sample-author, and APT Version is 1.1.4-rc4.";
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";

    
    /** AutowiredInject, 用户不应该直接使用本方法 */
    public static void autowiredInject(Object mInstance) {
        if (mInstance instanceof com.ralbenex.corgi.ui.activity.WebActivity) {
            com.ralbenex.corgi.ui.activity.WebActivity instance = (com.ralbenex.corgi.ui.activity.WebActivity) mInstance;
            for (AutowiredParser parser : TheRouter.getParserList()) {
                java.lang.String parsedResult;
                // A parser returning a non-String here throws ClassCastException at the cast.
                parsedResult = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "title", 0, "", "com.ralbenex.corgi.ui.activity.WebActivity", "title", false, "No desc."));
                if (parsedResult != null) {
                    instance.title = parsedResult; 
                }
                // url is handled independently of title: a parser may supply one and not the
                // other, so the two fields can end up set by different parsers.
                parsedResult = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "url", 0, "", "com.ralbenex.corgi.ui.activity.WebActivity", "url", false, "No desc."));
                if (parsedResult != null) {
                    instance.url = parsedResult; 
                }
            }
        }
    }
}
