package com.galvolin.event.handler;

/**
 * Base of every handler given to the EventManager. Its methods marked with Handle receive the
 * events; a handler replaces the registered one of the same kind (its class right below this one).
 */
public abstract class EventHandler {
}
