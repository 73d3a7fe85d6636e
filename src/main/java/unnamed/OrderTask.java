/*
 * Holds an EducationItem and, when executed, forwards it to requester.api.handleResult, returning
 * that ApiResult without inspecting it.
 */
package unnamed;

class OrderTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final EducationItem educationItem;

    OrderTask(AccountRequester requester, EducationItem educationItem) {
        this.requester = requester;
        this.educationItem = educationItem;
    }

    @Override
    public ApiResult execute() {
        return requester.api.handleResult(educationItem);
    }
}
