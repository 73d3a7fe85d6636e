/*
 * Holds two lookup tables from enum ordinals to fixed case numbers, one for UrgeStatus and one for
 * SendStatus, both filled once in the static block; constants not listed stay 0.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

public class UrgeStatusSwitchMap {
	public static final int[] $SwitchMap$com$ralreno$oncon$api$SIXmppMessage$UrgeStatus = new int[SIXmppMessage.UrgeStatus.values().length];
	public static final int[] $SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus;

	static {
		try {
			// Urge numbers: unurge 1, urge 2, urge arrived 3; each entry has its own try, so a
			// constant absent at run time skips only itself.
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$UrgeStatus[SIXmppMessage.UrgeStatus.UNURGE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$UrgeStatus[SIXmppMessage.UrgeStatus.URGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$UrgeStatus[SIXmppMessage.UrgeStatus.URGE_ARRIVED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// Blank final field assigned here exactly once. Its numbers differ from
		// SendStatusSwitchMap (arrived is 3 here and 2 there; draft and null appear only here), so
		// each table fits only its own cases.
		$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus = new int[SIXmppMessage.SendStatus.values().length];
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_SENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_ERROR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_READED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_NULL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
