package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads CR/LF or LF-terminated lines from a byte stream into a fixed buffer. All state is guarded
 * by the stream's monitor.
 */
class LineReader implements Closeable {

    /**
     * Underlying input stream.
     */
    private final InputStream stream;

    /**
     * Buffer used to buffer input from the source stream and to read lines.
     */
    private byte[] buffer;

    /**
     * Boundaries of the buffer.
     */
    private int start, end;

    final Charset charset;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and
     * charset.
     *
     * @param in
     *            the input stream from which to read characters.
     * @param capacity
     *            the capacity of the local buffer, in bytes.
     * @param charset
     *            the charset used to decode bytes.
     * @throws NullPointerException
     *             if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException
     *             if {@code capacity} is negative, or if {@code charset}
     *             is not the supported charset.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        // Capacity 0 passes this check, but a zero-length read can then return 0 forever.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Only EncodingConstants.DEFAULT_CHARSET is accepted.
        if (!(charset.equals(EncodingConstants.DEFAULT_CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the specified charset and the
     * default capacity.
     *
     * @param in
     *            the {@code InputStream} to read data from.
     * @param charset
     *            the charset used to decode data.
     * @throws NullPointerException
     *             if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException
     *             if {@code charset} is not the supported charset.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    @Override
    public void close() throws IOException {
        synchronized (this.stream) {
            // A null buffer marks the reader as closed, so a second close() does nothing.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    /**
     * Returns the next line in the Stream.
     */
    public String readLine() throws IOException {
        synchronized (this.stream) {

            // Make sure we've not closed this reader.
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            if (this.start >= this.end) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if
            // successful.
            for (int i = this.start; i != this.end; ++i) {
                if (this.buffer[i] == '\n') {
                    int lineEnd = (i != this.start && this.buffer[i - 1] == '\r')
                            ? i - 1
                            : i;
                    String res = new String(this.buffer, this.start, lineEnd
                            - this.start, this.charset.name());
                    this.start = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new LineOutputStream(this, (this.end - this.start) + 80);

            while (true) {
                out.write(this.buffer, this.start, this.end - this.start);
                // Mark unterminated line in case fillBuffer throws EOFException
                // or IOException.
                this.end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if
                // successful.
                for (int i = this.start; i != this.end; ++i) {
                    if (this.buffer[i] == '\n') {
                        if (i != this.start) {
                            out.write(this.buffer, this.start, i - this.start);
                        }
                        this.start = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * True only after EOF was hit in the middle of a line; the bytes read so far are lost.
     */
    public boolean isEndOfStream() {
        return this.end == -1;
    }

    /**
     * Reads new input data into the buffer. Call only with
     * synchronized(this.stream).
     */
    private void fillBuffer() throws IOException {
        int result = this.stream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.start = 0;
        this.end = result;
    }

}
