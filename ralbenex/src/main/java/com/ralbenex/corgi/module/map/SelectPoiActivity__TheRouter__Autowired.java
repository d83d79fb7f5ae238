/*
 * Copies a title and a four-argument callback into SelectPoiActivity from TheRouter's parsers. It
 * walks the parser list in order and assigns every non-null result, so the last parser to return a
 * value for a field wins and any field left unanswered keeps its prior value.
 */
package com.ralbenex.corgi.module.map;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

import kotlin.jvm.functions.Function4;

public class SelectPoiActivity__TheRouter__Autowired {
    public static final String TAG = "Created by sample-author, and APT Version is 1.1.4-rc4.";
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";

    
    /** AutowiredInject, 用户不应该直接使用本方法 */
    public static void autowiredInject(Object mInstance) {
        // Null or any other type skips injection entirely.
        if (mInstance instanceof com.ralbenex.corgi.module.map.SelectPoiActivity) {
            com.ralbenex.corgi.module.map.SelectPoiActivity instance = (com.ralbenex.corgi.module.map.SelectPoiActivity) mInstance;
            for (AutowiredParser parser : TheRouter.getParserList()) {
                java.lang.String parsedResult;
                parsedResult = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "title", 0, "", "com.ralbenex.corgi.module.map.SelectPoiActivity", "title", false, "No desc."));
                if (parsedResult != null) {
                    instance.title = parsedResult; 
                }
                Function4 parsedResult2;
                // The full generic type is passed as text, but the cast is to raw Function4, so
                // erasure means the argument and return types are not checked at this point.
                parsedResult2 = (Function4) parser.parse("kotlin.jvm.functions.Function4<? super java.lang.Double,? super java.lang.Double,? super java.lang.String,? super java.lang.String,kotlin.Unit>", instance, new AutowiredItem("kotlin.jvm.functions.Function4<? super java.lang.Double,? super java.lang.Double,? super java.lang.String,? super java.lang.String,kotlin.Unit>", "callback", 0, "", "com.ralbenex.corgi.module.map.SelectPoiActivity", "callback", false, "No desc."));
                if (parsedResult2 != null) {
                    instance.callback = parsedResult2; 
                }
            }
        }
    }
}
