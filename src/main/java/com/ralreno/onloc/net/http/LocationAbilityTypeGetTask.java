/*
 * Argument-free task: run calls getLocationAbilityTypeByimei on the outer's NetInterface and
 * returns its result; it is started without the progress dialog.
 */
package com.ralreno.onloc.net.http;

class LocationAbilityTypeGetTask implements NetInterfaceWithUI.HandleInterface{
			final NetInterfaceWithUI outer;

            LocationAbilityTypeGetTask(final NetInterfaceWithUI outer) {
				this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.getLocationAbilityTypeByimei();
            }

        }
