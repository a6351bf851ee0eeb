/*
 * Keeps one stream connection to a push server. connect opens the transport, sets up RSA and
 * starts a reader thread that runs run; it pulls length-prefixed frames through receivePacket,
 * decodePacket and handleFrame and hands them to the executor as tasks keyed by serial. Outgoing
 * frames come back through onTaskResult, which patches the length prefix, encrypts and writes
 * them. After a handshake reply supplies the RC4 key, both directions pass through RC4 ciphers.
 * The volatile flags are shared between the reader thread and callers.
 */
package com.netease.buffer;

import com.netease.async.AsyncCallback;
import com.netease.async.BaseTask;
import com.netease.async.SimpleTask;
import com.netease.async.TaskExecutor;
import com.netease.config.Transport;
import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;
import com.netease.config.app.PalSocket;
import com.netease.util.HttpSocket;
import com.netease.util.RSA;
import com.netease.util.crypto.CipherKey;
import com.netease.util.crypto.Rc4Cipher;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImSocket extends AsyncCallback implements Runnable {

	public final static int RESULT_OK = 0;
	/**
	 * Shares the value 0 with RESULT_OK, so run's loop keeps going on either.
	 */
	public final static int RESULT_CONTINUE = RESULT_OK;
	public final static int RESULT_CLOSED = -1;
	public final static int RESULT_RETRY = -2;
	public final static int RESULT_ERROR = -3;

	final static String RSA_KEY_PART_2 = "RSA_KEY_PART_2_PLACEHOLDER";

	final static String RSA_KEY_PART_1 = "RSA_KEY_PART_1_PLACEHOLDER";

	/**
	 * Starting size of the receive buffer; receivePacket grows it for larger packets and never
	 * shrinks it.
	 */
	final static int BUFFER_SIZE = 2048;

	String name;

	String description;
	/**
	 * Socket object.
	 */
	private Transport socket;
	/**
	 * InputStream object for reading data from server.
	 */
	private InputStream inputStream;
	/**
	 * OutputStream object for writing data to server.
	 */
	private OutputStream outputStream;
    /**
     * 接收字节流的RC4解密KEY
     */
	private Rc4Cipher recvCipher;

    /**
     * 发送字节流的RC4加密KEY
     */
	private Rc4Cipher sendCipher;
	/**
	 * Indicates whether the handshake with the server is finished. If it is
	 * true, bytes sent to and received from the server are RC4 encrypted.
	 */
	private volatile boolean handshakeDone = false;
	/**
	 * Indicates whether the client is connected to server.
	 */
	private volatile boolean connected = false;

	private volatile boolean stopped = false;

	private volatile boolean running = false;

	public ImSocket(String host, int port, TaskExecutor executor) {
		super(executor);
		this.host = host;
		this.port = port;
	}

	/**
	 * Works on a fresh array of exactly length bytes. Before the handshake the bytes are copied as
	 * they are; after it they are RC4-decrypted. A frame whose header fails to parse gives null.
	 */
	private LinkFrame decodePacket(byte[] b, int length) throws Exception {
		byte[] data = new byte[length];
		if (handshakeDone) {
			recvCipher.process(b, 0, length, data, 0);
		} else {
			System.arraycopy(b, 0, data, 0, length);
		}
		LinkFrame linkFrame = LinkFrame.fromBytes(data);
		if (linkFrame.getHeader() == null) {
			return null;
		}

		return linkFrame;
	}

	private void notifyListener(int status, String info) {
		if (listener != null) {
			listener.onItemAdded(status, info);
		}
	}

	private void writeRaw(byte[] buffer, int offset, int count)
			throws IOException {
		// While disconnected the write is skipped without error, so onTaskResult sees no
		// IOException then.
		if (connected) {
			if (buffer != null) {
				outputStream.write(buffer, offset, count);
				outputStream.flush();
			}
		}
	}

	/**
	 * Returns RESULT_OK after reading one packet or idling for a second, RESULT_CLOSED on end of
	 * stream or IOException, and RESULT_ERROR on a bad length or any other exception. Every
	 * failure also sets stopped.
	 */
	private int receivePacket() {
		int result = RESULT_CLOSED;
		try {
			if (inputStream.available() > 0) {
				System.out.println("IMSocket rev data:" + inputStream.available());
				// packetlen
				int dataLength = this.readPacketLength();
				// The prefix counts its own four bytes, so a prefix of 20 leaves 16 body bytes to
				// read. A negative value, including -1 from end of stream in readPacketLength, or
				// a value above 131072 is rejected.
				if (dataLength < 0 || dataLength > 1024 * 128) {
					System.out.println("** error packet data***");
					return RESULT_ERROR;
				}
				if (dataLength > buffer.length) {
					buffer = new byte[dataLength];
				}
				dataLength -= 4;

				// read packet
				int offset = inputStream.read(buffer, 0, dataLength);
				if (offset == -1) {
					System.out.println("*** Data stream closed!");
					stopped = true;
					return result;
				}
				// Reads can return fewer bytes than asked, so the loop keeps reading into the same
				// buffer at the running offset, pausing 10 ms between reads.
				while (offset < dataLength) {
					HeartBeatManager.getInstance().sleep(10);
					int l = inputStream.read(buffer, offset, dataLength - offset);
					// *** Data stream closed!
					if (l == -1) {
						System.out.println("*** Data stream closed!");
						stopped = true;
						return result;
					}
					offset += l;
				}
				// read end
				
				LinkFrame frame = decodePacket(buffer, dataLength);
				if (frame == null) {
					System.out.println("*** error packet data !");
				} else {
					System.out.println("Receive LinkFrame:"
							+ frame.getHeader().toString());
					handleFrame(frame);
				}
			} else {
				// With nothing to read, the thread sleeps a second. That also bounds how long a
				// stop request waits before the loop sees stopped.
				HeartBeatManager.getInstance().sleep(1000);
			}
			result = RESULT_OK;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[ERROR]IMSocket run:" + e.toString());
			stopped = true;
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("[ERROR]IMSocket run:" + e.toString());
			stopped = true;
			result = RESULT_ERROR;
		}
		return result;
	}

	/**
	 * Reads the four bytes fully, then decodes them little-endian: bytes 0x14,0x00,0x00,0x00 give
	 * 20. Returns -1 if the stream ends first.
	 */
	private int readPacketLength() throws IOException {
		/* get packet length */
		byte[] _header = new byte[4];
		int n = 0;
		while (n < 4) {
			int l = inputStream.read(_header, n, 4 - n);
			if (l < 0) {
				return -1;
			}
			n += l;
		}
		// The prefix is part of the RC4 stream, so it must be decrypted here, before the body, to
		// keep the cipher state in step with the sender.
		if (handshakeDone) {
			try {
				recvCipher.process(_header, 0, 4, _header, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return (((_header[0] & 0xff) << 0) + ((_header[1] & 0xff) << 8)
				+ ((_header[2] & 0xff) << 16) + ((_header[3] & 0xff) << 24));
	}

	/**
	 * 心跳回包，无需处理
	 */
	private void onKeepAlive() {
	}

	/**
	 * Marks the reader loop to stop. Resources are released here only once the reader thread has
	 * ended; while it runs, run clears running and calls this again on exit.
	 */
	@Override
	public void onBegin() {
		stopped = true;
		if (!running) {
			releaseResources();
			handshakeDone = false;
			System.out.println("step close");
		}
	}

	private Observer listener;

	public void setListener(Observer listener) {
		this.listener = listener;
	}

	/**
	 * 处理接收到的数据
	 * @param LINKFrame
	 * @throws EOFException
	 */
	public void handleFrame(LinkFrame LINKFrame) throws EOFException {
		if (LINKFrame == null || LINKFrame.getHeader() == null) {
			System.out.println("bad PacketRev LinkFrame:");
			return;
		}
		LinkHeader header = LINKFrame.getHeader();

		// A handshake reply with result 200 carries the encrypted RC4 key in its body. A failed
		// handshake throws, which receivePacket treats as an IOException and closes the
		// connection. The reply is still passed on as a task.
		if (1 == header.sid && 1 == header.cid) {

			if (header.result == 200) {

				if (!handshake(LINKFrame.readBytes())) {
					throw new EOFException("handshake failed");
				}
			}

			SimpleTask task = new SimpleTask(executor, new Short(header.serial),
					LINKFrame, null);

			executor.submit(task);

		} else if (2 == header.sid && 101 == header.cid) {

			this.onKeepAlive();

		} else {
			SimpleTask task = new SimpleTask(executor, new Short(header.serial),
					LINKFrame, null);
			executor.submit(task);
		}
	}

	@Override
	public void onTaskComplete(BaseTask task) {

	}

	@Override
	public void onTaskResult(Object result, BaseTask task) {
		// The first four bytes are overwritten little-endian with the total written length, header
		// included. For a 30-byte frame they become 0x1E,0,0,0, which matches the self-counting
		// prefix that receivePacket expects.
		if (result instanceof LinkFrame) {
			LinkFrame LINKFrame = (LinkFrame) result;
			LINKFrame.setSerial(task.getId());
			byte[] tmpBuf = LINKFrame.getBuffer().toByteArray();
			int rawlen = LINKFrame.getBodyLength();
			tmpBuf[0] = (byte) ((rawlen >>> 0) & 0xFF);
			tmpBuf[1] = (byte) ((rawlen >>> 8) & 0xFF);
			tmpBuf[2] = (byte) ((rawlen >>> 16) & 0xFF);
			tmpBuf[3] = (byte) ((rawlen >>> 24) & 0xFF);

			System.out.println("Send LinkFrame:"
					+ LINKFrame.getHeader().toString());
			// Only the first rawlen bytes are encrypted and sent, so the prefix and the body go
			// through the send cipher in wire order.
			if (handshakeDone) {
				System.out.println("isShakeHand");
				byte[] enc_data = new byte[rawlen];
				try {
					sendCipher.process(tmpBuf, 0, rawlen,
							enc_data, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tmpBuf = enc_data;
			}

			try {
				writeRaw(tmpBuf, 0, rawlen);
			} catch (IOException e) {
				System.out.println("send packet fail");
				e.printStackTrace();
				executor.notifyResult(new Short(task.getId()), ImSocket.RESULT_CLOSED, null);
				/* 处理心跳报文无异常 */
				LinkHeader header = LINKFrame.getHeader();
				// A failed send with sid 2 and cid 3 does not raise the "network down" notice to
				// the listener.
				if (header.sid == 2 && header.cid == 3) {
				} else {
					notifyListener(RESULT_CLOSED, "网络中断");
				}
			}  
		}
	}

	/**
	 * 处理服务端返回的RSA握手请求，生成sendCipher, recvCipher；
	 * 
	 * @return 是否成功
	 */
	public boolean handshake(byte[] client_key_enc) {
		// The key bytes go through HttpSocket.decode, are read as UTF-8, and are passed to
		// RSA.RsaProcess, whose output becomes the RC4 key. Any exception gives false and leaves
		// the ciphers unchanged.
		try {
			long processtime = System.currentTimeMillis();
			Logger.info("RSA", "======== start rsa =============");
			byte[] cient_key_dec = HttpSocket.decode(client_key_enc);
			String clientKeyStr = new String(cient_key_dec, "utf-8");
			setRc4Key(RSA.RsaProcess(clientKeyStr));//解密出RC4KEY
			Logger.info("RSA", "========end rsa : "
					+ (System.currentTimeMillis() - processtime)
					+ "=============");
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.info("[ERROR]onShakeHand", ex.toString());
			return false;
		}
		return true;
	}

	/**
	 * Clears connected first, so writeRaw stops writing. It then closes the input, the output and
	 * the transport in that order, nulls each one, and releases the RSA instance.
	 */
	public void releaseResources() {
		connected = false;
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}

			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}

			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[ERROR]IMSocket:" + e.toString());
		}
		RSA.RsaReleaseInstance();
	}

	/**
	 * Leading zero bytes are dropped: {0,0,5,7} gives the key {5,7}. A key made only of zeros is
	 * refused, and handshakeDone stays false.
	 */
	public void setRc4Key(byte[] key) {
		byte[] trim = null;
		for (int i = 0; i < key.length; i++) {
			if (key[i] != 0) {
				trim = new byte[key.length - i];
				System.arraycopy(key, i, trim, 0, key.length - i);
				break;
			}
		}
		if (trim == null) {
			System.out.println("setRC4Key key error");
			return;
		}
        /*
         * new CipherKey(trim)表示以trim做为密钥
         */
		CipherKey keyParameter = new CipherKey(trim);
		// 接收数据包的解密对象
		if (recvCipher == null) {
			recvCipher = new Rc4Cipher();
		}
		// The cipher objects are reused across reconnects and re-initialised with the new key each
		// time. Both start from the same key state.
		recvCipher.init(true, keyParameter);
		// 发送数据包的加密对象
		if (sendCipher == null) {
			sendCipher = new Rc4Cipher();
		}
		sendCipher.init(true, keyParameter);
		// Set last, so encryption takes effect only once both ciphers are ready.
		handshakeDone = true;
	}

	String host;

	int port;

	/**
	 * Receive buffer, used only by the reader thread.
	 */
	byte[] buffer = new byte[BUFFER_SIZE];
	
	private Thread thread;
	/**
	 * 握手+create rsa_instance
	 * 
	 * @return 是否已连接
	 */
	public boolean connect() {
		// Returns at once when connected and not stopping. Otherwise it waits, polling every 500
		// ms, for a reader thread that is still shutting down to finish, so the old thread cannot
		// close the new streams.
		if (!connected || stopped) {
			while (stopped && running) {
				Logger.debug("IMSocket", "connectSocket");
				HeartBeatManager.getInstance().sleep(500);
			}
		} else {
			Logger.debug("IMSocket", "connectSocket: already connected");
			return true;
		}

		try {
			socket = PalSocket.create();
			socket.open(host, port);
			inputStream = socket.openInput();
			outputStream = socket.openOutput();
			System.out.println("connect end");
		} catch (IOException e) {
			// The fields are cleared so a later releaseResources does not touch half-opened
			// streams.
			e.printStackTrace();
			socket = null;
			inputStream = null;
			outputStream = null;
			System.out.println("[ERROR]" + e.toString());
			System.out.println("连接IO 异常");
			return false;
		} catch (Exception e) {
			System.out.println("[ERROR]" + e.toString());
			return false;
		}

		// The RSA setup takes its modulus and exponent from the named system properties when they
		// are set, and otherwise from the class constants.
		connected = true;
		// 握手步骤：
		// create rsa_instance
		RSA.RsaCreateInstance();
		// The settings wb.push.modulus and wb.push.exponent give the key of another push server.
		RSA.RsaSetup(System.getProperty("wb.push.modulus", RSA_KEY_PART_1),
				System.getProperty("wb.push.exponent", RSA_KEY_PART_2));
		// A new reader thread starts only when none is running; stopped is cleared before start so
		// run's loop enters.
		if (!running) {
			thread = new Thread(this);
			running = true;
			stopped = false;
			thread.start();
		}
		return connected;
	}

	@Override
	public void run() {
		System.out.println("IMSocket Run");
		int result = 0;
		while (!stopped) {
			result = this.receivePacket();
			if (result != RESULT_OK) {
				break;
			}
		}
		// The flags are cleared before onBegin, so its running check passes and resources are
		// released. Non-OK results are reported to the listener first.
		running = false;
		connected = false;
		thread = null;
		System.out.println("thread will end");
		if (result != RESULT_OK) {// 非0时result为错误代码
			notifyListener(result, null);
		}
		onBegin();
	}


}
