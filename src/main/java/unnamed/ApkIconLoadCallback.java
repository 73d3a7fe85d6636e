package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Puts a loaded APK icon into the row's holder.
 */
class ApkIconLoadCallback implements AsyncImageLoader.Callback {
    final FileSelectAdapter adapter;
    final FileSelectAdapter.FileItemViewHolder holder;

    ApkIconLoadCallback(FileSelectAdapter adapter, FileSelectAdapter.FileItemViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onIconLoaded(Drawable icon, String path) {
    	// The holder may belong to a recycled row by now, so the icon is set only while the row
    	// still shows the loaded path.
    	if (path.equals(holder.iconView.getTag())) {
    		holder.iconView.setImageDrawable(icon);
    	}
    }

}
