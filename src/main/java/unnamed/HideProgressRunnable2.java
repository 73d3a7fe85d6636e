package unnamed;

class HideProgressRunnable2 implements Runnable {

    final ShareMessageThread task;

    HideProgressRunnable2(ShareMessageThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideProgressDialog();
    }

}
