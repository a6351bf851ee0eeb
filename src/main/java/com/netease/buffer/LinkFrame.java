/*
 * Holds one protocol packet in a ByteBuffer: a header followed by a body. For writing, setHeader
 * lays out int length, short sid, cid, serial and result, byte tag, string key, byte forward and
 * string destination; fixLength or the sender later patches the length at offset 0. setSerial
 * patches offset 8. Received bytes arrive without the four-byte length prefix, so readHeader
 * starts at sid. Strings and byte arrays carry a short count unless noted.
 */
package com.netease.buffer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

/**
 * pal数据包
 * 
 */
public class LinkFrame {
	/**
	 * 缓存
	 */
	ByteBuffer buffer;

	/**
	 * Buffer position where the body begins, just past the header.
	 */
	private int dataStart;
	private LinkHeader header;

	private LinkFrame() {
		buffer = new ByteBuffer();
	}

	/**
	 * Parses the header at once; getHeader is null if the bytes end early.
	 */
	private LinkFrame(byte[] data) {
		buffer = new ByteBuffer(data);
		header = readHeader();
	}

	/**
	 * The header is given separately, so the bytes are taken as body only and dataStart is 0.
	 */
	private LinkFrame(LinkHeader header, byte[] data) {
		this.header = header;
		buffer = new ByteBuffer(data);
		dataStart = 0;
	}

	/**
	 * 构造一个备写入的报文
	 * 
	 * @return
	 */
	public static LinkFrame newEmpty() {
		return new LinkFrame();
	}

	public static LinkFrame fromHeaderAndBytes(LinkHeader header, byte[] data) {
		return new LinkFrame(header, data);
	}

	/**
	 * 构造一个已有数据的报文，用于读取
	 * 
	 * @param dataBytes
	 *            byte[] dataBytes
	 * @return
	 */
	public static LinkFrame fromBytes(byte[] dataBytes) {
		return new LinkFrame(dataBytes);
	}

	/**
	 * 写入字节
	 * 
	 * @param data
	 *            byte
	 */
	public void writeByte(byte data) {
		buffer.writeByte(data);
	}

	/**
	 * 写入整形
	 * 
	 * @param data
	 *            int
	 */
	public void writeInt(int data) {
		buffer.writeInt(data);
	}

	public void writeKeyedInt(int offset, int data) {
		buffer.writeIntAt(offset, data);
	}

	public void writeKeyedShort(int offset, short data) {
		buffer.writeShortAt(offset, data);
	}

	/**
	 * 写入长整形
	 * 
	 * @param data
	 *            long
	 */
	public void writeLong(long data) {
		buffer.writeLong(data);
	}

	/**
	 * 设置包头(用于写包)
	 * 
	 * @param header
	 *            LinkHeader
	 */
	public void setHeader(LinkHeader header) {
		try {
			if (header != null) {
				this.header = header;
				// 此处length不准
				writeInt(header.length);
				writeShort(header.sid);
				writeShort(header.cid);
				writeShort(header.serial);
				writeShort(header.result);
				writeByte(header.tag);
				writeString(header.key);
				writeByte(header.forward);
				writeString(header.destination);
				// Records where the body starts, so readers can skip the variable-length header.
				dataStart = buffer.getWritePos();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入bundle包
	 * 
	 * @param bundle
	 *            Bundle2
	 */
	public void writeBundle(Bundle2 bundle) {
		Enumeration keys;
		Integer key;

		// Writes the count, then for each entry an int key and its stored UTF-8 bytes with a short
		// count. Entries come in the Hashtable's enumeration order.
		writeInt(bundle.size());
		keys = bundle.keys();
		while (keys.hasMoreElements()) {
			key = (Integer) keys.nextElement();
			this.writeInt(key.intValue());
			writeVarBin(bundle.getBytes2(key.intValue()));
		}

	}

	/**
	 * 写入字符串
	 * 
	 * @param data
	 *            String
	 */
	public void writeString(String data) {
		// Null and empty strings are written the same way, as a zero count. A reader then sees an
		// empty string rather than null.
		if (data == null || data.length() == 0) {
			writeShort((short) 0);
		} else {
			try {
				writeVarBin(data.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 写入短整形
	 * 
	 * @param data
	 *            short
	 */
	public void writeShort(short data) {
		buffer.writeShort(data);
	}

	/**
	 * 写入布尔类型
	 * 
	 * @param data
	 *            boolean
	 */
	public void writeBoolean(boolean data) {
		writeByte((byte) (data ? 1 : 0));
	}

	public void writeVarBinSlice(byte[] data, int start, int count) {
		// A null array or a range outside data writes a zero count and no bytes.
		if ((data == null) || (start <0 || count <= 0 || start + count >data.length) ) {
			System.out.println("Packet:Packet putVarbin value is null");
			buffer.writeShort((short) 0);
		} else {
			buffer.writeShort((short) count);
			buffer.writeBytesRange(data, start, count);
		}
	}

	/**
	 * 写入byte Array(带short长度)
	 * 
	 * @param data
	 *            byte[]
	 */
	public void writeVarBin(byte[] data) {
		if (data == null) {
			System.out.println("Packet: Packet putVarbin value is null");
			buffer.writeShort((short) 0);
		} else {
			// The count is cast to short, so only the low 16 bits of the length are written.
			buffer.writeShort((short) data.length);
			buffer.writeBytes(data);
		}
	}

	/**
	 * 写入BYTE Array
	 * 
	 * @param data
	 *            byte[]
	 */
	public void writeVarBin32(byte[] data) {
		// A null array writes nothing at all, not even a count.
		if (data == null) {
			System.out.println("Packet:Packet putVarbin32 value is null");
		} else {
			buffer.writeInt(data.length);
			buffer.writeBytes(data);
		}
	}

	/**
	 * 写入int 数组
	 * 
	 * @param data
	 *            int[]
	 */
	public void writeIntArray(int[] data) {
		// A null array writes nothing, unlike writeStringArray, which writes a zero count.
		if (data != null) {
			writeInt(data.length);
			for (int i = 0; i < data.length; i++) {
				writeInt(data[i]);
			}
		}

	}

	public void writeStringArray(String[] data) {
		if (data != null) {
			writeInt(data.length);
			for (int i = 0; i < data.length; i++) {
				writeString(data[i]);
			}
		} else {
			System.out.println("Packet:Packet putUtfs value is null");
			writeInt(0);
		}
	}

	/**
	 * 读取包头(用于读包)
	 * 
	 * @return LinkHeader
	 */
	public LinkHeader readHeader() {

		try {
			header = LinkHeader.create(this.readShort(), this.readShort(),
					this.readShort());
			header.result = this.readShort();
			header.tag = this.readByte();

			header.key = this.readString();

			header.forward = this.readByte();
			header.destination = this.readString();

			 // The buffer lacks the four length bytes that came before it on the wire, so 4 is
			 // added to the write position.
			 header.length = this.buffer.getWritePos()+4;

			dataStart = buffer.getReadPos();
		} catch (EOFException ex) {
			ex.printStackTrace();
			header = null;
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return header;
	}

	/**
	 * 更新刘水号
	 * 
	 * @param serial
	 *            short
	 */
	public void setSerial(short serial) {
		this.header.serial = serial;
		// Serial sits after the int length, sid and cid, that is at byte offset 4+2+2 = 8.
		writeKeyedShort(8, serial);
	}

	/**
	 * 写入byte Array(用于写包)
	 * 
	 * @param data
	 *            byte[]
	 */
	public void writeBytes(byte[] data) {
		buffer.writeBytes(data);
	}

	/**
	 * 读取byte(用于读包)
	 * 
	 * @return byte
	 * @throws EOFException
	 */
	public byte readByte() throws EOFException {
		return buffer.readByte();

	}

	/**
	 * 读取short(用于读包)
	 * 
	 * @return short
	 * @throws EOFException
	 */
	public short readShort() throws EOFException {
		return buffer.readShort();

	}

	/**
	 * 读取int(用于读包)
	 * 
	 * @return int
	 * @throws EOFException
	 */
	public int readInt() throws EOFException {
		return buffer.readInt();

	}

	/**
	 * 读取long(用于读包)
	 * 
	 * @return long
	 * @throws EOFException
	 */
	public final long readLong() throws EOFException {
		return buffer.readLong();
	}

	/**
	 * 读取boolean(用于读包)
	 * 
	 * @return boolean
	 * @throws EOFException
	 */
	public boolean readBoolean() throws EOFException {
		return (readByte() != 0);
	}

	/**
	 * 读取字符串(用于读包)
	 * 
	 * @return String
	 * @throws EOFException
	 * @throws UnsupportedEncodingException
	 */
	public String readString() throws EOFException, UnsupportedEncodingException {
		return buffer.readString();
	}

	public String readUtf() throws EOFException, UnsupportedEncodingException {
		return buffer.readIntString();
	}

	/**
	 * 读取字符串数组(用于读包)
	 * 
	 * @return String[]
	 * @throws EOFException
	 * @throws UnsupportedEncodingException
	 */
	public String[] readStringArray() throws EOFException,
			UnsupportedEncodingException {
		String[] value;
		int n = readInt();
		// A zero or negative count gives an empty array.
		if (n > 0) {
			value = new String[n];
			for (int i = 0; i < n; i++) {
				value[i] = readString();
			}
		} else {
			value = new String[0];
		}
		return value;
	}

	/**
	 * 读取byte array(用于读包)
	 * 
	 * @return byte[]
	 * @throws EOFException
	 */
	public byte[] readBytes() throws EOFException {
		short length = readShort();
		return buffer.readBytes(length);
	}

	/**
	 * 读取bundle包(用于读包)
	 * 
	 * @return Bundle2
	 * @throws EOFException
	 */
	public Bundle2 readBundle() throws EOFException {
		Bundle2 bundle = new Bundle2();
		int count = this.readInt();
		for (int i = 0; i < count; i++) {

			// Java evaluates arguments left to right, so the int key is read before its bytes.
			bundle.putBytes(readInt(), readBytes());

		}
		return bundle;
	}

	/**
	 * 读取bundle数据map.
	 * 
	 * @return BundleMap
	 * @throws EOFException
	 */
	public BundleMap readMap() throws EOFException {
		BundleMap bundleMap = new BundleMap();
		try {
			int count = this.readInt();
			for (int i = 0; i < count; i++) {
				bundleMap.put(readString(), this.readBundle());
			}
		} catch (UnsupportedEncodingException ex) {
			System.out.println("[Packet]:getMapProp:" + ex.toString());
			// A decoding failure gives null rather than a partly filled map.
			bundleMap = null;
		}

		return bundleMap;
	}

	/**
	 * 获取包头(用于读包)
	 * 
	 * @return LinkHeader
	 */
	public LinkHeader getHeader() {
		return this.header;
	}

	/**
	 * 获取消息长度
	 * 
	 * @return int
	 */
	public int getLength() {
		return this.header.length;
	}

	public int getDataStart() {
		return this.dataStart;
	}

	public int getBodyLength() {
		// The write position, which counts every byte written, header included; onTaskResult uses
		// it as the size on the wire.
		return buffer.writePos;
	}

	public byte[] getRawBytes() {
		return buffer.data;
	}

	public int getOffset() {
		return buffer.readPos;
	}

	/**
	 * 获取缓存
	 * 
	 * @return ByteBuffer
	 */
	public ByteBuffer getBuffer() {
		return this.buffer;
	}

	/**
	 * 获取刘水号
	 * 
	 * @return short
	 */
	public short getSerial() {
		return this.header.serial;
	}

	/**
	 * Call after the body is written. It stores the total size in the header and patches it into
	 * the first four bytes.
	 */
	public void fixLength() {
		this.header.length = this.getBodyLength();
		this.writeKeyedInt(0, this.getBodyLength());
		this.header.length = this.getBodyLength();
	}
}
