package unnamed;

/**
 * 添加适配器 Runnable
 */
class AddAdapterRunnable implements Runnable {

	final LoadAdapterTask parent;

	AddAdapterRunnable(final LoadAdapterTask parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		// Builds the adapter for this page from the grid's column and row counts. The adapter
		// is kept in the activity's list and the progress dialog is closed.
		PublicAccountAdapter adapter = new PublicAccountAdapter(this.parent.activity, this.parent.activity.accounts,
		    this.parent.index, this.parent.gridView.columnCount, this.parent.gridView.rowCount);
		this.parent.activity.touchListeners.add(adapter);

		this.parent.gridView.setAdapter(adapter);
		
		this.parent.activity.hideProgressDialog();
	}
}
