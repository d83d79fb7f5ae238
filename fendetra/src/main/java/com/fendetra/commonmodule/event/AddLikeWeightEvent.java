package com.fendetra.commonmodule.event;

//标记活跃度
public class AddLikeWeightEvent {

}
