/*
 * When a follow reply has status "0", posts what 1000 with the row holder to the adapter's
 * handler, which sets the finished button, then sets the item's isAttend to "1" and saves it
 * through the adapter's dao.
 */
package unnamed;

class AttentionOnCallback implements ApiClient.ResponseCallback {
    final PublicAccountAttentionClickListener parent;

    AttentionOnCallback(PublicAccountAttentionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult response) {
        if ("0".equals(response.getStatus())) {
            parent.adapter.handler.obtainMessage(1000,
                    parent.holder).sendToTarget();

            ((PublicAccount) parent.items.get(parent.position)).isAttend = "1";
            parent.adapter.dao.save((PublicAccount) parent.items
                    .get(parent.position));
        }
    }
}
