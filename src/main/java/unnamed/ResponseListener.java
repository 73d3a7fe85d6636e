/*
 * Two callbacks, one for a response and one for an error; each also receives the DigestUpdater
 * involved.
 */
package unnamed;

interface ResponseListener {
    void onResult(DigestUpdater updater, Response<?> response);
    void onError(ErrorInfo error, DigestUpdater updater);

}
