package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.home.model.EpAdM;
import com.ralreno.oncon.app.home.model.EpTopicM;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * Loads the home tab's banner ads (the enterprise's ads of the business API, m1_get_ad_img) and
 * its enterprise news (EpTopicApi, first page) on worker threads and tells the callback which list
 * changed. Kept lists are handed out again without asking the server unless a reload is asked for.
 * open() shows an ad's or a topic's page in the browser screen.
 */
public class HomeDataLoader {
    private static final String AD_TYPE = "100";
    private static final int TOPIC_COUNT = 5;

    public interface Callback {
        void onAdsLoaded(boolean success);

        void onTopicsLoaded(boolean success);
    }

    public Context context;
    public Callback listener;
    public final ArrayList<EpAdM> ads = new ArrayList<>();
    public final ArrayList<EpTopicM> topics = new ArrayList<>();
    private boolean adsLoaded;
    private boolean topicsLoaded;
    private volatile boolean released;

    public HomeDataLoader(Context context) {
        this.context = context;
    }

    public void loadAds(final boolean needReload) {
        // Kept ads are reported as a success at once, on the caller's thread, without a request.
        if (adsLoaded && !needReload) {
            notifyAds(true);
            return;
        }
        // Each call starts a new thread; its callback runs on that thread, not the main thread, so
        // listeners must switch threads before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    String enterId = MyApplication.getInstance().enterpriseInfo.getEnterId();
                    ApiResult result = new OnconServiceClient(context).getAdvertisementImg(
                            TextUtils.isEmpty(enterId) ? "" : enterId, AD_TYPE);
                    // Any status but "0", or data that is not a list, keeps the old ads and
                    // reports failure.
                    if ("0".equals(result.getStatus()) && result.getData() instanceof ArrayList) {
                        ArrayList<EpAdM> loaded = new ArrayList<>();
                        for (Object o : (ArrayList<?>) result.getData()) {
                            // Elements must be AppAd; any other throws, is logged and fails the
                            // whole load, and the old list stays because it is replaced only
                            // below.
                            AppAd ad = (AppAd) o;
                            EpAdM m = new EpAdM();
                            m.id = ad.appAdId;
                            m.imageUrl = ad.url;
                            m.linkUrl = ad.messageUrl;
                            loaded.add(m);
                        }
                        // Cleared and refilled under the list's own lock; readers on other threads
                        // should hold the same lock.
                        synchronized (ads) {
                            ads.clear();
                            ads.addAll(loaded);
                        }
                        adsLoaded = true;
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                notifyAds(success);
            }
        }).start();
    }

    public void loadTopics(final boolean needReload) {
        if (topicsLoaded && !needReload) {
            notifyTopics(true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Asks for the first page of TOPIC_COUNT (5) topics.
                    ApiResult result = new EpTopicApi(context).searchTopics("", "0", TOPIC_COUNT);
                    if ("0".equals(result.getStatus()) && result.getData() instanceof ArrayList) {
                        synchronized (topics) {
                            topics.clear();
                            topics.addAll((ArrayList<EpTopicM>) result.getData());
                        }
                        topicsLoaded = true;
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                notifyTopics(success);
            }
        }).start();
    }

    /**
     * No callback runs after this, even from threads still loading; those threads keep running and
     * may still refill the lists.
     */
    public void release() {
        released = true;
        listener = null;
    }

    private void notifyAds(boolean success) {
        // Read once into a local so a release() between the check and the call cannot make it call
        // null.
        Callback l = listener;
        if (!released && l != null) {
            l.onAdsLoaded(success);
        }
    }

    private void notifyTopics(boolean success) {
        Callback l = listener;
        if (!released && l != null) {
            l.onTopicsLoaded(success);
        }
    }

    public static void open(Context context, EpAdM ad) {
        if (ad != null) {
            openUrl(context, ad.linkUrl, ad.title);
        }
    }

    public static void open(Context context, EpTopicM topic) {
        if (topic != null) {
            openUrl(context, topic.topicUrl, topic.topicTitle);
        }
    }

    private static void openUrl(Context context, String url, String title) {
        // Entries without a link do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // Starting from a context that is not an activity needs a new task, or Android refuses the
        // start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
