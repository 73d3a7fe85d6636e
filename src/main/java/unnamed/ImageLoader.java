package unnamed;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Helper that loads images through a request queue, checking an L1 bitmap cache first and
 * sharing one request between callers that ask for the same cache key.
 *
 * All calls to this class must be made from the main thread.
 */
public class ImageLoader {
    /** RequestQueue for dispatching ImageRequests onto. */
    private RequestQueue requestQueue;

    /** The cache implementation to be used as an L1 cache before starting a request. */
    private BitmapCache bitmapCache;

    /**
     * HashMap of cache keys -> BatchedRequest that is also checked when a container
     * releases its interest in a request.
     */
    private HashMap<String, BatchedRequest> inFlightRequests = new HashMap<String, BatchedRequest>();

    /**
     * HashMap of cache keys -> BatchedRequest used to coalesce multiple requests for the
     * same key into a single request.
     */
    private HashMap<String, BatchedRequest> batchedRequests = new HashMap<String, BatchedRequest>();

    /** Takes the queue that requests go to and the L1 cache looked up before them. */
    public ImageLoader(RequestQueue queue, BitmapCache imageCache) {
        requestQueue = queue;
        bitmapCache = imageCache;
    }

    /**
     * Basic Cache interface for getting bitmaps from the L1 cache.
     */
    public static interface BitmapCache {
        public Bitmap get(String url);
    }

    /**
     * Interface for the response handlers on image requests.
     *
     * Upon being attached to a request, onResponse(response, true) is invoked. If the
     * data was already cached, response.getBitmap() will be non-null.
     */
    public static interface ImageListener extends Callbacks.Listener {
        /**
         * Listens on a bitmap response.
         * @param response Holds all information pertaining to the request.
         * @param isImmediate True if this was called synchronously inside a call to
         *                    {@link ImageLoader#loadImage(String, ImageListener, int, int)}.
         */
        public void onResponse(ImageContainer response, boolean isImmediate);
    }

    /**
     * Checks to see if a request has already been made for this cache key. If so,
     * it attaches the new container to the existing BatchedRequest in the
     * batchedRequests map. It won't start another request.
     * If no request for this key is pending, it creates a new request
     * and adds it to the queue.
     * @return A container object that contains all of the properties of the request, as well as
     *         the currently available image (null if not available).
     */
    public ImageContainer loadImage(String requestUrl, ImageListener imageListener,
            int maxWidth, int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        // build the cache key for this request.
        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = bitmapCache.get(cacheKey);
        // A cache hit finishes here: no request is queued and the container has no cache key or
        // listener, so its cancelRequest() does nothing.
        if (cachedBitmap != null) {
            // Return a container that contains the cached bitmap and deliver it immediately.
            ImageContainer container = new ImageContainer(cachedBitmap, requestUrl,
                    null, null);
            // On a hit the listener gets exactly one call, and it is synchronous, so isImmediate
            // is true.
            imageListener.onResponse(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, create request to start network request.
        ImageContainer imageContainer =
                new ImageContainer(null, requestUrl, cacheKey, imageListener);

        // Since the cache hasn't been hit, deliver an initial response without a bitmap,
        // and include a reference to the container so the caller can cancel the request later.
        imageListener.onResponse(imageContainer, true);

        // Coalescing happens here. A second caller for the same URL and size joins the pending
        // request instead of starting another network load.
        BatchedRequest request = batchedRequests.get(cacheKey);
        if (request != null) {
            request.addContainer(imageContainer);
        } else {
            // Runs only for the first caller of a key. Every later caller for that key is attached
            // in the branch above until the entry is removed.
            Request<Bitmap> newRequest = createRequest(requestUrl, maxWidth, maxHeight, cacheKey);
            requestQueue.add(newRequest);
            // The new container is stored as the first interested party, so the request is
            // cancelled only after this caller and every later one have released it.
            batchedRequests.put(cacheKey, new BatchedRequest(newRequest, imageContainer));
        }

        return imageContainer;
    }

    /**
     * Creates an ImageRequest object for the provided URL.
     */
    protected Request<Bitmap> createRequest(String requestUrl, int maxWidth, int maxHeight,
            final String cacheKey) {
        // Both callbacks carry the cache key so the outcome can be matched back to its batched
        // entry. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha channel.
        ImageRequest request = new ImageRequest(requestUrl,
                new ImageResponseListener(this, cacheKey), maxWidth, maxHeight,
                Bitmap.Config.RGB_565, new ContactInviteCallback(this, cacheKey));
        return request;
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        /** The bitmap for the container, set if the image was already cached. */
        private Bitmap bitmap;

        /**
         * Null only for containers built on a cache hit. cancelRequest() uses that null to tell a
         * hit from a pending load.
         */
        private final ImageListener listener;

        /** The url to load as an image. */
        private final String requestUrl;

        /**
         * The key of the BatchedRequest this container belongs to. Null on a cache hit.
         */
        private final String cacheKey;

        public ImageContainer(Bitmap bitmap, String requestUrl,
                String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Releases interest in the pending request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            // A cache-hit container never joined a batch, so there is nothing to release.
            if (listener == null) {
                return;
            }

            // A pending batch is checked first. It is removed from the map only when the last
            // container leaves and the request is cancelled.
            BatchedRequest request = batchedRequests.get(cacheKey);
            if (request != null) {
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    batchedRequests.remove(cacheKey);
                }
            } else {
                // otherwise look it up among the in-flight requests.
                request = inFlightRequests.get(cacheKey);
                // Here the entry is dropped once no containers remain. The request's cancel result
                // is not used in this branch.
                if (request != null) {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        inFlightRequests.remove(cacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return requestUrl;
        }
    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer objects that are
     * interested in its results.
     */
    class BatchedRequest {
        /** List of all of the active ImageContainers that are interested in the request. */
        private final LinkedList<ImageContainer> containers =
                new LinkedList<ImageContainer>();

        /** The request being tracked. */
        private final Request<?> request;

        /**
         * Constructs a new BatchedRequest object.
         * @param request The request being tracked
         * @param container The ImageContainer of the caller who initiated the request.
         */
        public BatchedRequest(Request<?> request, ImageContainer container) {
            this.request = request;
            this.containers.add(container);
        }

        /** Adds another ImageContainer to the list of those interested in the results of the request. */
        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Detaches the bitmap container from the request and cancels the request if no one is
         * left listening.
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainer(ImageContainer container) {
            // If the same container was added twice, only one occurrence is removed, so the
            // request stays alive.
            containers.remove(container);
            // The request is cancelled only when no caller is left. If one caller of three leaves,
            // the other two still get the result.
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Loader state lives in plain HashMaps with no locking, so each call is confined to the main
     * looper's thread.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * The maximum width and height are part of the key, so one URL cached at two sizes gives two
     * entries. For example, url "x.png" at 100 by 50 gives "#W100#H50x.png". The capacity is only
     * an initial hint; the builder grows if it is exceeded.
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append(url).toString();
    }
}
