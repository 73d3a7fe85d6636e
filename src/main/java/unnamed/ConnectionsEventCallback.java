/*
 * Implements ApiHelper.ApiCallback for the connections detail screen and keeps a reference to that
 * screen's activity.
 */
package unnamed;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsEventCallback implements ApiHelper.ApiCallback
{
	private final ConnectionsDetailActivity activity;

	public ConnectionsEventCallback(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}
}
