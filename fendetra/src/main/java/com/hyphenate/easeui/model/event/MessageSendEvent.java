/*
 * Wraps one EMMessage in an object with a public, reassignable field.
 */
package com.hyphenate.easeui.model.event;

import com.hyphenate.chat.EMMessage;

public class MessageSendEvent {
  public EMMessage message;

  public MessageSendEvent(EMMessage message) {
    this.message = message;
  }
}
