/*
 * Holds a static table from GifView.b ordinals to the case numbers 1, 2 and 3, for WAIT_FINISH,
 * COVER and SYNC_DECODER in that order.
 */
package unnamed;

import com.ant.liao.GifView;

/**
 * Ordinal lookup table used when switching over GifView.b.
 */
public class GifViewStateMap {
	public static final int[] $SwitchMap$com$ant$liao$GifView$b = new int[GifView.b.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time leaves its slot at 0 while
		// the other slots are still filled.
		try {
			$SwitchMap$com$ant$liao$GifView$b[GifView.b.WAIT_FINISH.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ant$liao$GifView$b[GifView.b.COVER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$ant$liao$GifView$b[GifView.b.SYNC_DECODER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
