/*
 * An event holding one EventType, fixed at construction.
 */
package com.fenvara.colorfulled.eventbus;

public class MessageEvent {

    private final EventType type;

    public MessageEvent(EventType type) {
        this.type = type;
    }
}
