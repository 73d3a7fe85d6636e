package unnamed;

// Delivers the response again as a non-immediate one.
class DelayedRefreshRunnable implements Runnable {
    final ImageLoadListener owner;
    final ag.c item;

    /**
     * Holds the owner and item until run, so both stay reachable while posted.
     */
    DelayedRefreshRunnable(ImageLoadListener owner, ag.c item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        this.owner.onResponse(this.item, false);
    }
}
