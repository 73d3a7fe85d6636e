/*
 * Handles taps on a row's dial button: the position tag set in MobileListAdapter.getView selects
 * the number, which goes with the contact name to the adapter's CallHelper.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;

class DialClickListener implements View.OnClickListener{
        final MobileListAdapter adapter;
        DialClickListener(MobileListAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag(R.id.tag_position);
            String mobile = adapter.mobiles.get(position);
            adapter.callDialog.startCall(adapter.name, mobile);
        }
    }
