package com.netease.buffer;

/**
 * pal包头类
 * 
 */
public class LinkHeader {
	public short sid;// 服务Id
	public short cid;// 指令Id
	public int length = 0;// packet长度
	public short serial;// 包流水号
	public byte tag = 0;// 2表示已发送
	/* 服务器返回给客户端的结果，200表示成功 */
	public short result = 200;
	public byte forward;
	public String key = null;
	public String destination = null;

	private LinkHeader() {
		
	}

	/**
	 * @param sid
	 *            short 服务Id
	 * @param cid
	 *            short 命令Id
	 * @param serial
	 *            short 流水号
	 */
	public static LinkHeader create(short sid, short cid, short serial) {
		LinkHeader header = new LinkHeader();
		header.sid = sid;
		header.cid = cid;
		header.serial = serial;
		return header;
	}

	/**
	 * 标记已经发送
	 */
	public void markSent() {
		this.tag = 2;
	}
	
	@Override
	public String toString() {
		return "[" + "SID " + sid + " , CID " + cid + " , SER " + serial
				+ " , RES " + result + " , TAG " + tag + " , KEY " + key
				+ " , LEN " + length + " , FWD " + forward + " DST "
				+ destination + "]";
	}
}
