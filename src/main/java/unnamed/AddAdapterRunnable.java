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
		// Builds the adapter for this page from the grid's page size and column count. The adapter
		// is kept in the activity's list and the progress dialog is closed.
		PublicAccountAdapter adapter = new PublicAccountAdapter(this.parent.activity, this.parent.activity.publicAccounts,
		    this.parent.index, this.parent.gridView.pageSize, this.parent.gridView.columnCount);
		this.parent.activity.adapters.add(adapter);

		this.parent.gridView.setAdapter(adapter);
		
		this.parent.activity.hideProgressDialog();
	}
}
