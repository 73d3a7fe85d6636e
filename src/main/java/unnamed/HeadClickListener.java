/*
 * Opens the contact for a top-contact row by passing its mobile number to ContactLauncher, reading
 * the item from the adapter's list at click time.
 */
package unnamed;

import android.view.View;

class HeadClickListener implements View.OnClickListener {
    final TopContactAdapter adapter;
    final int position;

    HeadClickListener(
            TopContactAdapter adapter,
            int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ContactLauncher.openContactByNumber(adapter.context, adapter.items.get(position).contactMobile);
    }
}
