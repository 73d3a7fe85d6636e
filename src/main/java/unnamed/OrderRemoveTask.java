/*
 * Holds an EducationItem and, when executed, hands it to requester.api.handleError, returning that
 * call's ApiResult without inspecting it.
 */
package unnamed;

class OrderRemoveTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final EducationItem educationItem;

    OrderRemoveTask(AccountRequester requester, EducationItem educationItem) {
        this.requester = requester;
        this.educationItem = educationItem;
    }

    @Override
    public ApiResult execute() {
        return requester.api.handleError(educationItem);
    }
}
