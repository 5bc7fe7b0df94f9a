/*
 * Empty event posted by FhEditF after a room is saved; FhListF reloads on receiving it.
 */
package com.telvanex.lg.dj.event;

public class LgfhUpdatedEvent {
}
