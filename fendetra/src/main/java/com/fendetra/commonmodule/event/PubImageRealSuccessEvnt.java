package com.fendetra.commonmodule.event;

/**
 * Description: 完全的发布成功
 */

public class PubImageRealSuccessEvnt {

}
