/*
 * Unlike the tasks that call requester.api, execute builds a new BlogApi from requester.context on
 * every run. It then calls publishBlog with all seven stored values in constructor order.
 */
package unnamed;

import java.util.HashMap;

class MapArgTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third;
    /**
     * The int type is passed fourth, between the three leading strings and the two trailing ones.
     */
    final int type;
    final String fourth, fifth;
    final HashMap params;

    MapArgTask(AccountRequester requester, String first, String second, String third,
               int type, String fourth, String fifth, HashMap params) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.type = type;
        this.fourth = fourth;
        this.fifth = fifth;
        this.params = params;
    }

    @Override
    public ApiResult execute() {
        return new BlogApi(requester.context).publishBlog(first, second, third, type, fourth, fifth, params);
    }
}
