/*
 * Recolours every pixel to one fixed hue while keeping its own saturation and lightness, by
 * converting to HSL, overwriting the hue and converting back. A single HslColor is reused for all
 * pixels. Grey pixels stay grey, because zero saturation makes toRgb ignore hue.
 */
package unnamed;

public class HueShiftFilter implements Filter {
    private float hue;

    public HueShiftFilter(float hue) {
        this.hue = Math.max(0f, Math.min(359f, hue));
    }

    @Override
    public PixelBuffer apply(PixelBuffer buffer) {
        HslColor hsl = new HslColor(hue, 0, 0);

        for (int x = 0; x < buffer.getWidth(); x++) {
            for (int y = 0; y < buffer.getHeight(); y++) {
                // Get the pixel.
                int r = buffer.getRed(x, y);
                int g = buffer.getGreen(x, y);
                int b = buffer.getBlue(x, y);

                // Convert to HSL.
                HslColor.fromRgb(r, g, b, hsl);

                // Set the new hue.
                hsl.h = hue;

                // Convert back to RGB.
                int rgb = HslColor.toRgb(hsl);
                buffer.setPixel(x, y, rgb);
            }
        }

        return buffer;
    }
}
