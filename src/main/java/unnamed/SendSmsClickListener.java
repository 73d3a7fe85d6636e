/*
 * Handles taps on a row's SMS button: the position tag picks the number from the adapter's
 * mobiles, and an SMS composer opens for it with an empty body.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;

class SendSmsClickListener implements View.OnClickListener{
        final MobileListAdapter adapter;
        SendSmsClickListener(MobileListAdapter adapter){
            this.adapter=adapter;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag(R.id.tag_position);
            String mobile = adapter.mobiles.get(position);
            SmsComposeLauncher.sendSms(adapter.context, mobile, "");
        }
    }
