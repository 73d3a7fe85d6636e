// Stand-in for com.ringdroid.soundfile.CheapAMR (ringdroid): reads an AMR-NB or AMR-WB file (RFC 4867 storage format) and counts its frames in 5 ms subframes (4 per 20 ms AMR frame).
package com.ringdroid.soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class CheapAMR {
    private static final byte[] MAGIC_NB = "#!AMR\n".getBytes();
    private static final byte[] MAGIC_WB = "#!AMR-WB\n".getBytes();
    /** Speech bytes after the one-byte frame header, by frame type 0..15 (NB: modes 4.75-12.2 kbit/s, SID, no data). */
    private static final int[] NB_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    /** The same for AMR-WB (modes 6.6-23.85 kbit/s, SID, lost/no data). */
    private static final int[] WB_FRAME_BYTES = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};

    /** Every 20 ms AMR frame holds four 5 ms subframes. */
    private static final int SUBFRAMES_PER_FRAME = 4;

    private int numFrames;

    /**
     * Reads the whole file. Throws FileNotFoundException when it is missing and IOException when
     * it is not an AMR file. Every frame (speech, comfort noise or NO_DATA) stands for 20 ms; a
     * frame cut short at the end of the file is not counted.
     */
    public void ReadFile(File inputFile) throws IOException {
        numFrames = 0;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)))) {
            int[] frameBytes = readHeader(in);
            while (true) {
                int header = in.read();
                if (header < 0) {
                    break;
                }
                int size = frameBytes[(header >> 3) & 0x0F];
                try {
                    in.readFully(new byte[size]);
                } catch (EOFException e) {
                    break;
                }
                numFrames += SUBFRAMES_PER_FRAME;
            }
        }
    }

    private int[] readHeader(InputStream in) throws IOException {
        byte[] head = new byte[MAGIC_WB.length];
        int n = 0;
        while (n < MAGIC_NB.length) {
            int r = in.read(head, n, MAGIC_NB.length - n);
            if (r < 0) {
                throw new IOException("not an AMR file");
            }
            n += r;
        }
        if (Arrays.equals(Arrays.copyOf(head, MAGIC_NB.length), MAGIC_NB)) {
            return NB_FRAME_BYTES;
        }
        while (n < MAGIC_WB.length) {
            int r = in.read(head, n, MAGIC_WB.length - n);
            if (r < 0) {
                throw new IOException("not an AMR file");
            }
            n += r;
        }
        if (Arrays.equals(head, MAGIC_WB)) {
            return WB_FRAME_BYTES;
        }
        throw new IOException("not an AMR file");
    }

    /** The number of 5 ms subframes read; 200 make one second. */
    public int getNumFrames() {
        return numFrames;
    }
}
