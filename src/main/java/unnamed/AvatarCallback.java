package unnamed;

/**
 * Result of uploading the user's own avatar: on success the new picture replaces the cached head
 * image and the screens are told (message 13); a failure offers to upload again (message 14).
 */
class AvatarCallback implements AccountRequester.ResultCallback {
    final ContactManager contactManager;

    AvatarCallback(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    @Override
    public void onResult(ApiResult result) {
        // Only status "0" is success; a null result takes the failure path.
        if (result != null && "0".equals(result.getStatus())) {
            // A missing or recycled bitmap skips rewriting the cached head image, but message 13
            // is still sent.
            if (contactManager.avatarBitmap != null && !contactManager.avatarBitmap.isRecycled()) {
                String username = AccountManager.getInstance().getUsername();
                DensityUtil.saveBitmap(AvatarCache.getInstance().getHeadPath(username), contactManager.avatarBitmap);
                TimestampCache.getInstance().refresh(username);
            }
            contactManager.handler.sendEmptyMessage(13);
        } else {
            contactManager.handler.sendEmptyMessage(14);
        }
    }
}
