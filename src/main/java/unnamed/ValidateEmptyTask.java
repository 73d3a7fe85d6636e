/*
 * Runnable tied to a registration task. Its run method does nothing, so running it has no effect.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateEmptyTask implements Runnable {

    final EnterpriseValidateActivity.RegisterTask owner;

    public ValidateEmptyTask(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
