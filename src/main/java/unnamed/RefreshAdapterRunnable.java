/*
 * Re-assigns the grid view's current adapter to itself, run on the UI thread by
 * RefreshAdapterTask.
 */
package unnamed;

/**
 * 刷新适配器Runnable
 */
class RefreshAdapterRunnable implements Runnable {
	
	final RefreshAdapterTask task;

	RefreshAdapterRunnable(final RefreshAdapterTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.gridView.setAdapter(task.gridView.getAdapter());
	}
	
}
