/*
 * Declares a public class with no fields or methods.
 */
package com.ralreno.oncon.api.core.im.manager;

public class PacketSender {
}
