/*
 * Decodes a GIF into fully composed ARGB bitmaps with a delay for each frame, and reads the
 * animation's loop count. read is the entry point and resets the results before anything is
 * decoded. readContents walks the block stream, and readExtension leaves graphic-control values
 * (delay, disposal, transparency) in fields that the next image descriptor uses and then resets.
 * decodeImageData LZW-decodes each image into colour indices. readImage maps those indices through
 * the local or global table and paints them onto one shared canvas, which becomes a new Bitmap
 * after every image. The small read helpers throw EOFException at end of input, so a truncated
 * file stops decoding at that point.
 */
package hmas.fortuneteller;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF87a/89a stream into full-size frames, each with its delay in ms, and reads the
 * NETSCAPE loop count. Without a NETSCAPE block the loop count stays 1, so a play ends.
 */
public class GifDecoder {

    /**
     * GIF codes are at most 12 bits wide, so the LZW table never needs more than 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    /**
     * Only a NETSCAPE2.0 application extension replaces this value, and read sets it back to 1
     * first.
     */
    private int loopCount = 1;

    /**
     * Set by read and used by every read helper. It is closed at the end of each read, so the
     * helpers only work during readContents.
     */
    private InputStream in;
    private int width;
    private int height;
    /**
     * Stays null when the header has no global table, and readImage then needs a local table or
     * throws.
     */
    private int[] globalColors;
    /**
     * Used as the fill value for pixels that the LZW data does not reach.
     */
    private int backgroundIndex;

    // Graphic control extension of the next image
    private int delay;
    /**
     * The disposal method of the pending image. 2 clears its rectangle and 3 restores the canvas
     * from before it, both when the next image starts.
     */
    private int disposal;
    private boolean transparent;
    /**
     * Only consulted while transparent is true.
     */
    private int transparentIndex;

    /**
     * Reads the whole stream. Frames decoded before a read error are kept.
     */
    public void read(InputStream inputStream) {
        // Clearing the results here lets the same decoder read another stream.
        frames.clear();
        delays.clear();
        loopCount = 1;
        in = new BufferedInputStream(inputStream);
        try {
            // Errors are logged, not thrown, so a caller sees a failure only through
            // getFrameCount. For example, a stream that is not a GIF yields 0 frames.
            readContents();
        } catch (IOException e) {
            Log.e(Constants.LOG_TAG, "Could not decode gif", e);
        } finally {
            try {
                // Closing the BufferedInputStream wrapper also closes the stream that was passed
                // in.
                in.close();
            } catch (IOException e) {
                Log.e(Constants.LOG_TAG, "Could not close gif", e);
            }
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int n) {
        return frames.get(n);
    }

    public int getDelay(int n) {
        return delays.get(n);
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int n) {
        loopCount = n;
    }

    /**
     * Sets the delay of every frame, in ms.
     */
    public void setDelay(int n) {
        // Only existing entries are overwritten, so this must be called after read. On an empty
        // decoder it does nothing.
        for (int i = 0; i < delays.size(); i++) {
            delays.set(i, n);
        }
    }

    private void readContents() throws IOException {
        byte[] header = new byte[6];
        readFully(header);
        // Only the first three bytes are checked, and the version part of the signature is
        // ignored.
        if (!new String(header, "US-ASCII").startsWith("GIF")) {
            throw new IOException("Not a gif");
        }
        // Logical screen size, little-endian. The canvas and every frame Bitmap use it.
        width = readShort();
        height = readShort();
        int packed = readByte();
        backgroundIndex = readByte();
        readByte(); // pixel aspect ratio
        // Bit 7 flags a global colour table, and the low 3 bits n give its size as 2 << n entries.
        // For example, n = 7 gives 256 colours.
        if ((packed & 0x80) != 0) {
            globalColors = readColorTable(2 << (packed & 7));
        }

        // The canvas starts as all 0, which is fully transparent. Images accumulate on it, so each
        // frame is a complete picture rather than just the new rectangle.
        int[] canvas = new int[width * height];
        int[] previous = null;
        int[] lastRect = null;
        int lastDisposal = 0;
        while (true) {
            // GIF block introducers: 0x2C starts an image descriptor and 0x21 starts an extension.
            int code = readByte();
            if (code == 0x2C) {
                // Undo the last frame as its disposal says, then draw this one over it
                if (lastDisposal == 2 && lastRect != null) {
                    clearRect(canvas, lastRect);
                } else if (lastDisposal == 3 && previous != null) {
                    System.arraycopy(previous, 0, canvas, 0, canvas.length);
                }
                // The snapshot must be taken before readImage draws, so that disposal 3 later
                // brings back the canvas without this image.
                previous = disposal == 3 ? canvas.clone() : null;
                lastRect = readImage(canvas);
                lastDisposal = disposal;
                // Each frame is its own Bitmap made from the canvas at this moment, so frames
                // drawn earlier keep their own pixels.
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                delays.add(delay);
                // Graphic-control values apply to one image only. An image with no extension of
                // its own gets delay 0, no disposal and no transparency.
                delay = 0;
                disposal = 0;
                transparent = false;
            } else if (code == 0x21) {
                readExtension();
            } else {
                // 0x3B is the trailer; anything else ends the stream too
                break;
            }
        }
    }

    private void readExtension() throws IOException {
        int label = readByte();
        if (label == 0xF9) {
            readByte(); // block size, 4
            int packed = readByte();
            // In the packed byte, bits 2 to 4 hold the disposal method and bit 0 is the
            // transparency flag.
            disposal = (packed >> 2) & 7;
            transparent = (packed & 1) != 0;
            // The delay is stored in hundredths of a second, and multiplying by 10 gives ms. For
            // example, 20 becomes 200 ms.
            delay = readShort() * 10;
            transparentIndex = readByte();
            readByte(); // block terminator
        } else if (label == 0xFF) {
            // The first sub-block is the identifier followed by the authentication code, compared
            // together as one 11-character string.
            byte[] block = readBlock();
            if (new String(block, "US-ASCII").equals("NETSCAPE2.0")) {
                byte[] data;
                while ((data = readBlock()).length > 0) {
                    // Sub-block id 1 carries the loop count as a little-endian 16-bit value. For
                    // example, bytes 1, 4, 0 give a loop count of 4.
                    if (data[0] == 1 && data.length >= 3) {
                        loopCount = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
                    }
                }
            } else {
                // Other application extensions are skipped by reading their sub-blocks up to the
                // zero-length terminator.
                readAllBlocks();
            }
        } else {
            readAllBlocks();
        }
    }

    /**
     * Draws the next image onto the canvas and returns its rectangle {x, y, w, h}.
     */
    private int[] readImage(int[] canvas) throws IOException {
        // The image rectangle is given relative to the logical screen and may be smaller than it.
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlaced = (packed & 0x40) != 0;
        // A local table, flagged by bit 7, replaces the global one for this image only.
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColors;
        if (colors == null) {
            throw new IOException("No color table");
        }

        int[] pixels = decodeImageData(iw * ih);
        int pass = 0;
        // Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
        // 4th from 2, then every 2nd from 1.
        int step = interlaced ? 8 : 1;
        int row = 0;
        for (int line = 0; line < ih; line++) {
            while (interlaced && row >= ih && pass < 3) {
                pass++;
                row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
            }
            // line indexes the decoded pixels in stream order, while row is where that line
            // belongs in the image.
            int y = iy + row;
            row += step;
            // Rows and columns outside the logical screen are dropped instead of wrapping into the
            // next row.
            if (y >= height) {
                continue;
            }
            for (int col = 0; col < iw && ix + col < width; col++) {
                int index = pixels[line * iw + col];
                // Transparent pixels and indices beyond the colour table leave the canvas value
                // underneath unchanged.
                if ((transparent && index == transparentIndex) || index >= colors.length) {
                    continue;
                }
                canvas[y * width + ix + col] = colors[index];
            }
        }
        // The rectangle is returned unclipped, and clearRect clips it to the canvas.
        return new int[] {ix, iy, iw, ih};
    }

    /**
     * LZW decoding of the image data sub-blocks into colour indices.
     */
    private int[] decodeImageData(int pixelCount) throws IOException {
        int minCodeSize = readByte();
        // All sub-blocks are joined first, because a code's bits can span a sub-block boundary.
        byte[] data = readAllBlocks();
        int[] pixels = new int[pixelCount];
        // Pixels that the code stream never reaches keep the background index.
        Arrays.fill(pixels, backgroundIndex);

        // Codes below clear are literal colour indices, clear resets the table and end stops
        // decoding. For example, minCodeSize 2 gives clear 4, end 5 and first new code 6, read as
        // 3-bit codes.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int[] prefix = new int[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        // Sized one larger than the table because the KwKwK case pushes one extra index before
        // walking a full chain.
        byte[] stack = new byte[MAX_CODES + 1];
        for (int i = 0; i < clear && i < MAX_CODES; i++) {
            suffix[i] = (byte) i;
        }

        // A value of -1 means no code has been seen since the start or the last clear code.
        int prev = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int pos = 0;
        int out = 0;
        while (out < pixelCount) {
            // Codes are packed least significant bit first: each new byte goes above the bits
            // already in datum, and the low codeSize bits form the next code.
            while (bits < codeSize) {
                // If the data runs out before pixelCount, decoding returns early and the rest
                // keeps the background index.
                if (pos >= data.length) {
                    return pixels;
                }
                datum |= (data[pos++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                prev = -1;
                continue;
            }
            // A code beyond the next free slot cannot be expanded, so decoding stops and the
            // remaining pixels keep the background.
            if (code == end || code > next) {
                break;
            }
            // The first code after a clear must be a literal. It is output directly and adds no
            // table entry.
            if (prev == -1) {
                first = suffix[code] & 0xFF;
                pixels[out++] = first;
                prev = code;
                continue;
            }
            int top = 0;
            int c = code;
            // KwKwK case: the code is not in the table yet. Its string is prev's string plus that
            // string's first index, so first is pushed and prev is expanded.
            if (code == next) {
                stack[top++] = (byte) first;
                c = prev;
            }
            // Follows the prefix chain and pushes suffixes in reverse order until a root code is
            // reached.
            while (c > end) {
                stack[top++] = suffix[c];
                c = prefix[c];
            }
            first = suffix[c] & 0xFF;
            stack[top++] = (byte) first;
            // The new entry is prev's string plus the first index of this string. Once 4096
            // entries exist the table is frozen and codes stay 12 bits until a clear code arrives.
            if (next < MAX_CODES) {
                prefix[next] = prev;
                suffix[next] = (byte) first;
                next++;
                // The code size grows when the next free slot needs one more bit. For example, at
                // codeSize 3, reaching slot 8 switches to 4-bit codes.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            prev = code;
            // Popping reverses the stack into output order, and output stops at pixelCount even in
            // the middle of a string.
            while (top > 0 && out < pixelCount) {
                pixels[out++] = stack[--top] & 0xFF;
            }
        }
        return pixels;
    }

    private int[] readColorTable(int count) throws IOException {
        byte[] rgb = new byte[count * 3];
        readFully(rgb);
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Alpha is forced to 0xFF, so every table colour is opaque.
            colors[i] = 0xFF000000 | ((rgb[i * 3] & 0xFF) << 16) | ((rgb[i * 3 + 1] & 0xFF) << 8) | (rgb[i * 3 + 2] & 0xFF);
        }
        return colors;
    }

    private void clearRect(int[] canvas, int[] rect) {
        // Clipped to the logical screen because the image rectangle may extend beyond it.
        for (int y = rect[1]; y < rect[1] + rect[3] && y < height; y++) {
            for (int x = rect[0]; x < rect[0] + rect[2] && x < width; x++) {
                canvas[y * width + x] = 0;
            }
        }
    }

    private byte[] readBlock() throws IOException {
        // A sub-block is a length byte followed by that many bytes. Length 0 is the terminator and
        // gives an empty array.
        byte[] block = new byte[readByte()];
        readFully(block);
        return block;
    }

    private byte[] readAllBlocks() throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] block;
        while ((block = readBlock()).length > 0) {
            all.write(block);
        }
        return all.toByteArray();
    }

    private void readFully(byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full or the stream ends.
            int n = in.read(buffer, done, buffer.length - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private int readShort() throws IOException {
        // GIF stores 16-bit values little-endian, low byte first.
        return readByte() | (readByte() << 8);
    }
}
