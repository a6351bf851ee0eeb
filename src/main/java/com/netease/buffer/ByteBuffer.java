/*
 * Serializes and parses primitive values, byte arrays and length-prefixed UTF-8 strings over one
 * growable byte array, always in little-endian order. Writers call ensureCapacity to grow the
 * array, store their bytes at writePos, then advance writePos. Readers use checkAvailable to
 * confirm enough bytes lie between readPos and writePos, throw EOFException when they don't, and
 * advance readPos only after a successful check. Both cursors share the same array, so bytes
 * written after reading has started become readable at once. writeIntAt, writeShortAt and
 * peekBytes work at absolute positions and leave both cursors alone.
 */
package com.netease.buffer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class ByteBuffer {

    /**
     * Backing store; only the first writePos bytes hold data, and the rest is spare capacity.
     */
    byte[] data;
    int writePos;
    int readPos;

    /**
     * Starts with 20 bytes of capacity and nothing readable.
     */
    public ByteBuffer() {
        this.data = new byte[20];
        this.writePos = 0;
        this.readPos = 0;
    }

    /**
     * Wraps the given array itself without copying, so every byte of it is readable at once; the
     * first later write grows into a new array because writePos already equals its length.
     */
    public ByteBuffer(byte[] data) {
        this.data = data;
        this.writePos = data.length;
        this.readPos = 0;
    }

    /**
     * If the sum overflows and turns negative, the cursor is pinned at Integer.MAX_VALUE.
     */
    private void advanceWritePos(int diff) {
        writePos += diff;
        if (writePos < 0) {
            writePos = Integer.MAX_VALUE;
        }
    }

    /**
     * Grows to the larger of double the current length and the exact size needed, and copies only
     * the written prefix. Example: length 20, writePos 18, and writeInt needs 4; 22 > 20, so the
     * new array has max(40, 22) = 40 bytes.
     */
    private void ensureCapacity(int check) {
        if (writePos + check > data.length) {
            byte[] temp = new byte[Math.max(data.length << 1, writePos + check)]; 
            System.arraycopy(data, 0, temp, 0, writePos);
            data = temp;
        }
    }

    /**
     * Returns 0 when check bytes can be read. Returns -1 when the array is null, check is
     * negative, or fewer than check bytes remain between readPos and writePos.
     */
    private int checkAvailable(int check) {
        return data != null && check >= 0 && getWritePos() - readPos >= check ?
                0 : -1;
    }

    /**
     * Same overflow pinning as advanceWritePos, applied to the read cursor.
     */
    private void advanceReadPos(int diff) {
        readPos += diff;
        if (readPos < 0) {
            readPos = Integer.MAX_VALUE;
        }
    }

    public void writeByte(final byte value) {
        ensureCapacity(1);
        data[writePos + 0] = (byte) ((value >>> 0) & (0xFF));
        advanceWritePos(1);
    }

    /**
     * Stores the lowest byte first: 0x01020304 becomes 04 03 02 01.
     */
    public void writeInt(final int value) {
        ensureCapacity(4);
        data[writePos + 0] = (byte) ((value >>> 0) & (0xFF));
        data[writePos + 1] = (byte) ((value >>> 8) & (0xFF));
        data[writePos + 2] = (byte) ((value >>> 16) & (0xFF));
        data[writePos + 3] = (byte) ((value >>> 24) & (0xFF));
        advanceWritePos(4);
    }

    /**
     * Overwrites four bytes in place without moving writePos, and does nothing when pos is
     * negative or not before writePos.
     */
    public void writeIntAt(int pos, final int value) {
        if (pos >= 0 && pos < writePos) {
            data[pos + 0] = (byte) ((value >>> 0) & (0xFF));
            data[pos + 1] = (byte) ((value >>> 8) & (0xFF));
            data[pos + 2] = (byte) ((value >>> 16) & (0xFF));
            data[pos + 3] = (byte) ((value >>> 24) & (0xFF));
        }
    }

    public void writeShortAt(int pos, final short value) {
        if (pos >= 0 && pos < writePos) {
            data[pos + 0] = (byte) ((value >>> 0) & (0xFF));
            data[pos + 1] = (byte) ((value >>> 8) & (0xFF));
        }
    }

    public void writeLong(final long value) {
        ensureCapacity(8);
        data[writePos + 0] = (byte) ((value >>> 0) & (0xFF));
        data[writePos + 1] = (byte) ((value >>> 8) & (0xFF));
        data[writePos + 2] = (byte) ((value >>> 16) & (0xFF));
        data[writePos + 3] = (byte) ((value >>> 24) & (0xFF));
        data[writePos + 4] = (byte) ((value >>> 32) & (0xFF));
        data[writePos + 5] = (byte) ((value >>> 40) & (0xFF));
        data[writePos + 6] = (byte) ((value >>> 48) & (0xFF));
        data[writePos + 7] = (byte) ((value >>> 56) & (0xFF));
        advanceWritePos(8);
    }

    /**
     * Writes a two-byte length followed by the UTF-8 bytes; a null or empty string writes nothing
     * at all, not even a zero length.
     */
    public void writeString(final String value) {
        try {
            if (value != null && value.length() != 0) {
                byte[] cvalue = value.getBytes("utf-8");
                writeShort((short)cvalue.length);
                writeBytes(cvalue);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void writeShort(final short value) {
        ensureCapacity(2);
        data[writePos + 0] = (byte) ((value >>> 0) & (0xFF));
        data[writePos + 1] = (byte) ((value >>> 8) & (0xFF));
        advanceWritePos(2);
    }

    public void writeBoolean(final boolean value) {
        writeByte((byte) (value ? 1 : 0));     
    }

    /**
     * A null array writes nothing.
     */
    public void writeBytes(final byte[] value) {
        if (value != null) {
            writeBytesRange(value, 0, value.length);
        }
    }

    /**
     * Copies count bytes from value starting at offset; an out-of-range offset or count, or a
     * count of zero, writes nothing.
     */
    public void writeBytesRange(final byte[] value, final int offset, final int count) {
        if (offset >= 0 && offset <= value.length &&
                count >= 0 && offset + count <= value.length &&
                offset + count >= 0 && count != 0) {
            ensureCapacity(count);
            System.arraycopy(value, offset, data, writePos, count);
            advanceWritePos(count);
        }
    }

    /**
     * Returns the backing array itself, including spare capacity past writePos; getWritePos tells
     * how much of it is valid.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Rewinds both cursors but keeps the array and its old bytes, which later writes overwrite.
     */
    public void reset() {
        writePos = 0;
        readPos = 0;
    }

    /**
     * Returns a fresh copy of the next len bytes; a negative len or too few bytes throws
     * EOFException before readPos moves.
     */
    public byte[] readBytes(int len) throws EOFException {

        if (checkAvailable(len) != 0) {
            throw new EOFException();
        }

        byte[] temp = new byte[len];

        System.arraycopy(data, readPos, temp, 0, len);
        advanceReadPos(len);

        return temp;
    }

    /**
     * Copies len bytes from absolute position pkgPos without touching readPos; only the distance
     * to writePos is checked.
     */
    public byte[] peekBytes(int pkgPos, int len) throws EOFException {
        if (writePos - pkgPos < len) {
            throw new EOFException();
        }

        final byte[] temp = new byte[len];
        System.arraycopy(data, pkgPos, temp, 0, len);

        return temp;
    }

    public int getWritePos() {
        return writePos;
    }

    /**
     * Reassembles eight little-endian bytes; the upper five are widened to long before shifting so
     * they are not lost in int arithmetic.
     */
    public final long readLong() throws EOFException {
        if (checkAvailable(8) != 0) {
            throw new EOFException();
        }

        final int b0 = (data[readPos] & 0xFF);
        final int b1 = (data[readPos + 1] & 0xFF);
        final int b2 = (data[readPos + 2] & 0xFF);
        final int b3 = (data[readPos + 3] & 0xFF);
        final int b4 = (data[readPos + 4] & 0xFF);
        final int b5 = (data[readPos + 5] & 0xFF);
        final int b6 = (data[readPos + 6] & 0xFF);
        final int b7 = (data[readPos + 7] & 0xFF);

        advanceReadPos(8);
        return ((b0 << 0) + (b1 << 8) + (b2 << 16) + ((long)b3 << 24) + ((long)b4 << 32) + ((long)b5 << 40)
                + ((long)b6 << 48) + ((long)b7 << 56));
    }

    public int readInt() throws EOFException {
        if (checkAvailable(4) != 0) {
            throw new EOFException();
        }

        final int b0 = (data[readPos] & 0xFF);
        final int b1 = (data[readPos + 1] & 0xFF);
        final int b2 = (data[readPos + 2] & 0xFF);
        final int b3 = (data[readPos + 3] & 0xFF);

        advanceReadPos(4);
        return ((b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24));
    }

    /**
     * Reads a two-byte length, then that many UTF-8 bytes. A length of 0 yields an empty string,
     * and a negative length fails checkAvailable and throws EOFException after the prefix has been
     * consumed.
     */
    public String readString() throws EOFException, UnsupportedEncodingException {
        short len = readShort();

        if (checkAvailable(len) != 0) {
            throw new EOFException();
        }

        String ret = null;
        if (len > 0) {
            byte[] temp = new byte[len];
            System.arraycopy(data, readPos, temp, 0, len);
            ret = new String(temp, "UTF-8");
            advanceReadPos(len);
        } else {
            ret = "";
        }

        return ret;
    }

    /**
     * Same as readString, but with a four-byte length prefix as written by writeInt.
     */
    public String readIntString() throws EOFException, UnsupportedEncodingException {

        int len = readInt();
        if (checkAvailable(len) != 0) {
            throw new EOFException();
        }

        String ret = null;
        if (len > 0) {

            byte[] temp = new byte[len];
            System.arraycopy(data, readPos, temp, 0, len);
            ret = new String(temp, "UTF-8");
            advanceReadPos(len);

        } else {
            ret = "";
        }

        return ret;
    }

    public short readShort() throws EOFException {
        if (checkAvailable(2) != 0) {
            throw new EOFException();
        }
        // Combines the two bytes low first, then narrows to short: bytes FF 7F give 0x7FFF =
        // 32767, and bytes 00 80 give -32768.
        short ret = (short)((data[readPos] & 0xFF) << 0 | (data[readPos + 1] & 0xFF) << 8);
        advanceReadPos(2);
        return ret;
    }

    public byte readByte() throws EOFException {
        byte ret;

        if (checkAvailable(1) != 0) {
            throw new EOFException();
        }
        // Returned as a signed byte, so a stored 0xFF reads back as -1.
        ret = data[readPos];
        advanceReadPos(1);

        return ret;
    }

    public int getReadPos() {
        return readPos;
    }

    /**
     * Unlike getData, returns a copy trimmed to exactly writePos bytes.
     */
    public byte[] toByteArray() {
        byte[] ret = new byte[writePos];
        System.arraycopy(data, 0, ret, 0, writePos);
        return ret;
    }
}
