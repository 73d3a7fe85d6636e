package unnamed;

import com.pili.pldroid.player.PLOnErrorListener;

/**
 * The live players' error handling: an IO error (-3, the stream broke) is handled (the player
 * keeps reconnecting); any other error ends playback.
 */
public class PlayerErrorListener implements PLOnErrorListener {
    @Override
    public boolean onError(int errorCode) {
        LogUtil.error(AppConstants.TAG, "live player error " + errorCode, null);
        return errorCode == -3;
    }
}
