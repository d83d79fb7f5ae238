package com.fendetra.commonmodule.event;

/**
 * Description: 地图换位置
 */

public class HasChangeMapLocation {
}
