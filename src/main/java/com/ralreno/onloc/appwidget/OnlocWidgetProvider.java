package com.ralreno.onloc.appwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralreno.oncon.R;

public class OnlocWidgetProvider extends AppWidgetProvider {

    // 窗口小部件更新时调用
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // 调用父类方法
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 开启UpdateService
        Intent i = new Intent(context, UpdateService.class);
        // Every widget update starts the service again; onStart registers the receiver only on
        // the first start.
        context.startService(i);
    }

    /**
     * 后台服务，负责注册电池状态广播接收器
     */
    public static class UpdateService extends Service {

        private UpdateReceiver mUpdateReceiver;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // The battery broadcast is sticky and can only be received by a receiver registered in
            // code, not one declared in the manifest.
            IntentFilter updateIntent = new IntentFilter(
                    "android.intent.action.BATTERY_CHANGED");
            if (mUpdateReceiver == null) {
                mUpdateReceiver = new UpdateReceiver();
                // 动态注册电池广播接收器
                registerReceiver(mUpdateReceiver, updateIntent);
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, OnlocWidgetProvider.class)),
                    keepUpdate(this));
        }

        /**
         * Builds the widget layout and returns it; onStart hands it to AppWidgetManager for every
         * widget of this provider.
         */
        public RemoteViews keepUpdate(Context context) {
            RemoteViews cusV = new RemoteViews(context.getPackageName(),
                    R.layout.w_update_widget);
            return cusV;
        }

        /**
         * 服务销毁时取消注册广播接收器
         */
        @Override
        public void onDestroy() {
            // Unregisters the single registered receiver; onDestroy runs only after onStart has set
            // mUpdateReceiver, so it is not null here.
            unregisterReceiver(mUpdateReceiver);
            super.onDestroy();
        }

        public class UpdateReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }
    }
}
