/*
 * When an unfollow reply has status "0", posts what 1001 with the row holder to the adapter's
 * handler, which resets the button, then sets the item's isAttend to "0" and saves it through the
 * adapter's dao.
 */
package unnamed;

class AttentionOffCallback implements ApiClient.ResponseCallback {
    final PublicAccountAttentionClickListener parent;

    AttentionOffCallback(PublicAccountAttentionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult response) {
        if ("0".equals(response.getStatus())) {
            parent.adapter.handler.obtainMessage(1001,
                    parent.holder).sendToTarget();

            ((PublicAccount) parent.items.get(parent.position)).isAttend = "0";
            parent.adapter.dao.save((PublicAccount) parent.items
                    .get(parent.position));
        }
    }
}
