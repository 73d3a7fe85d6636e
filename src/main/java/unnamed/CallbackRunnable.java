/*
 * Holds a RequestManager and a LifecycleHandler so that handing the manager to the handler can run
 * later as a Runnable on whichever thread executes it.
 */
package unnamed;

class CallbackRunnable implements Runnable {
        final RequestManager requestManager;
        final LifecycleHandler lifecycleHandler;

        CallbackRunnable(RequestManager requestManager, LifecycleHandler lifecycleHandler) {
            this.requestManager = requestManager;
            this.lifecycleHandler = lifecycleHandler;
        }

        @Override
        public void run() {
            lifecycleHandler.handle(requestManager);
        }
    }
