package unnamed;

import android.view.View;

import com.ralreno.oncon.application.MyApplication;

/**
 * Stores the loaded signature in the shared cache and shows it in the captured holder if that
 * holder still shows the same friend.
 */
class SignatureLoadCallback implements AvatarLoader.Callback {
        final FriendListAdapter adapter;
        final FriendListAdapter.ViewHolder holder;

        SignatureLoadCallback(FriendListAdapter adapter, FriendListAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onLoaded(String text, String imUid) {

            // Caching first means later binds use the stored value instead of loading again.
            MyApplication.getInstance().signatureStore.putSignature(imUid, text);

            // A row rebound to another friend while loading keeps that friend's signature.
            if(!imUid.equals(holder.signatureView.getTag())){
                return;
            }
            // The text must be non-null; an empty result hides the signature row.
            if(!text.equals("")){
                holder.signatureView.setText(text);
                holder.signatureLayout.setVisibility(View.VISIBLE);
            } else {
                holder.signatureLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
