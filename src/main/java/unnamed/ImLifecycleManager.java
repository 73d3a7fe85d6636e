package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.MusicService;

/**
 * 音乐消息的播放服务：聊天界面打开时绑定 MusicService（attach），全部关闭时停止播放并解绑（detach）；
 * 音乐界面用 init 绑定。
 */
public class ImLifecycleManager {

    private static ImLifecycleManager instance = null;

    /** 绑定后的播放服务，未绑定时为 null */
    public MusicService musicService;

    private boolean bound = false;

    private int attachCount = 0;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            musicService = ((MusicService.MusicBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    public static synchronized ImLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ImLifecycleManager();
        }
        return instance;
    }

    /**
     * 绑定播放服务（已绑定时不做）
     */
    public synchronized void init() {
        if (bound) {
            return;
        }
        Context context = MyApplication.getInstance();
        bound = context.bindService(new Intent(context, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 聊天界面打开
     */
    public synchronized void attach() {
        attachCount++;
        init();
    }

    /**
     * 聊天界面关闭；最后一个关闭时停止播放并解绑
     */
    public synchronized void detach() {
        if (attachCount > 0) {
            attachCount--;
        }
        if (attachCount == 0 && bound) {
            if (musicService != null) {
                musicService.stop();
            }
            try {
                MyApplication.getInstance().unbindService(connection);
            } catch (Exception e) {
            }
            bound = false;
            musicService = null;
        }
    }
}
