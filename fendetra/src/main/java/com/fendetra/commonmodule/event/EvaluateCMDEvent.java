/*
 * Pairs the type string described on its field with an int count, both set at construction.
 */
package com.fendetra.commonmodule.event;

public class EvaluateCMDEvent {

    public EvaluateCMDEvent(String type, int nums) {
        this.type = type;
        this.nums = nums;
    }

    public String type;//liao,hart,im,water或者free:免费
  public int nums;//星星数
}
