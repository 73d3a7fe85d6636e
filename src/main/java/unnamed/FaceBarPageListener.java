/*
 * Keeps the face bar's page indicator dots in step with the ViewPager. On each page change, the
 * dot at the new index gets the selected image and every other dot the normal one; scroll
 * callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

public class FaceBarPageListener  implements ViewPager.OnPageChangeListener{
    final IMMessageFaceBar faceBar;

    public FaceBarPageListener(IMMessageFaceBar bar)
    {
        faceBar = bar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 改变图标
        for (int i = 0; i < faceBar.pageCount; i++) {
            // Requires pointerLayout to hold at least pageCount ImageView children in page order,
            // with child i standing for page i.
            if (position == i) {
                ((ImageView) faceBar.pointerLayout.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_s);
            } else {
                ((ImageView) faceBar.pointerLayout.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_n);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
