// Stand-in for org.linphone.core.RegistrationState (liblinphone, new API): where an account's registration stands; here never Ok.
package org.linphone.core;

public enum RegistrationState {
    None,
    Progress,
    Ok,
    Cleared,
    Failed
}
