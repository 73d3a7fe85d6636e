/*
 * Turns a pixel buffer gray in place: each pixel's red, green and blue are combined into one
 * weighted value written back to all three channels, and the same buffer is returned.
 */
package unnamed;

/**
 * 黑白灰
 * <p>
 * <br/><br/><br/>
 */
public class GrayscaleFilter implements Filter {

    @Override
    public PixelBuffer apply(PixelBuffer input) {
        for (int x = 0; x < input.getWidth(); x++) {
            for (int y = 0; y < input.getHeight(); y++) {
                int r = input.getRed(x, y);
                int g = input.getGreen(x, y);
                int b = input.getBlue(x, y);
                int gray = (int) (b * 0.59 + r * 0.3 + g * 0.11);
                input.setArgb(x, y, gray, gray, gray);
            }
        }
        return input;
    }
}
