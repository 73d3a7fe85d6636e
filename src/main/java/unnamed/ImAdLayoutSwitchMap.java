package unnamed;

import com.ralreno.oncon.app.im.ui.IMADLinearLayout;

/**
 * Maps each State ordinal to a 1-based case number. Unlisted states stay 0.
 */
public class ImAdLayoutSwitchMap {
	public static final int[] setIndex = new int[IMADLinearLayout.State.values().length];
	static{
		// Each assignment is guarded separately so one missing constant does not skip the rest.
		try{
			setIndex[IMADLinearLayout.State.NORMAL.ordinal()] = 1;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.State.PULL_REFRESH.ordinal()] = 2;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.State.RELEASE_REFRESH.ordinal()] = 3;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.State.LOADING.ordinal()] = 4;
		}catch(NoSuchFieldError e){}
	}
}
