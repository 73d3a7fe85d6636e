package com.ralreno.oncon.activity;

import unnamed.JoinGroupFromDepartmentTask;

/**
 * Asks to join the chat group "groupId" with a reason; the request runs off the UI thread
 * (JoinGroupFromDepartmentTask) and its result (arg1 0: sent) comes back to the handler; the
 * screen is JoinGroupActivity's.
 */
public class JoinGroupFromDepartmentActivity extends JoinGroupActivity {

    @Override
    String groupIdExtra() {
        // Lower-case "groupId", unlike the parent's "groupID"; the parent's onCreate reads the id
        // through this.
        return "groupId";
    }

    @Override
    Runnable newJoinTask() {
        // Same screen and handler as the parent; only the request differs.
        return new JoinGroupFromDepartmentTask(this);
    }
}
