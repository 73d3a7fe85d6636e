/*
 * Converts between packed ARGB colours and an HSL triple held in public fields, with hue in
 * degrees and saturation and lightness as fractions 0..1. fromRgb writes into a caller-supplied
 * object, so one instance can be reused per pixel. toRgb reads that object and returns an opaque
 * ARGB int.
 */
package unnamed;

public class HslColor {
	public float h;
	public float s;
	public float l;

	public HslColor(float h, float s, float l) {
		this.h = h;
		this.s = s;
		this.l = l;
	}

	/**
	 * Shifts t by at most one turn into 0..1, then returns the level on a piecewise ramp: rising
	 * from p to q, flat at q, falling back, then p.
	 */
	private static double hueToChannel(double p, double q, double t) {
		if (t < 0.0) {
			t += 1.0;
		}

		if (t > 1.0) {
			t -= 1.0;
		}

		if (6.0 * t < 1.0) {
			return p + ((q - p) * 6.0 * t);
		}
		else if (2.0 * t < 1.0) {
			return q;
		}
		else if (3.0 * t < 2.0) {
			return p + ((0.6666666666666666 - t) * (q - p) * 6.0);
		}
		else {
			return p;
		}
	}

	public static int toRgb(HslColor hsl) {
		byte r, g, b;

		// Zero saturation is treated as grey; hue is ignored on this path.
		if (hsl.s == 0) {
			byte grey = (byte) (255.0f * hsl.l);
			b = grey;
			g = grey;
			r = grey;
		}
		else {
			double q, t;
			double hk;

			hk = hsl.h / 360.0;
			if (hsl.l < 0.5) {
				q = hsl.l * (hsl.s + 1.0f);
			}
			else {
				q = hsl.l + hsl.s - (hsl.l * hsl.s);
			}
			double p = 2.0f * hsl.l - q;

			// Red sits a third of a turn ahead of green and blue a third behind; for h=0, s=1,
			// l=0.5 this gives q=1, p=0 and red 255, green 0, blue 0.
			t = hk + 0.3333333333333333;
			r = (byte) (255.0 * hueToChannel(p, q, t));

			t = hk;
			g = (byte) (255.0 * hueToChannel(p, q, t));

			t = hk - 0.3333333333333333;
			b = (byte) (255.0 * hueToChannel(p, q, t));
		}

		// The channels are bytes, so they are masked to 0..255 before being added here.
		int bitmapColor = 0xFF000000;
		bitmapColor += b & 0xFF;
		bitmapColor += (g & 0xFF) << 8;
		bitmapColor += (r & 0xFF) << 16;

		return bitmapColor;
	}

	public static void fromRgb(int red, int green, int blue, HslColor hsl) {
		double min, max, rc, gc, bc, delta;
		double r = ((double) red) / 255.0f, g =
						((double) green) / 255.0f, b =
						((double) blue) / 255.0f;

		min = Math.min(Math.min(r, g), b); // Min.
		max = Math.max(Math.max(r, g), b); // Max.

		delta = max - min;
		hsl.l = (float) (max + min) / 2.0f;
		if (delta == 0.0) {
			hsl.h = 0;
			hsl.s = 0;
		}
		else {
			hsl.s = (float) ((hsl.l < 0.5) ? (delta / (min + max)) : (delta / (2.0 - max - min)));

			rc = ((max - r) / 6 + delta / 2) / delta;
			gc = ((max - g) / 6 + delta / 2) / delta;
			bc = ((max - b) / 6 + delta / 2) / delta;

			double hd;
			if (r == max) {
				hd = bc - gc;
			}
			else {
				if (g == max) {
					hd = 0.3333333333333333 + rc - bc;
				}
				else {
					hd = 0.6666666666666666 + gc - rc;
				}
			}
			if (hd < 0) {
				hd += 1;
			}
			if (hd > 1) {
				hd -= 1;
			}
			// The int cast truncates hue to whole degrees.
			hsl.h = (int) (hd * 360.0);
		}
	}
}
