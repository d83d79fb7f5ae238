/*
 * Fills DisplayMapActivity's latitude, longitude, address and name fields from TheRouter's
 * parsers. autowiredInject asks every registered AutowiredParser, in list order, for each of the
 * four values. It writes only non-null results, so a later parser's value overrides an earlier
 * one, and a field that no parser can supply keeps whatever it held before.
 */
package com.ralbenex.corgi.module.map;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class DisplayMapActivity__TheRouter__Autowired {
    public static final String TAG = "Created by sample-author, and APT Version is 1.1.4-rc4.";
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";

    
    /** AutowiredInject, 用户不应该直接使用本方法 */
    public static void autowiredInject(Object mInstance) {
        // Any other object, including null, fails instanceof and is left untouched.
        if (mInstance instanceof com.ralbenex.corgi.module.map.DisplayMapActivity) {
            com.ralbenex.corgi.module.map.DisplayMapActivity instance = (com.ralbenex.corgi.module.map.DisplayMapActivity) mInstance;
            // Each pass over a parser covers all four fields; an empty parser list means nothing
            // is assigned.
            for (AutowiredParser parser : TheRouter.getParserList()) {
                java.lang.Double parsedResult;
                // The result is cast to Double, so a parser that returns another type for this
                // item throws ClassCastException here.
                parsedResult = (java.lang.Double) parser.parse("double", instance, new AutowiredItem("double", "latitude", 0, "", "com.ralbenex.corgi.module.map.DisplayMapActivity", "latitude", false, "No desc."));
                if (parsedResult != null) {
                    instance.latitude = parsedResult; 
                }
                parsedResult = (java.lang.Double) parser.parse("double", instance, new AutowiredItem("double", "longitude", 0, "", "com.ralbenex.corgi.module.map.DisplayMapActivity", "longitude", false, "No desc."));
                if (parsedResult != null) {
                    instance.longitude = parsedResult; 
                }
                // A second local keeps the String results apart from the Double ones, and each
                // local is reused across the fields of its type.
                java.lang.String parsedResult2;
                parsedResult2 = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "address", 0, "", "com.ralbenex.corgi.module.map.DisplayMapActivity", "address", false, "No desc."));
                if (parsedResult2 != null) {
                    instance.address = parsedResult2; 
                }
                parsedResult2 = (java.lang.String) parser.parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "name", 0, "", "com.ralbenex.corgi.module.map.DisplayMapActivity", "name", false, "No desc."));
                if (parsedResult2 != null) {
                    instance.name = parsedResult2; 
                }
            }
        }
    }
}
