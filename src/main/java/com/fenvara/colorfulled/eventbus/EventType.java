/*
 * Event kinds; UPDATE_RECVIEW is the only value.
 */
package com.fenvara.colorfulled.eventbus;

public enum EventType {
    UPDATE_RECVIEW
}
