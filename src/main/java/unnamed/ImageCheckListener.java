/*
 * Toggles one grid image's selection when its check mark is tapped. It keeps three things in step:
 * the item's isSelected flag, the check icon, and the shared ImageSelectionHolder.selectedImages
 * map keyed by image path. Each change reports the new count to the adapter's callback. A tap that
 * would select beyond maxCount reports the limit instead.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;

class ImageCheckListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;
    final ImageGridAdapter.ViewHolder holder;

    ImageCheckListener(ImageGridAdapter adapter, int position, ImageGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        final ImageItem selectedItem = adapter.images.get(position);
        final String path = selectedItem.imagePath;
        // Below the limit, a tap flips the flag in either direction. For example, with maxCount 9
        // and 8 selected, a ninth image can still be added.
        if (ImageSelectionHolder.selectedImages.size() < adapter.maxCount) {
            selectedItem.isSelected = !selectedItem.isSelected;
            if (selectedItem.isSelected) {
                holder.selectedView.setImageResource(R.drawable.fc_select_image);
                // Putting a path that is already present replaces its entry, so the count does not
                // grow.
                ImageSelectionHolder.selectedImages.put(path, selectedItem);
                if (adapter.selectCallback != null) {
                    adapter.selectCallback.onSelectCountChanged(ImageSelectionHolder.selectedImages.size());
                }
            } else if (!selectedItem.isSelected) {
                holder.selectedView.setImageResource(R.drawable.fc_no_select_image);
                ImageSelectionHolder.selectedImages.remove(path);
                if (adapter.selectCallback != null) {
                    adapter.selectCallback.onSelectCountChanged(ImageSelectionHolder.selectedImages.size());
                }
            }
        } else if (ImageSelectionHolder.selectedImages.size() >= adapter.maxCount) {
            if (selectedItem.isSelected == true) {
                selectedItem.isSelected = false;
                holder.selectedView.setImageResource(R.drawable.fc_no_select_image);
                ImageSelectionHolder.selectedImages.remove(path);
                if (adapter.selectCallback != null) {
                    adapter.selectCallback.onSelectCountChanged(ImageSelectionHolder.selectedImages.size());
                }
            } else {
                if (adapter.selectCallback != null) {
                    adapter.selectCallback.onLimitReached();
                }
            }
        }
    }
}
