/*
 * Completion callback set on the adapter's shared MediaPlayer; its body is empty, so the end of a
 * clip changes nothing.
 */
package unnamed;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final AlbumGridAdapter adapter;

    MediaCompletionListener(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
