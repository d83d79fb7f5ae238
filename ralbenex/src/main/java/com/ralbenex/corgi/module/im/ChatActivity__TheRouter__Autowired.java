/*
 * Copies route parameters into a ChatActivity. For each parser registered with TheRouter, it asks
 * for the String values keyed conversationId and userId and writes any non-null result to the
 * field of the same name.
 */
package com.ralbenex.corgi.module.im;

public class ChatActivity__TheRouter__Autowired {
    public static final String THEROUTER_APT_VERSION = "1.1.4-rc4";
    public static final String TAG = "Created by routerdev, and APT Version is 1.1.4-rc4.";

    public static void autowiredInject(Object target) {
    // A target of any other type is ignored without error.
    if (target instanceof com.ralbenex.corgi.module.im.ChatActivity) {
        com.ralbenex.corgi.module.im.ChatActivity realTarget = ((com.ralbenex.corgi.module.im.ChatActivity) target);
                  // Parsers are tried in list order, and each non-null result overwrites the
                  // field, so the last parser that returns a value wins. If none returns one, the
                  // fields keep whatever they already held.
                  for (com.therouter.router.interceptor.AutowiredParser parser : com.therouter.TheRouter.getParserList()) {
          {
              java.lang.String temp = (java.lang.String) parser.parse("java.lang.String",realTarget,new com.therouter.router.AutowiredItem("java.lang.String","conversationId",0,"","com.ralbenex.corgi.module.im.ChatActivity","conversationId",false,"No desc."));
              if(temp != null){
                  realTarget.conversationId = temp;
              }
          }
          {
              java.lang.String temp = (java.lang.String) parser.parse("java.lang.String",realTarget,new com.therouter.router.AutowiredItem("java.lang.String","userId",0,"","com.ralbenex.corgi.module.im.ChatActivity","userId",false,"No desc."));
              if(temp != null){
                  realTarget.userId = temp;
              }
          }
                  }
      }
    }
}
