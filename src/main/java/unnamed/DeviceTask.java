/*
 * Deferred call: on execute it passes the stored AccountBaseInfo to requester.api.loadShareData
 * and returns that ApiResult unchanged.
 */
package unnamed;

class DeviceTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final AccountBaseInfo baseInfo;

    DeviceTask(AccountRequester requester, AccountBaseInfo baseInfo) {
        this.requester = requester;
        this.baseInfo = baseInfo;
    }

    @Override
    public ApiResult execute() {
        return requester.api.loadShareData(baseInfo);
    }
}
