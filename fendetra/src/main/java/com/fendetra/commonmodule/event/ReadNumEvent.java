package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.NewMsgBean;

public class ReadNumEvent {

    //这个就是阅读数的通知

    public ReadNumEvent(int type, NewMsgBean num) {
        this.type = type;
        this.num = num;
    }

    /**
     * num is a NewMsgBean object, not a plain number.
     */
    public NewMsgBean num;
    public int type;//1点赞 2佩戴 3关注 4匹配 5喜欢
}
