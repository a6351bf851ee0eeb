package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push server and for the HTTP tunnel the client reaches it through, which can't
 * be had here. The tunnel (/sohp?action=open|write|read|close) is served on the API stand-in,
 * which is also the client's proxy; each tunnelled connection speaks the push protocol itself:
 * little-endian frames whose replies echo the request's serial, a key handshake with this server's
 * own RSA key pair (the client is pointed at it by the settings wb.push.modulus and
 * wb.push.exponent), after which both directions are RC4, and a login that takes the token the
 * API server gave the account. When the API server gets a mention, a comment or a direct message
 * for an account that is logged in here, its connections get a push frame.
 */
public class PushServer {

    private final ApiServer api;
    private final RSAPublicKey publicKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Connection> connections = new HashMap<String, Connection>();
    /** Pushes leave on their own thread, so the API server's lock is never held while sending. */
    private final ExecutorService pushes = Executors.newSingleThreadExecutor();
    private int nextId = 1;

    /** Serves the tunnel on the (started) API server and points the app's push key at this server. */
    public PushServer(ApiServer api) throws GeneralSecurityException {
        this.api = api;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        publicKey = (RSAPublicKey) pair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();
        System.setProperty("wb.push.modulus", privateKey.getModulus().toString(16));
        System.setProperty("wb.push.exponent", privateKey.getPrivateExponent().toString(16));
        api.push = this;
        api.server.createContext("/sohp", this::tunnel);
    }

    /** Whether a connection has logged in as the named account. */
    public synchronized boolean loggedIn(String name) {
        for (Connection c : connections.values()) {
            if (c.loggedIn && c.account == api.account(name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the named account's connections have read all that was sent to them. */
    public synchronized boolean allRead(String name) {
        for (Connection c : connections.values()) {
            if (c.account == api.account(name) && c.readTo < c.sent.size()) {
                return false;
            }
        }
        return true;
    }

    void push(ApiServer.Account account, int type, String text) {
        List<Connection> to = new ArrayList<Connection>();
        synchronized (this) {
            for (Connection c : connections.values()) {
                if (c.loggedIn && c.account == account) {
                    to.add(c);
                }
            }
        }
        for (Connection c : to) {
            pushes.execute(() -> c.push(type, text));
        }
    }

    /* The tunnel. */

    private void tunnel(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        ApiServer.parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String action = params.get("action");
        String id = params.get("id");
        Connection c;
        synchronized (this) {
            if ("open".equals(action)) {
                id = String.valueOf(nextId++);
                connections.put(id, new Connection());
            }
            c = "close".equals(action) ? connections.remove(id) : connections.get(id);
        }
        byte[] reply = new byte[0];
        try {
            if (c == null) {
                exchange.getResponseHeaders().set("rescode", "554");
            } else if ("open".equals(action)) {
                reply = id.getBytes(StandardCharsets.US_ASCII);
            } else if ("write".equals(action)) {
                reply = String.valueOf(c.write(Long.parseLong(params.get("seq")), body)).getBytes(StandardCharsets.US_ASCII);
            } else if ("read".equals(action)) {
                reply = c.read(Long.parseLong(params.get("seq")));
            }
        } catch (GeneralSecurityException | InterruptedException e) {
            exchange.getResponseHeaders().set("rescode", "559");
        }
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** One tunnelled connection: the protocol's state and the bytes each way. */
    class Connection {
        /** How many bytes the client has written, and how far it has read. */
        long received;
        volatile long readTo;
        /** Bytes from the client, decrypted, that don't make a whole frame yet. */
        byte[] pending = new byte[0];
        /** Everything sent to the client, from the first byte, for reads at any position. */
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Cipher decrypt;
        Cipher encrypt;
        ApiServer.Account account;
        boolean verified;
        boolean loggedIn;

        /** Takes the bytes written at seq that are new; returns how many bytes have been taken. */
        synchronized long write(long seq, byte[] data) throws GeneralSecurityException {
            if (seq <= received && received - seq < data.length) {
                byte[] fresh = Arrays.copyOfRange(data, (int) (received - seq), data.length);
                received += fresh.length;
                take(decrypt == null ? fresh : decrypt.update(fresh));
            }
            return received;
        }

        /** The bytes sent from seq on, waiting up to ten seconds for some (the client waits 28). */
        synchronized byte[] read(long seq) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (sent.size() <= seq && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            byte[] all = sent.toByteArray();
            readTo = Math.max(seq, all.length);
            return seq < all.length ? Arrays.copyOfRange(all, (int) seq, all.length) : new byte[0];
        }

        private void take(byte[] data) throws GeneralSecurityException {
            byte[] b = concat(pending, data);
            int pos = 0;
            while (b.length - pos >= 4) {
                ByteBuffer in = ByteBuffer.wrap(b, pos, b.length - pos).order(ByteOrder.LITTLE_ENDIAN);
                int length = in.getInt();
                if (b.length - pos < length) {
                    break;
                }
                in.limit(pos + length);
                pos += length;
                boolean plain = decrypt == null;
                answer(in);
                if (plain && decrypt != null && pos < b.length) {
                    // The handshake has just ended: what follows it came encrypted.
                    b = concat(Arrays.copyOfRange(b, 0, pos), decrypt.update(b, pos, b.length - pos));
                }
            }
            pending = Arrays.copyOfRange(b, pos, b.length);
        }

        private void answer(ByteBuffer in) throws GeneralSecurityException {
            short sid = in.getShort();
            short cid = in.getShort();
            short serial = in.getShort();
            in.getShort();
            in.get();
            string(in);
            in.get();
            string(in);
            if (sid == 1 && cid == 1) {
                // Auth: the account, then the client's key, which this server doesn't use. The
                // reply carries an RC4 key under this server's RSA key, as Base64 of its hex.
                synchronized (api) {
                    account = api.account(string(in));
                }
                byte[] key = new byte[16];
                random.nextBytes(key);
                key[0] |= 1;
                String sealed = new BigInteger(1, key).modPow(publicKey.getPublicExponent(), publicKey.getModulus()).toString(16);
                send(1, 1, serial, 200, varBin(Base64.getEncoder().encode(sealed.getBytes(StandardCharsets.US_ASCII))));
                encrypt = rc4(Cipher.ENCRYPT_MODE, key);
                decrypt = rc4(Cipher.DECRYPT_MODE, key);
            } else if (sid == 2 && cid == 1) {
                synchronized (api) {
                    verified = account != null && api.tokens.get(string(in)) == account;
                }
                send(2, 1, serial, verified ? 200 : 401, new byte[0]);
            } else if (sid == 2 && cid == 2) {
                loggedIn = verified;
                send(2, 2, serial, loggedIn ? 200 : 401, new byte[0]);
            } else if (sid == 2 && cid == 3) {
                // Kick-out: the account leaves.
                loggedIn = false;
                send(2, 3, serial, 200, new byte[0]);
            } else if (sid == 1 && cid == 3) {
                // The heartbeat interval the client asks for, granted.
                send(1, 3, serial, 200, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(in.getInt()).array());
            } else {
                send(sid, cid, serial, 200, new byte[0]);
            }
        }

        /** A push frame: a string and an int, then a frame of its own holding the push's JSON. */
        synchronized void push(int type, String text) {
            try {
                byte[] json = new JSONObject().put("pushtype", type).put("content", text).put("title", "").toString()
                        .getBytes(StandardCharsets.UTF_8);
                ByteBuffer inner = header(ByteBuffer.allocate(14 + 4 + json.length), 100, 1, 0, 200).putInt(json.length).put(json);
                send(12, 2, 0, 200, ByteBuffer.allocate(6 + inner.capacity()).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) 0).putInt(0).put(inner.array()).array());
            } catch (JSONException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        private void send(int sid, int cid, int serial, int result, byte[] body) throws GeneralSecurityException {
            ByteBuffer frame = ByteBuffer.allocate(4 + 14 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(frame.capacity());
            header(frame, sid, cid, serial, result).put(body);
            byte[] bytes = frame.array();
            sent.writeBytes(encrypt == null ? bytes : encrypt.update(bytes));
            notifyAll();
        }
    }

    /** sid, cid, serial, result, then an empty tag, key, forward and destination. */
    private static ByteBuffer header(ByteBuffer b, int sid, int cid, int serial, int result) {
        b.order(ByteOrder.LITTLE_ENDIAN);
        return b.putShort((short) sid).putShort((short) cid).putShort((short) serial).putShort((short) result)
                .put((byte) 0).putShort((short) 0).put((byte) 0).putShort((short) 0);
    }

    private static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] varBin(byte[] data) {
        return ByteBuffer.allocate(2 + data.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) data.length).put(data).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static Cipher rc4(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("ARCFOUR");
        cipher.init(mode, new SecretKeySpec(key, "ARCFOUR"));
        return cipher;
    }
}
