package com.fendetra.commonmodule.event;

//改变过滤条件
public class ChangeFilterEvent {

}
