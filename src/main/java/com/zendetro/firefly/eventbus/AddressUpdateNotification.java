/*
 * Empty marker class; it has no fields and no methods.
 */
package com.zendetro.firefly.eventbus;

public class AddressUpdateNotification {
}
