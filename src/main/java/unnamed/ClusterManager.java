package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.map.CustomMapView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places items on the map of a CustomMapView: items closer together on screen than CLUSTER_DP are
 * drawn as one marker showing their number. Keeps which item is selected (drawn with its on-click
 * icon) and hands marker taps to the item or cluster listener. While animation is on (the default),
 * cluster() waits ANIMATION_MS so that a camera move started just before it (e.g. fitting the zoom)
 * has ended and the grouping uses the final screen positions. Markers are drawn on the Baidu map;
 * with the Google map the items and the selection are kept but no markers are drawn.
 */
public class ClusterManager<T extends ClusterItem> {

	public interface OnClusterClickListener<T> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T> {
		boolean onClusterItemClick(T item);
	}

	/** Screen distance (dp) within which items are drawn as one marker */
	private static final int CLUSTER_DP = 40;
	/** How long a camera animation lasts before clustering when animation is on */
	private static final long ANIMATION_MS = 300;

	private final Context context;
	private final CustomMapView mapView;
	private final List<T> items = new ArrayList<T>();
	private final List<T> selectedItems = new ArrayList<T>();
	/**
	 * Holds only the Marker overlays from the last redraw. It maps a tap back to its cluster and
	 * lists the markers to remove before the next redraw.
	 */
	private final Map<Marker, StaticCluster<T>> markers = new HashMap<Marker, StaticCluster<T>>();
	private OnClusterClickListener<T> onClusterClickListener;
	private OnClusterItemClickListener<T> onClusterItemClickListener;
	/**
	 * This is an index into items. The setter does not check its range, and getSelectedItem
	 * returns null when it is out of range.
	 */
	private int selectedIndex = 0;
	private boolean hasData = false;
	private T clickedItem;
	private boolean animate = true;
	/**
	 * Uses the main looper, so the delayed redraw always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable clusterTask = new Runnable() {
		@Override
		public void run() {
			doCluster();
		}
	};

	public ClusterManager(Context context, CustomMapView mapView) {
		this.context = context;
		this.mapView = mapView;
		BaiduMap map = getBaiduMap();
		// The tap listener is attached only if the Baidu map exists at construction.
		if (map != null) {
			map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					StaticCluster<T> cluster = markers.get(marker);
					// Taps on markers this manager did not draw return false, leaving them to the
					// map.
					return cluster != null && onClick(cluster);
				}
			});
		}
	}

	private BaiduMap getBaiduMap() {
		return mapView == null || mapView.baiduMapView == null ? null : mapView.baiduMapView.getMap();
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		this.onClusterClickListener = listener;
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		this.onClusterItemClickListener = listener;
	}

	/**
	 * Adding does not redraw; call cluster() afterwards.
	 */
	public void addItem(T item) {
		items.add(item);
	}

	/** Removes all items and their markers */
	public void clearItems() {
		// Drops a pending redraw so it cannot draw the items just removed.
		handler.removeCallbacks(clusterTask);
		items.clear();
		selectedItems.clear();
		clickedItem = null;
		hasData = false;
		removeMarkers();
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public boolean hasData() {
		return hasData;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The item at the selected index, or null */
	public T getSelectedItem() {
		return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
	}

	/** The item of the last tapped marker (the first item of a tapped cluster) */
	public T getClickedItem() {
		return clickedItem;
	}

	/** Draws the item with its selected icon */
	public void selectItem(T item) {
		// Selecting an item that is already selected is ignored and causes no redraw.
		if (item != null && !selectedItems.contains(item)) {
			selectedItems.add(item);
			cluster();
		}
	}

	public void deselectItem(T item) {
		if (item != null && selectedItems.remove(item)) {
			cluster();
		}
	}

	/** Whether clustering waits for a camera animation to end (see the class comment) */
	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	/** Groups the items by their screen distance and redraws the markers */
	public void cluster() {
		// Cancelling first means a burst of calls produces one redraw, ANIMATION_MS after the last
		// call.
		handler.removeCallbacks(clusterTask);
		if (animate) {
			handler.postDelayed(clusterTask, ANIMATION_MS);
		} else {
			doCluster();
		}
	}

	private void doCluster() {
		// Old markers are removed before the map check, so with no Baidu map nothing stays drawn.
		removeMarkers();
		BaiduMap map = getBaiduMap();
		if (map == null) {
			return;
		}
		// The radius is in pixels: 40 dp at density 2.0 gives 80 px.
		float radius = CLUSTER_DP * context.getResources().getDisplayMetrics().density;
		List<StaticCluster<T>> clusters = new ArrayList<StaticCluster<T>>();
		List<Point> centers = new ArrayList<Point>();
		for (T item : items) {
			// Items with a non-LatLng position are not drawn but stay in items.
			if (!(item.getPosition() instanceof LatLng)) {
				continue;
			}
			Point p = map.getProjection().toScreenLocation((LatLng) item.getPosition());
			StaticCluster<T> target = null;
			// Grouping is greedy. An item joins the first cluster whose first item lies within the
			// radius, so item order shapes the groups and two members can be up to twice the
			// radius apart.
			for (int i = 0; i < clusters.size(); i++) {
				Point c = centers.get(i);
				double dx = c.x - p.x;
				double dy = c.y - p.y;
				if (Math.sqrt(dx * dx + dy * dy) <= radius) {
					target = clusters.get(i);
					break;
				}
			}
			if (target == null) {
				target = new StaticCluster<T>(item.getPosition());
				clusters.add(target);
				centers.add(p);
			}
			target.items.add(item);
		}
		for (StaticCluster<T> cluster : clusters) {
			Object icon;
			// A lone item shows its own icon, or its on-click icon when selected. Selection is not
			// shown inside a multi-item cluster.
			if (cluster.getSize() == 1) {
				T item = cluster.items.get(0);
				icon = selectedItems.contains(item) ? item.getBitmapDescriptorOnClick() : item.getBitmapDescriptor();
			} else {
				icon = clusterIcon(cluster.getSize());
			}
			MarkerOptions options = new MarkerOptions().position((LatLng) cluster.getPosition());
			// Any other icon type leaves the map's default marker image.
			if (icon instanceof BitmapDescriptor) {
				options.icon((BitmapDescriptor) icon);
			}
			Object marker = map.addOverlay(options);
			// Only Marker overlays are kept, so only they answer taps and are removed on the next
			// redraw.
			if (marker instanceof Marker) {
				markers.put((Marker) marker, cluster);
			}
		}
	}

	private BitmapDescriptor clusterIcon(int size) {
		TextView tv = new TextView(context);
		tv.setText(String.valueOf(size));
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.parseColor("#CC3F8FE8"));
		// Padding is 8 dp at the sides and 4 dp at top and bottom; at density 3.0 that is 24 px
		// and 12 px.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		return BitmapDescriptorFactory.fromView(tv);
	}

	private void removeMarkers() {
		for (Marker marker : markers.keySet()) {
			marker.remove();
		}
		markers.clear();
	}

	private boolean onClick(StaticCluster<T> cluster) {
		// A cluster reports its first item, and selectedIndex moves to that item only if it is
		// still in items.
		clickedItem = cluster.items.get(0);
		int index = items.indexOf(clickedItem);
		if (index >= 0) {
			selectedIndex = index;
		}
		if (cluster.getSize() == 1) {
			// With no listener the tap returns false and the map handles it as usual.
			return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(clickedItem);
		}
		return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
	}

	static class StaticCluster<T> implements Cluster<T> {
		final Object position;
		final List<T> items = new ArrayList<T>();

		StaticCluster(Object position) {
			this.position = position;
		}

		@Override
		public Object getPosition() {
			return position;
		}

		@Override
		public Collection<T> getItems() {
			return items;
		}

		@Override
		public int getSize() {
			return items.size();
		}
	}
}
