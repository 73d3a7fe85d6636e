/*
 * Decodes a GIF on its own thread into a linked list of full-screen Bitmap frames and reports
 * progress through an OnCheckStateListener. run reads either the stream or the byte array. It
 * parses the header and global color table, then reads extension and image blocks in a loop. Each
 * image block is LZW-decoded into color indices and composed over the previous frame according to
 * the previous frame's disposal method, then appended to the list. Per-frame control values
 * (disposal, delay, transparency) are gathered before an image and reset by commitFrame
 * afterwards, so parsing order matters. While decoding is still running, a player can walk the
 * list through nextFrame or getFrame.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GifDecoder extends Thread {
	private InputStream input;
	private BitmapHolder firstFrame;
	public int width;
	public int height;
	private Bitmap previousFrame;
	private int loopCount = 1;
	private BitmapHolder cursor = null;
	private int globalTableSize;
	private int localTableSize;
	private int transparentIndex;
	private boolean interlaced;
	private boolean started = false;
	private int status;
	private int frameWidth;
	private int frameHeight;
	private int[] localColorTable;
	private int[] globalColorTable;
	private int[] activeColorTable;
	private short[] prefixTable;
	/**
	 * 256 bytes hold any sub-block, since a block's length byte is at most 255.
	 */
	private byte[] block = new byte[256];
	private int blockSize = 0;
	private byte[] suffixTable;
	private byte[] pixelStack;
	private byte[] indexPixels;
	private int frameLeft;
	private int frameTop;
	private int bgIndex;
	private int frameCount;
	/**
	 * disposal belongs to the frame being read; lastDisposal belongs to the frame already composed
	 * and governs how the next frame starts.
	 */
	private int disposal = 0;
	private int lastDisposal = 0;
	private boolean hasTransparency = false;
	private int delay = 0;
	private boolean hasGlobalTable;
	private OnCheckStateListener callback = null;
	private byte[] data = null;
	private int pixelAspect;
	private boolean hasLocalTable;
	private int bgColor;
	private int lastFrameLeft;
	private int lastFrameTop;
	private int lastFrameWidth;
	private int lastFrameHeight;
	private Bitmap currentFrame;
	private int previousBgColor;

	public GifDecoder(InputStream is, OnCheckStateListener callback) {
		this.input = is;
		this.callback = callback;
	}

	public GifDecoder(byte[] data, OnCheckStateListener callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The stream takes precedence when both constructors' inputs could be present.
		if (input != null) {
			decode();
		} else if (data != null) {
			decodeStream();
		}

	}

	/**
	 * Walks the list nulling each bitmap reference while advancing firstFrame, so the list ends
	 * empty; the stream is closed and both inputs are dropped.
	 */
	public void release() {

		BitmapHolder frame = firstFrame;
		while (frame != null) {
			frame.bitmap = null;
			firstFrame = firstFrame.next;
			frame = firstFrame;
		}
		if (input != null) {
			try {
				input.close();
			} catch (Exception e) {
			}
			input = null;
		}
		data = null;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	/**
	 * 根据@dispos_method参数，将当前帧和前一帧，合成为下一帧
	 */
	private void composeFrame() {

		// Builds the new frame on a logical-screen-sized pixel array, which starts at 0 and is
		// only filled from the previous frame when lastDisposal is above 0.
		int[] pixelArray = new int[width * height];
		if (lastDisposal > 0) {
			if (lastDisposal == 3) {
				// For disposal 3 with frameCount 4, n becomes 2 and then 1, so frame index 1 is
				// restored; with frameCount 2 or less previousFrame becomes null and nothing is
				// copied.
				int n = frameCount - 2;
				if (n > 0) {
					n -= 1;
					previousFrame = getFrame(n);
				} else {
					previousFrame = null;
				}
			}

			if (previousFrame != null) {
				previousFrame.getPixels(pixelArray, 0, width, 0, 0, width,
						height);

				// Disposal 2 refills the previous frame's rectangle with its background color, or
				// with 0 when the current frame has transparency.
				if (lastDisposal == 2) {
					int bgc = 0;
					if (!hasTransparency) {
						bgc = previousBgColor;
					}

					for (int i = 0; i < lastFrameHeight; i++) {
						int row = i + lastFrameTop;
						if (row >= height) {
							break;
						}
						int k = width * row + lastFrameLeft;
						int endk = k + lastFrameWidth;
						// Clips the cleared span at the right edge of the screen row.
						if (endk > width * (row + 1)) {
							endk = width * (row + 1);
						}
						for (; k < endk; k++) {
							pixelArray[k] = bgc;
						}
					}
				}

			}
		}

		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line;
			// Interlaced rows arrive in four passes; for frameHeight 10 the rows come in the order
			// 0,8,4,2,6,1,3,5,7,9.
			if (interlaced) {
				if (iline >= frameHeight) {
					pass += 1;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			} else {
				line = i;
			}
			line += frameTop;
			if (line >= height) {
				continue;
			}

			int k = line * width;
			int offk = k + frameLeft;
			int endk = offk + frameWidth;
			// Clips the row at the screen's right edge; x still starts at frameWidth*i, so each
			// source row is read from its own start.
			if (k + width < endk) {
				endk = k + width;
			}

			int x = frameWidth * i;
			while (offk < endk) {
				int index = (indexPixels[x++] & 0xff);
				int argb = activeColorTable[index];
				// An ARGB value of 0 (the transparent index, which readImage zeroes) keeps the
				// pixel beneath it.
				if (argb != 0) {
					pixelArray[offk] = argb;
				}
				offk++;
			}

		}
		currentFrame = Bitmap.createBitmap(pixelArray, width, height,
				Bitmap.Config.ARGB_4444);
	}

	public Bitmap getFrame(int n) {
		BitmapHolder frameHoder = getFrameAt(n);
		if (frameHoder == null) {
			return null;
		} else {
			return frameHoder.bitmap;
		}

	}

	/**
	 * Walks the list from the head; returns null for negative n or n past the frames decoded so
	 * far.
	 */
	public BitmapHolder getFrameAt(int n) {
		int i = 0;
		BitmapHolder frame = firstFrame;

		while (frame != null) {
			if (i == n) {
				return frame;
			} else {
				frame = frame.next;
				++i;
			}
		}

		return null;
	}

	/**
	 * 首次调用返回第一帧，之后将@cursor移到下一个位置并返回其指向的frame
	 */
	public BitmapHolder nextFrame() {
		BitmapHolder frame = null;
		if (!started) {
			started = true;
			frame = firstFrame;
		} else {
			// While status is ACTIVE the cursor stops at the newest frame; for any other status it
			// advances and wraps to firstFrame.
			if (status == ACTIVE) {
				// 仍在解码时，停留在最新解析到的帧
				if (cursor != null && cursor.next != null) {
					cursor = cursor.next;
				}

			} else {
				// 解码结束后循环播放
				cursor = cursor.next;
				if (cursor == null) {
					cursor = firstFrame;
				}
			}
			frame = cursor;
		}
		return frame;
	}

	private int decodeStream() {
		input = new ByteArrayInputStream(data);
		// Dropping the array lets it be collected once the stream wrapper owns it.
		this.data = null;
		return decode();
	}

	private int decode() {
		resetState();

		if (input != null) {
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = ERROR;
					// The final callback always passes -1 as the frame argument and signals
					// success only when the contents were read.
					callback.onStateChanged(false, -1);
				} else {
					status = PARSED;
					callback.onStateChanged(true, -1);
				}
			} else {
				callback.onStateChanged(false, -1);
			}
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			status = OPEN_ERROR;
			callback.onStateChanged(false, -1);
		}
		return status;
	}

	/**
	 * LZW核心算法 解码lzw压缩流至像素索引表@indexPixels[]中
	 * 
	 */
	private void decodeLzw() {
		// The tables have 4096 entries because GIF codes are at most 12 bits; pixelStack gets one
		// spare slot for the extra first character.
		int outLength = frameWidth * frameHeight;
		if (indexPixels == null || indexPixels.length < outLength) {
			indexPixels = new byte[outLength];
		}
		if (prefixTable == null) {
			prefixTable = new short[4096];
		}
		if (suffixTable == null) {
			suffixTable = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4097];
		}

		// minimum code size
		int dataSize = readByte();
		// Limiting the minimum code size to 11 keeps clearCode at or below 2048 and codes within
		// 12 bits.
		if (dataSize < 0 || dataSize > 11) {
			status = ERROR;
			return;
		}
		// With dataSize 2: clearCode 4, endCode 5, first free code 6, codeSize 3, codeMask 7.
		int clearCode = 1 << dataSize;
		int endCode = clearCode + 1;
		int available = clearCode + 2;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clearCode; code++) {
			prefixTable[code] = 0;
			suffixTable[code] = (byte) code;
		}

		int outPos = 0;
		int top = 0;
		int firstChar = 0;
		int bitBuffer = 0;
		int decoded = 0;
		int remaining = 0;
		int bitCount = 0;
		int oldCode = -1;
		int blockPos = 0;
		while (decoded < outLength) {
			int code;
			if (top == 0) {
				// Bytes are added above the bits already buffered, so codes are read
				// least-significant bit first across sub-blocks.
				if (bitCount < codeSize) {
					// load more bytes into the bit buffer
					if (remaining == 0) {
						remaining = readBlock();
						if (remaining <= 0) {
							break;
						}
						blockPos = 0;
					}
					bitBuffer += (block[blockPos] & 0xff) << bitCount;
					bitCount += 8;
					blockPos++;
					remaining--;
					continue;
				}
				code = bitBuffer & codeMask;
				bitBuffer >>= codeSize;
				bitCount -= codeSize;
				// A code past the next free entry cannot be decoded, so decoding stops and the
				// rest is zero-filled.
				if (code > available || code == endCode) {
					break;
				}
				if (code == clearCode) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clearCode + 2;
					oldCode = -1;
					continue;
				}
				// The first code after a clear is a single literal; it is pushed directly and
				// becomes the prefix for the next entry.
				if (oldCode == -1) {
					pixelStack[top] = suffixTable[code];
					top++;
					oldCode = code;
					firstChar = code;
					continue;
				}
				int stackPos;
				int current;
				// Handles the case where the code being defined is used at once: its string is the
				// previous string plus that string's first character.
				if (code == available) {
					// code not yet in the table: repeat the first char of the previous string
					stackPos = top + 1;
					pixelStack[top] = (byte) firstChar;
					current = oldCode;
				} else {
					stackPos = top;
					current = code;
				}
				// Pushes suffixes while walking prefixes back to a root code, so the stack holds
				// the string reversed and popping yields it in order.
				while (current > clearCode) {
					pixelStack[stackPos] = suffixTable[current];
					current = prefixTable[current];
					stackPos++;
				}
				firstChar = suffixTable[current] & 0xff;
				// A full table stops decoding rather than overflowing prefixTable.
				if (available >= 4096) {
					break;
				}
				top = stackPos + 1;
				pixelStack[stackPos] = (byte) firstChar;
				prefixTable[available] = (short) oldCode;
				suffixTable[available] = (byte) firstChar;
				available++;
				// Widens codes when the next free code reaches a power of two: codeSize 3 with
				// mask 7 becomes 4 with mask 15 once available is 8.
				if ((available & codeMask) == 0 && available < 4096) {
					codeSize++;
					codeMask += available;
				}
			} else {
				// The stack still holds pixels, so no new code is read; one pixel is popped per
				// loop.
				code = oldCode;
			}
			// pop one pixel from the stack
			top--;
			indexPixels[outPos] = pixelStack[top];
			decoded++;
			outPos++;
			oldCode = code;
		}

		// fill unused pixels with color index 0
		for (; outPos < outLength; outPos++) {
			indexPixels[outPos] = 0;
		}

	}

	private boolean hasError() {
		return status != ACTIVE;
	}

	/**
	 * 重置解码器状态
	 */
	private void resetState() {

		status = ACTIVE;
		frameCount = 0;
		firstFrame = null;

		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Reads a single byte from the input stream.
	 */
	private int readByte() {
		// read() returns -1 if end of stream is reached
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = ERROR;
		}

		return curByte;
	}

	/**
	 * Reads next variable length block from input.
	 */
	private int readBlock() {
		// Returns the number of bytes placed in block; a block cut short by end of stream sets
		// ERROR.
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors
	 *            int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	private int[] readColorTable(int ncolors) {
		// Entries are three RGB bytes each, packed with full alpha into a 256-slot array, so any
		// byte index stays within bounds.
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int count = 0;
		try {
			int n;
			while (count < nbytes
					&& (n = input.read(c, count, nbytes - count)) > 0) {
				count += n;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (count < nbytes) {
			// not enough data read
			status = ERROR;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * 解析GIF文件内容块，主要的数据块类型有：
	 * 
	 * 数值 类型 0x21 功能块 0x2c 图形块 0x3b 结束块
	 * 
	 * 以0x2c为标志的图形块，包括局部颜色表、压缩的位图数据，可定义一帧
	 */
	private void readContents() {
		// read GIF file content blocks
		boolean done = false;
		// The loop ends at the terminator or as soon as any step sets a status other than ACTIVE;
		// an unrecognized byte, including -1 at end of stream, sets ERROR.
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {

			case 0x2C: // image separator
				readImage();
				break;

			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;

				case 0xff: // application extension
					readBlock();
					// The application identifier is the first 11 bytes of the extension's first
					// sub-block.
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i]; // app specific
					}

					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else {
						skipBlock(); // don't care
					}

					break;

				default:
					skipBlock();
				}
				break;

			case 0x3b: // terminator
				done = true;
				break;

			case 0x00: // bad byte, but keep going and see what happens
				break;
			default:
				status = ERROR;
				break;
			}
		}
	}

	/**
	 * Reads Graphics Control Extension values
	 */
	private void readGraphicControl() {
		readByte(); // block size 4
		int packed = readByte(); // packed fields 1
		// Disposal occupies bits 2-4; an unspecified method (0) is treated as 1.
		disposal = (packed & 0x1c) >> 2; // disposal method 3
		if (disposal == 0) {
			disposal = 1; // elect to keep old image if discretionary 1
		}
		hasTransparency = (packed & 0x01) != 0;// transparency color flag 1
		// The delay is stored in hundredths of a second; 5 becomes 50 ms.
		delay = readShort() * 10; // delay in milliseconds 2
		transparentIndex = readByte(); // transparent color index 1
		readByte();// block terminator 1
	}

	/**
	 * 解析GIF文件头 包括：标识符、逻辑屏幕、全局颜色表
	 * 
	 */
	private void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		// Only the "GIF" prefix is checked; the version characters are not.
		if (!id.startsWith("GIF")) {
			status = ERROR;
			return;
		}

		readLogicalScreen();
		// Rejects empty screens and sizes whose pixel count would not fit in an int array length.
		if (width <= 0 || height <= 0
				|| (long) width * height > Integer.MAX_VALUE) {
			status = ERROR;
			return;
		}
		if (hasGlobalTable && !hasError()) {
			globalColorTable = readColorTable(globalTableSize);
			if (globalColorTable != null && bgIndex >= 0
					&& bgIndex < globalColorTable.length) {
				bgColor = globalColorTable[bgIndex];
			}
		}
	}

	/**
	 * 
	 * 解析表示每帧数据结构的图形块，包括局部颜色表、压缩的位图数据，解析后每帧的位图信息存储于@indexPixels中
	 * ，存储数据为颜色指数，不是RGB。根据@indexPixels及颜色表，可解压出Bitmap
	 */
	private void readImage() {
		frameLeft = readShort(); // 帧在逻辑屏幕的左上角坐标(相对坐标)
		frameTop = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = ERROR;
			return;
		}

		int packed = readByte();
		hasLocalTable = (packed & 0x80) != 0; // 1 - local color table flag
		interlaced = (packed & 0x40) != 0; // 2 - interlace flag
		// The table size is 2 << n; n 0 gives 2 colors, n 7 gives 256.
		localTableSize = (2 << (packed & 7)); // 3-5 - local color table size
		if (hasLocalTable) {
			localColorTable = readColorTable(localTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable; // use global table

			// A background that is the transparent index becomes fully transparent.
			if (bgIndex == transparentIndex) {
				bgColor = 0;
			}
		}

		if (activeColorTable == null) {
			status = ERROR; // no colormap, no skip
		}

		boolean transparent = hasTransparency && activeColorTable != null
				&& transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		int save = 0;
		// The transparent entry is zeroed only for this frame's composition and restored after it
		// is appended.
		if (transparent) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0; // set transparent color
													// if specified
		}

		if (!hasError()) {
			decodeLzw();
			// Consumes any sub-blocks left after the LZW data, up to the zero-length terminator.
			skipBlock();
			if (!hasError()) {
				frameCount++;

				currentFrame = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_4444);

				composeFrame();

				// add to linked list
				if (firstFrame == null) {
					firstFrame = new BitmapHolder(currentFrame, delay);
					cursor = firstFrame;
				} else {
					BitmapHolder last = firstFrame;
					while (last.next != null) {
						last = last.next;
					}
					last.next = new BitmapHolder(currentFrame, delay);
				}

				if (transparent) {

					activeColorTable[transparentIndex] = save;
				}
				commitFrame();
				// Reports each new frame with the running count, before decoding continues.
				callback.onStateChanged(true, frameCount);

			}
		}

	}

	/**
	 * 逻辑屏幕描述包括逻辑屏幕宽高、全局颜色表、颜色信息、背景色。
	 */
	private void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();

		int packed = readByte();
		hasGlobalTable = (packed & 0x80) != 0; // 1 : global color table flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalTableSize = (2 << (packed & 7)); // 6-8 : gct size

		bgIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}

	/**
	 * 
	 * 读取循环次数
	 */
	private void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while (blockSize > 0 && !hasError());
	}

	/**
	 * GIF stores 16-bit values little-endian: low byte first.
	 */
	private int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * 保存@currentFrame位图相关信息于对应的成员变量，并重置当前帧的状态
	 */
	private void commitFrame() {
		// Saves this frame's geometry, disposal and background for the next composeFrame, and
		// clears the per-frame control values so a frame without its own control extension gets
		// defaults.
		lastDisposal = disposal;
		lastFrameLeft = frameLeft;
		lastFrameTop = frameTop;
		lastFrameWidth = frameWidth;
		lastFrameHeight = frameHeight;
		previousFrame = currentFrame;
		previousBgColor = bgColor;

		disposal = 0;
		hasTransparency = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	private void skipBlock() {
		do {
			readBlock();
		} while (blockSize > 0 && !hasError());
	}

	// decoder states
	private static final int ACTIVE = 0;
	/**
	 * PARSED is -1, so the non-ACTIVE checks treat a finished decode like an error state.
	 */
	private static final int ERROR = 1;
	private static final int OPEN_ERROR = 2;
	private static final int PARSED = -1;
}
