/*
 * Marker subtype of IMLoginoutListener for login results; it adds no methods.
 */
package com.ralreno.oncon.api.core.im.listener;

public interface IMLoginListener extends IMLoginoutListener {

}
