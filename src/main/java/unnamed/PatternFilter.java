/*
 * Doubles one colour channel per pixel according to a repeating tile, which gives a coloured
 * screen pattern. The constructor picks the tile's channel sequence by mode. apply maps each
 * pixel's position into that sequence and doubles red, green or blue, clamped to 255.
 */
package unnamed;

public class PatternFilter implements Filter {
    private int[] pattern = null;
    private int mode;

    public static class Channel {
        public static int red = 0;
        public static int green = 1;
        public static int blue = 2;
        public static int alpha = 3;
    }

    public PatternFilter(int mode) {
        this.mode = mode;

        switch (this.mode) {
        case 0:
            pattern = new int[] { 0, 1, 0, 2, 1, 2, 1, 0, 2, 0, 2, 1 };
            break;
        case 1:
            pattern = new int[] { 0, 1, 2 };
            break;
        case 2:
            pattern = new int[] { 0, 1, 2, 2, 0, 1, 1, 2, 0 };
            break;
        default:
            pattern = new int[] { 0, 1, 2, 0, 0, 1, 1, 1, 2, 0, 0, 1, 2, 2, 2,
                            0, 0, 1, 2, 0, 0, 1, 1, 1, 2, 2, 0, 1, 2, 2, 0, 0,
                            0, 1, 2, 2, 0, 1, 1, 1, 2, 2, 0, 1, 2, 2, 0, 0, 0,
                            1, 1, 2, 0, 1, 1, 2, 2, 2, 0, 1, 1, 2, 0, 0, 0, 1,
                            1, 2, 0, 1, 1, 2, 2, 2, 0 };
        }
    }

    @Override
    public PixelBuffer apply(PixelBuffer image) {
        // Both tables are indexed by mode: mods is the tile width and widths the tile height, so a
        // tile has mods*widths cells, matching each pattern's length (12, 3, 9, 75); mode 3 uses
        // the default pattern.
        final int mods[] = { 2, 1, 3, 5 };
        final int widths[] = { 6, 3, 3, 15 };

        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int r = image.getRed(x, y);
                int g = image.getGreen(x, y);
                int b = image.getBlue(x, y);

                final int i = widths[mode];
                // Row-major index into the tile; in mode 0, pixel (3,4) gives 4*2 + 1 = 9, and
                // pattern[9] is 0, so red is doubled.
                final int p = (y % (i)) * mods[mode] + (x % mods[mode]);
                final int channel = pattern[p];
                if (channel == Channel.red)
                    r = Clamp.clampToByte(2 * r);
                if (channel == Channel.green)
                    g = Clamp.clampToByte(2 * g);
                if (channel == Channel.blue)
                    b = Clamp.clampToByte(2 * b);
                image.setArgb(x, y, r, g, b);
            }
        }
        return image;
    }
}
