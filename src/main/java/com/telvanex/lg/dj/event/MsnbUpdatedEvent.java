/*
 * Empty event class with no data; receivers act on its type alone.
 */
package com.telvanex.lg.dj.event;

public class MsnbUpdatedEvent {
}
