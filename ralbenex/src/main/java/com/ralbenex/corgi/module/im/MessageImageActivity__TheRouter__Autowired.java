/*
 * Sets the message field of a MessageImageActivity from the route parameters: every parser
 * registered with TheRouter is asked to produce an EMMessage for the key message.
 */
package com.ralbenex.corgi.module.im;

public class MessageImageActivity__TheRouter__Autowired {
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";
    public static final String TAG = "Created by routerdev, and APT Version is 1.1.4-rc4.";

    public static void autowiredInject(Object target) {
    // Only a MessageImageActivity is touched; any other object passes through unchanged.
    if (target instanceof com.ralbenex.corgi.module.im.MessageImageActivity) {
        com.ralbenex.corgi.module.im.MessageImageActivity realTarget = ((com.ralbenex.corgi.module.im.MessageImageActivity) target);
                  // The field is written once per parser that returns non-null, so later parsers
                  // override earlier ones, and with no result the field keeps its prior value.
                  for (com.therouter.router.interceptor.AutowiredParser parser : com.therouter.TheRouter.getParserList()) {
          {
              com.hyphenate.chat.EMMessage temp = (com.hyphenate.chat.EMMessage) parser.parse("com.hyphenate.chat.EMMessage",realTarget,new com.therouter.router.AutowiredItem("com.hyphenate.chat.EMMessage","message",0,"","com.ralbenex.corgi.module.im.MessageImageActivity","message",false,"No desc."));
              if(temp != null){
                  realTarget.message = temp;
              }
          }
                  }
      }
    }
}
