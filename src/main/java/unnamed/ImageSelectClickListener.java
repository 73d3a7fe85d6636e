/*
 * Toggles the selection of a local image in a shared map of selected images, keyed by image path
 * and capped at limit. Below the cap, a click flips the item, posts message 3 or 4 to the view's
 * handler and reports the new count. At the cap, only deselecting an already selected item works;
 * otherwise the limit listener fires.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

public class ImageSelectClickListener implements View.OnClickListener {
    final Fc_LocalImageView view;
    final int limit;
    
    public ImageSelectClickListener(Fc_LocalImageView view, int limit) {
        this.view = view;
        this.limit = limit;
    }
    
    @Override
    public void onClick(View v) {
        if (view.imageItem != null) {
            String imagePath = view.imageItem.imagePath;
            // Example with limit 9: at 8 selected, a click on an unselected item adds it, making
            // 9. The next click on another unselected item then takes the at-limit branch and
            // reports the limit.
            if (ImageSelectionHolder.selectedImages.size() < limit) {
                view.imageItem.isSelected = !view.imageItem.isSelected;
                if (view.imageItem.isSelected) {
                    Fc_LocalImageView.getHandler(view).obtainMessage(3).sendToTarget();
                    ImageSelectionHolder.selectedImages.put(imagePath, view.imageItem);
                } else if (!view.imageItem.isSelected) {
                    Fc_LocalImageView.getHandler(view).obtainMessage(4).sendToTarget();
                    ImageSelectionHolder.selectedImages.remove(imagePath);
                }
                if (Fc_LocalImageView.getSelectionListener(view) != null) {
                    Fc_LocalImageView.getSelectionListener(view).onCountChanged(ImageSelectionHolder.selectedImages.size());
                }
            } else if (ImageSelectionHolder.selectedImages.size() >= limit) {
                if (view.imageItem.isSelected) {
                    // The map must still hold this path. If the flag says selected but the map
                    // lacks the path, the flag stays set and only the count is reported.
                    if (ImageSelectionHolder.selectedImages.containsKey(imagePath)) {
                        view.imageItem.isSelected = !view.imageItem.isSelected;
                        Fc_LocalImageView.getHandler(view).obtainMessage(4).sendToTarget();
                        ImageSelectionHolder.selectedImages.remove(imagePath);
                    }
                    if (Fc_LocalImageView.getSelectionListener(view) != null) {
                        Fc_LocalImageView.getSelectionListener(view).onCountChanged(ImageSelectionHolder.selectedImages.size());
                    }
                } else {
                    if (Fc_LocalImageView.getLimitListener(view) != null) {
                        Fc_LocalImageView.getLimitListener(view).onLimitReached();
                    }
                }
            }
        }
    }
}
