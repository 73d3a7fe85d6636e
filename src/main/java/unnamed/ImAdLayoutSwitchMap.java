/*
 * Maps IMADLinearLayout.RefreshState ordinals to case numbers 1 to 4, in the order NORMAL,
 * PULL_REFRESH, RELEASE_REFRESH, LOADING. Each assignment has its own catch, so a constant missing
 * at run time leaves only its own slot at 0.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMADLinearLayout;

public class ImAdLayoutSwitchMap {
	public static final int[] setIndex = new int[IMADLinearLayout.RefreshState.values().length];
	static{
		try{
			setIndex[IMADLinearLayout.RefreshState.NORMAL.ordinal()] = 1;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.RefreshState.PULL_REFRESH.ordinal()] = 2;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.RefreshState.RELEASE_REFRESH.ordinal()] = 3;
		}catch(NoSuchFieldError e){}
		
		try{
			setIndex[IMADLinearLayout.RefreshState.LOADING.ordinal()] = 4;
		}catch(NoSuchFieldError e){}
	}
}
