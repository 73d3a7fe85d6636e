package unnamed;

/**
 * Loads one page, by page index and page size, into a resource; getKey identifies the loader.
 */
public interface PagedLoader<T> {
	public Resource<T> loadPage(Resource<T> resource, int index, int pageSize);
	public String getKey();
}
