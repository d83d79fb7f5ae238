package com.fendetra.commonmodule.event;

/**
 * Description: 帖子增删改的接口，及修改后的回调联动，
 */

public class MineFragmentEvent {
  public int type;//0删除 1修改 2新增提交 3还有删除无效内容事件，用了clear
  public int page;//号数

    /**
     * Parameter order is page, then type, which is the opposite of the field order.
     */
    public MineFragmentEvent(int page, int type) {
        this.type = type;
        this.page = page;
    }
}
