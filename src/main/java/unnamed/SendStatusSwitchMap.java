/*
 * Maps SendStatus ordinals to fixed case numbers: sent 1, arrived 2, error 3, read 4; any other
 * constant stays 0.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

public class SendStatusSwitchMap {
	public static final int[] $SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus = new int[SIXmppMessage.SendStatus.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
		// and skips only that entry.
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_SENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_ARRIVED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_ERROR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ralreno$oncon$api$SIXmppMessage$SendStatus[SIXmppMessage.SendStatus.STATUS_READED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
