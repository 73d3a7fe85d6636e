/*
 * Marker subtype of IMLoginoutListener for logout results; it adds no methods.
 */
package com.ralreno.oncon.api.core.im.listener;

public interface IMLogoutListener extends IMLoginoutListener {

}
