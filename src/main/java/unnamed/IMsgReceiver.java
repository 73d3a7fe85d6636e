package unnamed;

import com.ralreno.oncon.data.PublicAccountData;

/**
 * 公众号变化的回调
 */
public interface IMsgReceiver {

    void onPublicAccountChanged(PublicAccountData account);
}
