/*
 * Builds and reads frames for a client link. Each create method asks createPacket for a LinkFrame
 * whose LinkHeader carries a command, a sub-command and the shared state value, then appends its
 * body as raw ints, strings, bytes or a tag-keyed Bundle2. The parse and get methods for incoming
 * frames all go through checkResultCode, which reads the header result and lets a body be read
 * only when that result equals RESULT_OK_CODE. One instance is shared through getInstance, so
 * lastResultCode is shared by all its callers.
 */
package com.netease.buffer;

import com.netease.location.CommonUtils;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PacketFactory {
    public final static int VERSION = 1;
    public final static int STATUS_OK = 0;
    public final static int STATUS_PENDING = 1;
    public final static int STATUS_FAILED = 2;

    public final static short CMD_LINK_CHECK = (short)1;
    public final static short CMD_LOGIN = (short)2;
    public final static short CMD_QUERY_BASE = (short) 100;
    public final static short CMD_QUERY_EXT = (short) 101;
    public final static short CMD_CONFIG = (short)12;

    public final static short SERVICE_NOTIFY = (short)216;
    public final static short SERVICE_PUSH = (short)217;
    public final static short SERVICE_SYNC = (short)219;
    public final static short SERVICE_ACK = (short)220;
    public final static short SERVICE_EXT = (short)299;

    public final static short LEVEL_LOW = (short)1;
    public final static short LEVEL_HIGH = (short)2;

    public final static short MODE_DEFAULT = (short)1;
    public final static short MODE_ALT = (short)6;

    public final static short SUB_DEFAULT = (short)1;
    public final static short SUB_REQUEST = (short)2;
    public final static short SUB_RESPONSE = (short)3;
    public final static short SUB_EXTRA = (short)4;
    public final static short SUB_LAST = (short)5;

    public final static short AUTH_TYPE_PASSWORD = (short)1;
    public final static short AUTH_TYPE_TOKEN = (short)2;
    public final static short AUTH_TYPE_OTHER = (short)3;

    public final static short RESULT_OK_CODE = (short)200;
    public final static short RESULT_KICKOUT_CODE = (short)201;
    public final static short RESULT_RETRY_CODE = (short)202;
    public final static short RESULT_PUSH_CODE = (short)204;
    public final static short RESULT_ERROR_CODE = (short)205;
    public final static short RESULT_TIMEOUT_CODE = (short)208;
    public final static short RESULT_AUTH_CODE = (short)214;
    public final static short RESULT_SERVER_CODE = (short)215;

    /**
     * Sent as raw bytes after the device ID in createAuthPacket; String.getBytes() without a
     * charset uses the platform default encoding.
     */
    final static String payloadKey = "83c9b08dcd4f0821f0b1e38c4b5d95e762eb2ff8b98d7ffd68d0e337a2343988194da3313178b7fb261a2a66d5ea2f226868fbdf62a29d6f61bd9f1f3d77257af03b4c92ca0ca47a3b2503d37b146e9f8099bb6d14131b2da1ed9fa57974ac282050349138da5fc51beacfc8b891eb1d14fd3384c492427b250ef910f443ec2d";
    /**
     * Written under FIELD_TAG_FIVE in every login request.
     */
    private final static int CLIENT_TYPE = 1010;

    //--------Bundle Tags----------
    private final static int FIELD_TAG_ONE = 1;
    private final static int FIELD_TAG_TWO = 2;
    private final static int FIELD_TAG_THREE = 3;
    private final static int FIELD_TAG_FOUR = 4;
    private final static int FIELD_TAG_FIVE = 5;
    private final static int FIELD_TAG_SIX = 6;
    private final static int FIELD_TAG_SEVEN = 7;
    private final static int FIELD_TAG_EIGHT = 8;
    //----------------------------
    private int lastResultCode = -1;
    private static PacketFactory instance;
    /**
     * Stamped into every header by createPacket through getState; no code in this class assigns it
     * after initialisation.
     */
    private static short currentState = 0;

    private PacketFactory(){

    }

    /**
     * Every outgoing frame starts here, so each header takes the state value current at creation
     * time. The body starts empty, and callers must append fields in the order the receiver reads
     * them.
     */
    private LinkFrame createPacket(short aCmd, short aSub) {
        LinkHeader linkHeader = LinkHeader.create(aCmd, aSub, getState());
        LinkFrame linkFrame = LinkFrame.newEmpty();
        linkFrame.setHeader(linkHeader);
        return linkFrame;
    }

    /**
     * Lazily creates the single instance; synchronized so that two first callers cannot each build
     * their own.
     */
    public static synchronized PacketFactory getInstance(){
        if(instance == null){
            instance = new PacketFactory();
        }
        return instance;
    }

    /**
     * A null frame yields -1; otherwise the header result is returned as is, for example 214 for
     * RESULT_AUTH_CODE. Only outcomes other than OK update lastResultCode.
     */
    private int checkResultCode(LinkFrame frame) {
        int result = -1;
        if(frame == null) {
            result = -1;
            lastResultCode = result;
        } else {
            if(frame.getHeader().result == RESULT_OK_CODE) {
                result = RESULT_OK_CODE;
            } else {
                result = frame.getHeader().result;
                lastResultCode = result;
            }
        }
        return result;
    }


    /**
     * Reads the interval only after a 200 result; any other result, including a null frame, yields
     * -1 without touching the body. An OK frame with no body makes readInt throw EOFException.
     */
    public int parseLinkHeartBeatInterval(LinkFrame paramPacket) throws EOFException {
        int resultCode = -1;
        if(checkResultCode(paramPacket) == RESULT_OK_CODE) {
            resultCode = paramPacket.readInt();
        } else {
            System.out.println("[parseLinkHeartBeatInterval] PacketRev error!");
        }

        return resultCode;
    }

    public LinkFrame createLinkHeartBeat(int paramInt) {
        // Sub-command 3 under CMD_LINK_CHECK carries the interval as a single bare int.
        LinkFrame linkFrame = createPacket(CMD_LINK_CHECK, (short) 3);
        linkFrame.writeInt(paramInt);
        return linkFrame;
    }
    /**
     * create AuthPacket
     */
    public LinkFrame createAuthPacket(String deivceID) {

        // The device ID string comes first and the key bytes follow it, so the receiver depends on
        // these two writes staying in this order.
        LinkFrame linkFrame = createPacket(CMD_LINK_CHECK, SUB_DEFAULT);
        linkFrame.writeString(deivceID);
        linkFrame.writeBytes(payloadKey.getBytes());
        return  linkFrame;
    }

    public LinkFrame createLoginRequest(String appKey, String user, String pass, String deviceId ,String appid, String channel) {
        LinkFrame linkFrame = createPacket(CMD_LOGIN, SUB_REQUEST);
        Bundle2 aProperties = new Bundle2();
        // Tags one to seven are always written. Tag eight is added only when CommonUtils.isEmpty
        // reports the channel as not empty, so an empty channel produces a bundle of seven
        // entries.
        aProperties.putInt(FIELD_TAG_ONE, AUTH_TYPE_PASSWORD);
        aProperties.putString(FIELD_TAG_TWO, appKey);
        aProperties.putString(FIELD_TAG_THREE, user);
        aProperties.putString(FIELD_TAG_FOUR, pass);
        aProperties.putInt(FIELD_TAG_FIVE, CLIENT_TYPE);
        aProperties.putString(FIELD_TAG_SIX, deviceId);
        aProperties.putString(FIELD_TAG_SEVEN, appid);
        if(!CommonUtils.isEmpty(channel)) {
            aProperties.putString(FIELD_TAG_EIGHT, channel);
        }
        linkFrame.writeBundle(aProperties);
        return linkFrame;
    }

    public int getResultCode(LinkFrame paramPacket) {
        return checkResultCode(paramPacket);
    }

    public LinkFrame createLinkCheck() {
        return createPacket(CMD_LINK_CHECK, (short) 2);
    }

    public LinkFrame createSetInterval(int interval) {
        // Unlike the heartbeat, the interval travels in a Bundle2 under tag one rather than as a
        // bare int.
        LinkFrame linkFrame = createPacket(CMD_LINK_CHECK, (short) 5);
        Bundle2 properties = new Bundle2();
        properties.putInt(FIELD_TAG_ONE, interval);
        linkFrame.writeBundle(properties);
        return linkFrame;
    }

    public LinkFrame createQueryPacket(String paramString) {
        LinkFrame linkFrame = createPacket(CMD_QUERY_BASE, (short) 6);
        linkFrame.writeString(paramString);
        return linkFrame;
    }

    public int getAuthResultCode(LinkFrame aPacket) {
        return checkResultCode(aPacket);
    }

    public LinkFrame createLogout() {
        return createPacket(CMD_LINK_CHECK, (short) 4);
    }

    public LinkFrame createAuthVerify(String passMd5) {
        LinkFrame linkFrame;
        // A null passMd5 returns null instead of a frame, so callers must check the result before
        // sending it.
        if(passMd5 == null) {
            System.out.println("[getAuthVerifyPass] String::aPassMD5 should not be null!");
            linkFrame = null;
        } else {
            linkFrame = createPacket(CMD_LOGIN, (short) 1);
            linkFrame.writeString(passMd5);
        }

        return linkFrame;
    }

    public int getPushResultCode(LinkFrame aPacket) {
        return checkResultCode(aPacket);
    }

    public LinkFrame createKickoutRequest() {
        return createPacket(CMD_LOGIN, (short) 3);
    }

    /**
     * Uses the same gating as parseLinkHeartBeatInterval: -1 for a null or non-OK frame, otherwise
     * the first int of the body.
     */
    public int parseAuthKickout(LinkFrame aPacket) throws EOFException
    {
        int resultCode = -1;
        if(checkResultCode(aPacket) == RESULT_OK_CODE) {
            resultCode = aPacket.readInt();
        } else {
            System.out.println("[parseAuthKickout] Packet::rev error!");
        }
        return resultCode;
    }

    public synchronized short getState() {
        return currentState;
    }

    public LinkFrame extractPayload(LinkFrame aPacket) {
        LinkFrame aFrame;
        ByteBuffer aBuffer;
        // Skips a leading string and int, then wraps everything between the read and write
        // positions in a new frame. For example, with the write position at 40 and the read
        // position at 12 after the skip, 28 bytes are copied. A truncated buffer or a bad string
        // encoding prints a stack trace and yields null.
        aBuffer = aPacket.getBuffer();
        try {
            aBuffer.readString();
            aBuffer.readInt();
            byte[] aBuf = aBuffer.peekBytes(aBuffer.getReadPos(), aBuffer.getWritePos() - aBuffer.getReadPos());
            aFrame = LinkFrame.fromBytes(aBuf);
            return aFrame;
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String parseGenPush(LinkFrame aFrame) throws EOFException, UnsupportedEncodingException {
        String message = null;
        // Returns null rather than throwing when the result is not OK; otherwise decodes the body
        // with readUtf, whose exceptions propagate to the caller.
        if(checkResultCode(aFrame) == RESULT_OK_CODE) {
            message = aFrame.readUtf();
        } else {
            System.out.println("[parseGenPush] Packet::rev error!");
        }
        return message;
    }

}
