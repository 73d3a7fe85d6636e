/*
 * Sets the given RhtxService's started flag to true through RhtxService.setStarted when run, so
 * the mark lands whenever the caller schedules it.
 */
package unnamed;

import com.ralreno.oncon.app.sip.util.RhtxService;

/**
 * Runnable that marks the RhtxService as started.
 */
public class RhtxServiceDelayedStart implements Runnable {
    final RhtxService service;

    public RhtxServiceDelayedStart(RhtxService service) {
        this.service = service;
    }

    @Override
    public void run() {
        RhtxService.setStarted(service, true);
    }
}
