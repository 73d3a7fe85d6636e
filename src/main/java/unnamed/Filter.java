/*
 * Contract for filters mapping a PixelBuffer to a PixelBuffer, with a clamping helper.
 */
package unnamed;

public interface Filter {
    PixelBuffer apply(PixelBuffer pixelBuffer);

    class Clamp {
        public static double clamp(double d, double a, double b) {
            if (d < b) {
                d = d > a ? d : a;
            } else {
                d = b;
            }
            return d;
        }

        public static int clampToByte(double d) {
            // Adding 0.5 before truncating rounds to nearest: 127.6 gives 128.
            return (int)(clamp(d, 0, 255) + 0.5);
        }
    }
}
