package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.ralreno.oncon.app.cnf.ui.LoosoImageView;

/** Sizes the picture's web view to the picture (dp to pixels), on the view's thread. */
public class LoosoImageSizeListener implements ImageSizeListener {

    final LoosoImageView owner;

    public LoosoImageSizeListener(LoosoImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onImageSize(final int width, final int height) {
        // Posted so that the layout change runs on the view's thread, whatever thread reports the
        // size.
        owner.post(new Runnable() {
            @Override
            public void run() {
                // Only the first child is resized. With no child, the size is dropped.
                if (owner.getChildCount() > 0) {
                    View web = owner.getChildAt(0);
                    web.setLayoutParams(new LinearLayout.LayoutParams(
                            LoosoImageView.dpToPx(owner.getContext(), width),
                            LoosoImageView.dpToPx(owner.getContext(), height)));
                }
            }
        });
    }
}
