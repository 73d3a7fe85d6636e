package unnamed;

/**
 * How AlbumImageLoader shows one image: the image while loading and on failure, the caches it may
 * use and the displayer.
 */
public class DisplayOptions {

    public final int stubImage;
    public final int errorImage;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final RoundedBitmapDisplayer displayer;

    DisplayOptions(DisplayOptionsBuilder builder) {
        this.stubImage = builder.stubImage;
        this.errorImage = builder.errorImage;
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.displayer = builder.displayer;
    }

    public static class DisplayOptionsBuilder {
        private int stubImage;
        private int errorImage;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private RoundedBitmapDisplayer displayer;

        public DisplayOptionsBuilder stubImage(int resId) {
            this.stubImage = resId;
            return this;
        }

        public DisplayOptionsBuilder errorImage(int resId) {
            this.errorImage = resId;
            return this;
        }

        public DisplayOptionsBuilder cacheInMemory(boolean cache) {
            this.cacheInMemory = cache;
            return this;
        }

        public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
            this.cacheOnDisk = cache;
            return this;
        }

        public DisplayOptionsBuilder displayer(RoundedBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
