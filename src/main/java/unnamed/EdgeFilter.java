/*
 * Turns an image into a dark-on-white edge map in place. It first stores a grayscale intensity for
 * every pixel in a separate array, then runs a 3x3 gradient kernel over that array and writes one
 * grey back per interior pixel. Because gradients read only the intensity copy, pixels already
 * rewritten never affect their neighbours. The one-pixel border is never visited, so it keeps its
 * original colour.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class EdgeFilter implements Filter {
    @Override
    public PixelBuffer apply(PixelBuffer image) {
        final int width = image.getWidth();
        final int height = image.getHeight();

        // selection stays null here, so every pixel passes the checks below.
        boolean[][] selection = null;

        // Cache the colors that we need.
        Paint[] colorCache = new Paint[256];
        // Index i holds a Paint of grey (i, i, i), so a clamped value 0..255 picks its colour
        // directly.
        for (int i = 0; i <= 255; i++) {
            Paint p = new Paint();
            p.setColor(Color.rgb(i, i, i));
            colorCache[i] = p;
        }

        // Convert the image to grayscale
        int[][] intensities = new int[width][height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (selection == null || selection[x][y]) {
                    final int r = image.getRed(x, y);
                    final int g = image.getGreen(x, y);
                    final int b = image.getBlue(x, y);
                    intensities[x][y] = luminance(r, g, b);
                }
            }
        }

        // Run the edge detection kernel.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                if (selection == null || selection[x][y]) {
                    int gx = -intensities[x - 1][y - 1]
                                    + intensities[x - 1][y + 1]
                                    - 2 * intensities[x][y - 1]
                                    + 2 * intensities[x][y + 1]
                                    - intensities[x + 1][y - 1]
                                    + intensities[x + 1][y + 1];

                    int gy = intensities[x - 1][y - 1] + 2
                                    * intensities[x - 1][y] + intensities[x
                                    - 1][y + 1] - intensities[x + 1][y - 1] - 2
                                    * intensities[x + 1][y] - intensities[x + 1][y
                                    + 1];

                    // Strength is |gx| + |gy|; after clamping it is inverted, so a flat area (0)
                    // becomes white 255 and any sum of 255 or more becomes black.
                    int g = (int)(Math.abs(gx) + Math.abs(gy));
                    g = 255 - PixelBuffer.clamp255(g);
                    image.setPixel(x, y, colorCache[g].getColor());
                }
            }
        }

        return image;
    }

    private int luminance(int red, int green, int blue) {
        return (int)(0.299 * red + 0.58 * green + 0.11 * blue);
    }
}
