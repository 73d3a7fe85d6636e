package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Builds the bytes of an ESC/POS receipt printer job: alignment, print mode and text (GB2312, as
 * these printers read Chinese).
 */
public class PrintCommand {

    public enum Justification {
        LEFT(0), CENTER(1), RIGHT(2);

        final byte value;

        Justification(int value) {
            this.value = (byte) value;
        }
    }

    public enum Font {
        FONTA(0), FONTB(1);

        final byte value;

        Font(int value) {
            this.value = (byte) value;
        }
    }

    public enum Enable {
        OFF, ON
    }

    private static final byte ESC = 0x1B;
    private static final byte LF = 0x0A;
    /** Lines fed at the end of a job so the paper can be torn off. */
    private static final byte FEED_LINES = 4;

    private final Vector<Byte> command = new Vector<Byte>();

    public PrintCommand() {
    }

    public void addByte(byte b) {
        command.add(b);
    }

    private void addBytes(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC a n */
    public void setJustification(Justification justification) {
        addBytes(ESC, (byte) 'a', justification.value);
    }

    /** ESC ! n: font, bold, double height, double width and underline. */
    public void setPrintMode(Font font, Enable bold, Enable doubleHeight, Enable doubleWidth, Enable underline) {
        int mode = font.value;
        if (bold == Enable.ON) {
            mode |= 0x08;
        }
        if (doubleHeight == Enable.ON) {
            mode |= 0x10;
        }
        if (doubleWidth == Enable.ON) {
            mode |= 0x20;
        }
        if (underline == Enable.ON) {
            mode |= 0x80;
        }
        addBytes(ESC, (byte) '!', (byte) mode);
    }

    public void addText(String text) {
        if (text == null) {
            return;
        }
        byte[] bytes;
        try {
            bytes = text.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        addBytes(bytes);
    }

    /** Ends the job: prints what is buffered and feeds the paper (ESC d n). */
    public void endCommand() {
        addBytes(LF, ESC, (byte) 'd', FEED_LINES);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
