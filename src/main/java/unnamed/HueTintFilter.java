/*
 * Tints an image with one hue. The constructor derives a fixed hue and strength from a colour and
 * builds a 256-entry table from grey level to output lightness. apply looks up each pixel's
 * integer luminance in that table and rebuilds the pixel from the fixed hue, the looked-up
 * lightness and strength as saturation. Hue here is a fraction of a turn, not degrees, and the
 * pixel's own hue and saturation are discarded.
 */
package unnamed;

import android.graphics.Color;

public class HueTintFilter implements Filter {
    double hue;
    double strength;
    double[] lut = new double[256];

    public HueTintFilter(int color, int lightness) {
        // toHsl returns hue, lightness and saturation in that order, so strength starts as the
        // colour's saturation at index 2.
        double[] data = toHsl(color, hue, 0, strength);
        hue = data[0];
        double saturation = data[1];
        strength = data[2];

        // Scaled by (lightness/255)^2 and capped at 1; lightness 128 multiplies by about 0.252.
        strength = strength * (lightness / 255.0) * (lightness / 255.0);
        strength = strength < 1 ? strength : 1;

        for (int i = 0; i < 256; i++) {
            // Map each grey level to a lightness, boosted slightly for mid-range tint lightness and capped at 1.
            double[] color2 = toHsl(Color.rgb(i, i, i), 0, 0, 0);
            double hue2 = color2[0];
            double lightness2 = color2[1];
            double saturation2 = color2[2];

            // The boost is 1 + 1/9 at lightness 128 and shrinks toward 1 as lightness nears 0 or
            // 256. For grey i, lightness2 is i/255, so with lightness 128 the value i=230 gives
            // 0.902 * 1.111, about 1.002, capped at 1.
            double redSensitivity = 1
                            + ((128 - Math.abs(lightness - 128)) / 128.0 / 9);
            double strengthx = redSensitivity * lightness2;
            lut[i] = strengthx < 1 ? strengthx : 1;
        }
    }

    /**
     * The incoming hue, saturation and lightness arguments are overwritten before being read, so
     * only color matters; alpha bits are masked off.
     */
    static double[] toHsl(int color, double hue, double saturation,
            double lightness) {
        int red = (color & 0x00FF0000) >> 16;
        int green = (color & 0x0000FF00) >> 8;
        int blue = (color & 0x000000FF);

        int max = Math.max(red, Math.max(green, blue));
        int min = Math.min(red, Math.min(green, blue));

        lightness = (max + min) / 2.0 / 255.0;

        if (max == min) {
            hue = 0.0;
            saturation = 0.0;
        } else {
            double r = red / 255.0;
            double g = green / 255.0;
            double b = blue / 255.0;
            double highest = max / 255.0;
            double lowest = min / 255.0;
            double d = highest - lowest;
            saturation = (lightness < 0.5) ? (d / (highest + lowest))
                            : (d / (2.0 - highest - lowest));
            hue = ((red == max) ? ((g - b) / d) : ((green == max) ? 2.0
                            + (b - r) / d : 4.0 + (r - g) / d));
            hue = hue / 6.0;

            if (hue < 0.0)
                hue = hue + 1.0;
        }
        return new double[] { hue, lightness, saturation };
    }

    static int toRgb(double r, double g, double b) {
        return Color.rgb((int)(PixelBuffer.clamp255((int)(r * 255))),
                        (int)(PixelBuffer.clamp255((int)(g * 255))),
                        (int)(PixelBuffer.clamp255((int)(b * 255))));
    }

    /**
     * t is in sixths of a turn and is shifted by at most one turn into 0..6; the level rises over
     * 0..1, holds q over 1..3, falls over 3..4 and is p elsewhere.
     */
    static double hueToChannel(double p, double q, double t) {
        if (t > 6.0) {
            t -= 6.0;
        }
        else if (t < 0.0) {
            t += 6.0;
        }

        if (t < 1) {
            return p + (q - p) * t;
        }
        else if (t < 3) {
            return q;
        }
        else if (t < 4) {
            return p + (q - p) * (4 - t);
        }
        else {
            return p;
        }
    }

    static int hslToRgb(double hue, double lightness, double saturation) {
        double q, p, r, g, b;

        // Nonzero saturation takes the colour path; at lightness exactly 0.5 both q formulas give
        // 0.5 + 0.5s, so the boundary choice does not matter.
        if (saturation > 0 || saturation < 0) {
            if (lightness > 0.5) {
                q = lightness + saturation - (lightness * saturation);
            }
            else {
                q = lightness * (1.0 + saturation);
            }

            p = (2.0 * lightness) - q;

            r = hueToChannel(p, q, (6.0 * hue) + 2.0);
            g = hueToChannel(p, q, (6.0 * hue));
            b = hueToChannel(p, q, (6.0 * hue) - 2.0);
        }
        else {
            r = lightness;
            g = lightness;
            b = lightness;
        }

        return toRgb(r, g, b);
    }

    static int luminance(int r, int g, int b) {
        // The weights sum to 100, so the result stays within 0..255 and is a valid index into lut.
        return (r * 30 + g * 59 + b * 11) / 100;
    }

    @Override
    public PixelBuffer apply(PixelBuffer pixelBuffer) {
        for (int x = 0; x < pixelBuffer.getWidth(); x++) {
            for (int y = 0; y < pixelBuffer.getHeight(); y++) {
                int r = pixelBuffer.getRed(x, y);
                int g = pixelBuffer.getGreen(x, y);
                int b = pixelBuffer.getBlue(x, y);

                int sourceLightness = luminance(r, g, b);
                double lightness = lut[sourceLightness];

                int rgb = hslToRgb(hue, lightness, strength);
                pixelBuffer.setPixel(x, y, rgb);
            }
        }
        return pixelBuffer;
    }
}
