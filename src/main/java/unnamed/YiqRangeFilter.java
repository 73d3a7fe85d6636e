package unnamed;

public class YiqRangeFilter implements Filter {
	private FloatRange inputY = new FloatRange(0.0f, 1.0f);
	private FloatRange inputI = new FloatRange(-0.5f, 0.5f);
	private FloatRange inputQ = new FloatRange(-0.5f, 0.5f);

	private FloatRange outputY = new FloatRange(0.0f, 1.0f);
	private FloatRange outputI = new FloatRange(-0.5f, 0.5f);
	private FloatRange outputQ = new FloatRange(-0.5f, 0.5f);

	public static class FloatRange {
		public float min;
		public float max;

		public FloatRange(float min, float max) {
			this.min = min;
			this.max = max;
		}
	}

	public static class YiqColor {
		public float y;
		public float i;
		public float q;
		public short yIndex = 0;
		public short iIndex = 1;
		public short qIndex = 2;

		/**
		 * Channels are scaled to 0..1 first, so y lands in 0..1 and i and q in -0.5..0.5, the
		 * default ranges.
		 */
		public static YiqColor toYiq(RgbPixel pixel, YiqColor target) {
			float r = ((float) pixel.red) / 255.0f, g =
							((float) pixel.green) / 255.0f, b =
							((float) pixel.blue) / 255.0f;
			target.y =
							(float) (0.2989 * r + 0.5866 * g + 0.1145 * b);
			target.i =
							(float) (-0.1687 * r - 0.3313 * g + b * 0.5);
			target.q =
							(float) (r * 0.5 - g * 0.4184 - b * 0.0816);
			return target;
		}

		/**
		 * Each channel is clamped to 0..1 before scaling, so the truncated ints stay within 0..255
		 * as setArgb requires.
		 */
		public static RgbPixel toRgb(YiqColor pixel, RgbPixel target) {
			float r =
							Math.max(0, Math.min(1, (float) (pixel.y + pixel.i * 0.0
											+ 1.4022 * pixel.q)));
			float g =
							Math.max(0, Math.min(1, (float) (pixel.y - 0.3456 * pixel.i
											- 0.7145 * pixel.q)));
			float b =
							Math.max(0, Math.min(1, (float) (pixel.y + 1.771 * pixel.i
											+ pixel.q * 0.0)));
			// Channel values are scaled back to the 0-255 range before they reach setArgb.
			target.red = (int) (r * 255.0f);
			target.green = (int) (g * 255.0f);
			target.blue = (int) (b * 255.0f);
			return target;
		}
	}

	static class RgbPixel {
		public int red;
		public int green;
		public int blue;
	}

	public YiqRangeFilter(FloatRange inputRangeI) {
		this.inputI = inputRangeI;
	}

	public YiqRangeFilter(FloatRange inputRangeI, FloatRange inputRangeQ) {
		this.inputI = inputRangeI;
		this.inputQ = inputRangeQ;
	}

	@Override
	public PixelBuffer apply(PixelBuffer image) {
		RgbPixel rgb = new RgbPixel();
		YiqColor yiq = new YiqColor();

		float m = 0f, b = 0f;
		float im = 0f, ib = 0f;
		float qm = 0f, qb = 0f;

		// A zero-width input range leaves slope and offset at 0, but then every value is at or
		// above max or at or below min, so the clamp branches below handle it and the zero slope
		// is never used.
		if (inputY.max != inputY.min) {
			m = (outputY.max - outputY.min) / (inputY.max - inputY.min);
			b = outputY.min - inputY.min * m;
		}

		// Example: input I -0.1..0.1 mapped onto -0.5..0.5 gives im = 1.0/0.2 = 5 and ib = 0, so
		// i=0.05 maps to 0.25.
		if (inputI.max != inputI.min) {
			im = (outputI.max - outputI.min) / (inputI.max - inputI.min);
			ib = outputI.min - inputI.min * im;
		}

		if (inputQ.max != inputQ.min) {
			qm = (outputQ.max - outputQ.min) / (inputQ.max - inputQ.min);
			qb = outputQ.min - inputQ.min * qm;
		}

		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				rgb.red = image.getRed(x, y);
				rgb.green = image.getGreen(x, y);
				rgb.blue = image.getBlue(x, y);
				yiq = YiqColor.toYiq(rgb, yiq);

				// solve for new output luminance
				// simple linear equation; y_out = m * y_in + b
				if (yiq.y >= inputY.max)
					yiq.y = outputY.max;
				else if (yiq.y <= inputY.min)
					yiq.y = outputY.min;
				else
					yiq.y = (yiq.y * m) + b;

				if (yiq.i >= inputI.max)
					yiq.i = outputI.max;
				else if (yiq.i <= inputI.min)
					yiq.i = outputI.min;
				else
					yiq.i = (yiq.i * im) + ib;

				if (yiq.q >= inputQ.max)
					yiq.q = outputQ.max;
				else if (yiq.q <= inputQ.min)
					yiq.q = outputQ.min;
				else
					yiq.q = (yiq.q * qm) + qb;

				rgb = YiqColor.toRgb(yiq, rgb);

				image.setArgb(x, y, rgb.red, rgb.green, rgb.blue);
			}
		}
		return image;
	}
}
