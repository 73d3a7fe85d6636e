/*
 * Thumbnail click handler that starts the adapter's shared player and then hides the clicked
 * cell's thumbnail; the isPlaying check keeps start from being called again on a running player.
 */
package unnamed;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final AlbumGridAdapter adapter;

    final AlbumGridAdapter.ViewHolder holder;

    PreviewClickListener(AlbumGridAdapter adapter, AlbumGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.player.isPlaying()) {
            adapter.player.start();
        }

        holder.thumbnail.setVisibility(View.GONE);
    }
}
