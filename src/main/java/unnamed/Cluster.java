package unnamed;

import java.util.Collection;

/**
 * Items of a ClusterManager drawn as one marker because they lie close together on screen.
 */
public interface Cluster<T> {
	/** Position of the marker (that of the first item) */
	Object getPosition();

	/**
	 * These are the items drawn as this one marker, and getSize() gives their count.
	 */
	Collection<T> getItems();

	int getSize();
}
