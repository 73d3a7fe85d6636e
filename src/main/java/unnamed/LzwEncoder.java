package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {

	private int width, height;

	private byte[] pixels;

	private int minCodeSize;

	private int remainingBytes;

	private int bytePos;

	static final int BITS = 12;

	static final int HSIZE = 5003;

	int n_bits; // number of bits/code

	int maxbits = BITS; // max # bits/code

	int maxcode; // maximum code, given n_bits

	int maxmaxcode = 1 << BITS; // should NEVER generate this code

	// The adaptive compression table

	int htab[] = new int[HSIZE];

	int codetab[] = new int[HSIZE];

	int hsize = HSIZE;

	int free_ent = 0; // first unused entry

	// block compression parameters -- after all codes are used up,
	// start over with a cleared table.
	boolean clear_flg = false;

	// Algorithm: open addressing double hashing (no chaining) on the
	// prefix code / next character combination, with an exclusive-or first
	// probe and a secondary probe on collision. When the table fills, it is
	// cleared, the output code size is reset and a CLEAR code is written
	// for the decompressor.

	int g_init_bits;

	int clear_code;

	int EOFCode;

	// Bit accumulator for writeCode(): codes of n_bits bits are packed into
	// cur_accum and written out a byte at a time.
	int cur_accum = 0;

	int cur_bits = 0;

	int masks[] = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF,
			0x7FFF, 0xFFFF };

	// Number of characters so far in this 'packet'
	int a_count;

	// Define the storage for the packet accumulator
	byte accum[] = new byte[256];

	LzwEncoder(int width, int height, byte[] pixels, int color_depth) {

		this.width = width;
		this.height = height;
		this.pixels = pixels;
		// The minimum code size is never below 2.
		this.minCodeSize = Math.max(2, color_depth);
	}

	void writeByte(byte b, OutputStream outs) throws IOException {

		accum[a_count++] = b;

		// Each data sub-block is written with a one-byte length prefix, so the buffer is flushed
		// before it can pass 255 bytes.
		if (a_count >= 254) {

			flushBlock(outs);
		}
	}

	void resetTable(OutputStream outs) throws IOException {
		// Clear hash table
		clearHashTable(hsize);

		free_ent = clear_code + 2;
		clear_flg = true;

		writeCode(clear_code, outs);
	}

	void clearHashTable(int hsize) {

		for (int i = 0; i < hsize; ++i) {

			htab[i] = -1;
		}
	}

	// Main compression routine; reads samples via readPixel()...
	//
	// @param init_bits initial bits/code
	void encode(int init_bits, OutputStream outs) throws IOException

	{
		int fcode;
		int i;
		int c;
		int ent;
		int disp;
		int hsize_reg;
		int hshift;

		// Set up the globals: g_init_bits - initial number of bits
		g_init_bits = init_bits;

		// Set up the necessary values
		clear_flg = false;
		n_bits = g_init_bits;
		maxcode = codeLimit(n_bits);

		// The clear code is the first value past the literal pixel codes, and the EOF code follows
		// it, so the first free table entry is clear_code + 2.
		clear_code = 1 << (init_bits - 1);
		EOFCode = clear_code + 1;
		free_ent = clear_code + 2;

		a_count = 0; // clear packet

		ent = readPixel();

		hshift = 0;
		// This counts how many doublings lift hsize up to 65536; for 5003 that is 4, so hshift
		// becomes 4, which keeps (c << hshift) ^ ent inside the table.
		for (fcode = hsize; fcode < 65536; fcode *= 2)
			++hshift;
		hshift = 8 - hshift; /* set hash code range bound */

		hsize_reg = hsize;
		clearHashTable(hsize_reg); /* clear hash table */

		writeCode(clear_code, outs);

		outer_loop: while ((c = readPixel()) != (-1)) {
			// The key packs the pixel above the 12-bit prefix code, so each (prefix, pixel) pair
			// maps to one distinct int.
			fcode = (c << maxbits) + ent;
			i = (c << hshift) ^ ent; /* xor hashing */

			if (htab[i] == fcode) {
				ent = codetab[i];
				continue;
			} else if (htab[i] >= 0) /* non-empty slot */
			{
				// The secondary probe steps backwards by hsize - i with wraparound; slot 0 would
				// give a step equal to the table size, so it uses 1 instead.
				disp = hsize_reg - i; /* secondary hash */
				if (i == 0)
					disp = 1;
				do {
					if ((i -= disp) < 0)
						i += hsize_reg;

					if (htab[i] == fcode) {
						ent = codetab[i];
						continue outer_loop;
					}
				} while (htab[i] >= 0);
			}
			writeCode(ent, outs);
			ent = c;
			// New codes are added only below 4096; once all 12-bit codes are used the table is
			// cleared and a clear code is written.
			if (free_ent < maxmaxcode) {
				codetab[i] = free_ent++; /* code -> hashtable */
				htab[i] = fcode;
			} else
				resetTable(outs);
		}

		// Put out the final code.
		writeCode(ent, outs);
		writeCode(EOFCode, outs);
	}

	static final int EOF = -1;

	void writeHeader(OutputStream outs) throws IOException

	{
		outs.write(minCodeSize);

		// The pixel count bounds reading, so pixels must hold at least width * height bytes.
		remainingBytes = width * height;

		bytePos = 0;

		encode(minCodeSize + 1, outs);

		// A zero-length sub-block ends the image data.
		outs.write(0);
	}

	// Flush the packet to the stream, and reset the accumulator
	void flushBlock(OutputStream outs) throws IOException {
		if (a_count > 0) {

			outs.write(a_count);

			outs.write(accum, 0, a_count);

			a_count = 0;

		}
	}

	final int codeLimit(int n_bits) {
		return (1 << n_bits) - 1;
	}

	/**
	 * Read the next pixel from the pixels array.
	 */
	private int readPixel() {

		if (remainingBytes == 0) {
			return EOF;
		}

		--remainingBytes;

		byte pix = pixels[bytePos++];

		return pix & 0xff;
	}

	// Output the given code of n_bits bits; at the EOF code the
	// remaining bits are flushed.
	void writeCode(int code, OutputStream outs) throws IOException

	{
		// This drops stale bits above cur_bits before the new code is ORed in at that offset.
		cur_accum &= masks[cur_bits];

		if (cur_bits > 0)
			cur_accum |= (code << cur_bits);
		else
			cur_accum = code;

		cur_bits += n_bits;

		while (cur_bits >= 8) {
			writeByte((byte) (cur_accum & 0xff), outs);
			cur_accum >>= 8;
			cur_bits -= 8;
		}

		// If the next entry is going to be too big for the code size,
		// then increase it, if possible.
		if (free_ent > maxcode || clear_flg) {
			if (clear_flg) {
				maxcode = codeLimit(n_bits = g_init_bits);
				clear_flg = false;
			} else {
				++n_bits;
				if (n_bits == maxbits)
					maxcode = maxmaxcode;
				else
					maxcode = codeLimit(n_bits);
			}
		}

		// At EOF the last partial byte is padded with zeros and the pending sub-block is flushed.
		if (code == EOFCode) {

			// At EOF, write the rest of the buffer.
			while (cur_bits > 0) {
				writeByte((byte) (cur_accum & 0xff), outs);
				cur_accum >>= 8;
				cur_bits -= 8;
			}

			flushBlock(outs);
		}
	}
}
