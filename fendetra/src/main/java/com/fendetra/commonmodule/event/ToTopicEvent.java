/*
 * Carries one topic id, taken from the id argument.
 */
package com.fendetra.commonmodule.event;

public class ToTopicEvent {

    public ToTopicEvent(String id) {
        this.topicId = id;
    }

    public String topicId;
}
