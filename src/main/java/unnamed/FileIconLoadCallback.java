package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Puts a loaded file icon into the row's holder.
 */
class FileIconLoadCallback implements AsyncImageLoader.Callback {
    final FileSelectAdapter adapter;
    final FileSelectAdapter.FileItemViewHolder holder;

    FileIconLoadCallback(FileSelectAdapter adapter, FileSelectAdapter.FileItemViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onIconLoaded(Drawable icon, String path) {
    	// The holder may have been reused for another row by the time this runs, so the icon is
    	// set only while the row still shows the loaded path.
    	if (path.equals(holder.iconView.getTag())) {
    		holder.iconView.setImageDrawable(icon);
    	}
    }

}
