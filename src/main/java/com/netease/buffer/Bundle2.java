package com.netease.buffer;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * bundle 数据包
 * 
 */
public class Bundle2 {
	/**
	 * 内存哈希表
	 */
	Hashtable table;

	public Bundle2() {
		table = new Hashtable();
	}

	/**
	 * 获取内存键值
	 * 
	 * @return Enumeration
	 */
	public Enumeration keys() {
		return table.keys();
	}

	/**
	 * 写入字节
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            byte
	 */
	public void putByte(int paramName, byte data) {
		putString(paramName, String.valueOf(data));
	}

	/**
	 * 写入Int
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            data
	 */
	public void putInt(int paramName, int data) {
		putString(paramName, String.valueOf(data));
	}

	/**
	 * 写入长整形
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            long
	 */
	public void putLong(int paramName, long data) {
		putString(paramName, String.valueOf(data));
	}

	/**
	 * 写入字符串
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            String
	 */
	public void putString(int paramName, String data) {
		try {
			putBytes(paramName, (data == null ? "" : data).getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            short
	 */
	public void putShort(int paramName, short data) {
		putString(paramName, String.valueOf(data));
	}

	/**
	 * 写入
	 * 
	 * @param paramName
	 *            int
	 * @param data
	 *            boolean
	 */
	public void putBoolean(int paramName, boolean data) {
		putByte(paramName, (byte) (data ? 1 : 0));
	}

	protected void putBytes(int paramName, byte[] data) {
		Integer arg = new Integer(paramName);
		table.put(arg, data);
	}

	/**
	 * 获取boolean型
	 * 
	 * @param arg0
	 *            int
	 * @return boolean
	 */
	public boolean getBoolean(int arg0) {
		return table.containsKey(new Integer(arg0)) && (int) getInt(arg0) != 0;
	}

	/**
	 * 获取内存表大小
	 * 
	 * @return int
	 */
	public int size() {
		return table.size();
	}

	/**
	 * 获取int
	 * 
	 * @param arg0
	 *            int
	 * @return int
	 */
	public int getInt(int arg0) {
		String value;
		int result = -1;
		try {
			value = getString(arg0);
			if (value != null) {
				result = Integer.parseInt(value);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取长整形
	 * 
	 * @param arg0
	 *            int
	 * @return long
	 */
	public long getLong(int arg0) {
		String value;
		long result = -1;
		try {
			value = getString(arg0);
			if (value != null) {
				result = Long.parseLong(value);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @param arg0
	 *            int
	 * @return int
	 */
	public int getShort(int arg0) {
		String value;
		short result = -1;
		try {
			value = getString(arg0);
			if (value != null) {
				result = Short.parseShort(value);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取字节
	 * 
	 * @param arg0
	 *            int
	 * @return byte
	 */
	public byte getByte(int arg0) {
		String value;
		byte result = -1;
		try {
			value = getString(arg0);
			if (value != null) {
				result = Byte.parseByte(value);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取字符串
	 * 
	 * @param paramName
	 *            int
	 * @return String
	 * @throws UnsupportedEncodingException
	 */
	public String getString(int paramName) throws UnsupportedEncodingException {
		String value;
		Integer arg = new Integer(paramName);
		if (table.containsKey(arg)) {
			byte[] data = (byte[]) table.get(arg);
			value = new String(data, "utf-8");
		} else {
			value = null;
		}

		return value;
	}

	protected byte[] getBytes2(int paramName) {
		Integer arg = new Integer(paramName);
		byte[] data = (byte[]) table.get(arg);
		return data;
	}

	/**
	 * 字符串化方法
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer strb = new StringBuffer();
		Enumeration enume = keys();
		strb.append("key:");
		while (enume.hasMoreElements()) {
			strb.append(((Integer) enume.nextElement()).intValue() + "-");
		}
		return strb.toString();
	}
}
