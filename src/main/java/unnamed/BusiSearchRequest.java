package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;

/**
 * Fetches a page of the business square's merchants off the UI thread: the result goes to the
 * screen's handler as message 28 while the screen is searching, else as message 27.
 */
public class BusiSearchRequest implements Runnable {

    final BusiSquareActivity activity;
    final String category, service, business, name, tenant, tag, lat, lng, page;

    public BusiSearchRequest(BusiSquareActivity activity, String category, String service, String business,
                             String name, String tenant, String tag, String lat, String lng, String page) {
        this.activity = activity;
        this.category = category;
        this.service = service;
        this.business = business;
        this.name = name;
        this.tenant = tenant;
        this.tag = tag;
        this.lat = lat;
        this.lng = lng;
        this.page = page;
    }

    @Override
    public void run() {
        // A blocking request; this runnable must be run off the UI thread.
        ApiResult result = new PublicAccountClient(activity).searchMerchants(category, service, business, name,
                tenant, tag, lat, lng, page);
        // Read after the fetch has returned, so the message number follows the screen's state when
        // the answer arrives, not when the request was made.
        int what = BusiSquareActivity.isSearching(activity) ? 28 : 27;
        BusiSquareActivity.getHandler(activity).obtainMessage(what, result).sendToTarget();
    }
}
