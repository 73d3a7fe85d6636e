/*
 * Table from ChatSession.SessionType ordinal to case number: P2P 1, GROUP 2, BATCH 3, and any
 * other type 0. Each entry ignores NoSuchFieldError, so a type absent at run time just leaves its
 * slot 0.
 */
package unnamed;

class SessionTypeSwitchMap {

	static final int[] sessionTypes;

	static {
		sessionTypes = new int[ChatSession.SessionType.values().length];
		try {
			sessionTypes[ChatSession.SessionType.P2P.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			sessionTypes[ChatSession.SessionType.GROUP.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			sessionTypes[ChatSession.SessionType.BATCH.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
