/*
 * Finishes a purchase request on the fragment behind its BuyThread: it hides the loading
 * indicator, then status "0" shows the success toast and any other status, null included, shows
 * the fail toast.
 */
package unnamed;

import com.ralreno.oncon.R;

class BuyResultRunnable implements Runnable {
    final BuyThread owner;
    final ApiResult response;

    BuyResultRunnable(BuyThread thread, ApiResult response) {
        owner = thread;
        this.response = response;
    }

    @Override
    public void run() {
        owner.owner.hideLoading();

        if ("0".equals(response.getStatus())) {
            owner.owner.showToast(R.string.success);
        }
        else {
            owner.owner.showToast(R.string.fail);
        }
    }
}
