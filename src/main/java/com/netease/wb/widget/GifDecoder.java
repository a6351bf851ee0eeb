/*
 * Decodes GIF data from a file path or a raw resource and hands finished frames as Bitmaps to a
 * GifFrameListener. startFileDecode and startResourceDecode run decodeFile or decodeResource on a
 * new thread in MODE_NORMAL, where each frame is rendered, paced by its delay and sent.
 * decodeFileSync and decodeResourceSync run on the caller's thread in MODE_FIRST_FRAME, which
 * skips pixel data so the pass only counts frames and sets isValid. Parsing follows the GIF
 * layout: header, logical screen and global palette, then a loop of extension and image blocks.
 * Image LZW data is expanded into indexBuffer and composited over the previous frame according to
 * its disposal method, and errors are recorded in status rather than thrown.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.netease.location.CommonUtils;
import com.netease.wb.image.DensityUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Class GifDecoder - Decodes a GIF file into one or more frames.
 * 
 */
public class GifDecoder {
    String TAG = "GifHelper";
    /**
     * Upper bound on LZW codes: GIF codes are at most 12 bits wide, so the tables hold 4096
     * entries.
     */
    private static final int MAX_STACK_SIZE = 4096;
    private static final int STATUS_FORMAT_ERROR = 1; // gif格式错误
    private static final int STATUS_OK = 0;
    private static final int STATUS_OPEN_ERROR = 2; // File not found
    /**
     * Single error flag for the whole pass; reader methods set it instead of throwing, and callers
     * check hasError after each step.
     */
    private int status = STATUS_OK;

    private InputStream inputStream;
    private GifFrame currentFrame;
    private Context context;
    private String filePath;
    private int resourceId;
    private GifFrameListener frameListener;
    private Thread decodeThread;
    /**
     * Set by cancel from another thread, and checked by the block loop and by the decode threads
     * before they restart.
     */
    boolean cancelled = false;
    private int width;
    private int height;
    /**
     * Set once a GIF signature is read and cleared when a pass finds exactly one frame, so the
     * sync methods return false for a still image.
     */
    private boolean isValid = false;

    /**
     * Frames read in the current pass; copied to frameCount when the block loop ends.
     */
    private int frameCounter;
    private int frameCount; // full frame count
    private boolean done = false;
    /**
     * Repeat budget used by the decode threads: -1 repeats forever, 0 stops, and a positive value
     * counts down by one per pass.
     */
    private int loopCount = -1;
    /**
     * Clock time at which the last frame was sent; 0 means none yet, so the first frame goes out
     * at once.
     */
    private long lastFrameTime;

    private boolean interlaced; // 是否隔行扫描
    private int pixelAspect; // 像素宽高比例
    private int lastX;
    private int lastY;
    private int lastWidth;
    private int lastHeight;
    private int[] globalColorTable; // global color table
    private int[] localColorTable; // local color table
    private int[] activeColorTable; // working color table
    private int backgroundColor; // background color
    private int lastBackgroundColor;
    private int backgroundIndex; // background color index

    private int frameX; // current image rectangle
    private int frameY;
    private int frameWidth;
    private int frameHeight;

    private int globalColorSize; // 全局映射表大小
    private int localColorSize; // 局部映射表大小
    private boolean hasGlobalColorTable; // global color table used
    private boolean hasLocalColorTable; // 是否有局部映射表
    private Bitmap lastBitmap = null; // previous frame
    private Bitmap frameBitmap; // current frame
    /**
     * Palette index for each pixel of the current frame, row-major with frameWidth columns; filled
     * by decodeImageData and read by renderFrame.
     */
    private byte[] indexBuffer;
    /**
     * prefix, suffix and pixelStack form the LZW string table: each code maps to a prefix code and
     * a last byte, and strings are unwound backwards onto pixelStack.
     */
    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    private final byte MODE_NORMAL = 0;
    private final byte MODE_FIRST_FRAME = 5;
    /**
     * MODE_FIRST_FRAME makes readFrame skip image data and rendering, so a pass only reads headers
     * and counts frames.
     */
    private byte decodeMode;

    /** ****************当前读取的数据块 */
    private byte[] blockBuffer = new byte[256];

    /** **************当前数据块的长度 */
    private int blockSize = 0;
    /**
     * Disposal code from the graphic control extension, with 0 mapped to 1; advanceState moves it
     * to lastDisposalMethod, where it decides how the next frame's canvas starts.
     */
    private int disposalMethod = 0;
    private int lastDisposalMethod = 0;
    private boolean hasTransparency = false;
    private int frameDelay = 0; // 当前帧播放时间(毫秒)
    private int transparentIndex; // transparent color index

    public GifDecoder(Context ct) {
        this.context = ct;
    }

    /**
     * 解码文件
     * <p>
     * 首先调用resetDecoder重置相应的参数以及数据
     */
    synchronized int decodeFile(String pathName) {
        filePath = pathName;
        // Resets size, palettes and LZW tables before opening, so values from a previous pass are
        // not reused.
        resetDecoder();
        try {
            inputStream = new FileInputStream(pathName);
        } catch (FileNotFoundException e) {
            status = STATUS_OPEN_ERROR;
            Log.e(TAG, "error:" + e.getMessage());
        }
        // Runs even when opening failed: each read on the missing stream throws and is caught, so
        // the header check fails and status carries an error.
        readHeader();
        if (!hasError()) {
            readContents();
            if (frameCounter == 1) { // 只有一帧，不是动态GIF
                isValid = false;
            }
            // Zero image blocks after a clean parse is treated as a format error.
            if (frameCounter <= 0) {
                status = GifDecoder.STATUS_FORMAT_ERROR;
            }
        }
        // On any error the listener still gets one frame, the file passed through
        // DensityUtils.decodeFile, so callers can receive a static image when it decodes that way.
        if (hasError() && frameListener != null) {
            try {
                frameListener.onFrameDecoded(frameListener.hashCode(),
                        DensityUtils.decodeFile(pathName, 0));
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "error:" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "error:" + e.getMessage());
            }
        }
        return status;
    }

    /**
     * 解码资源
     * <p>
     * 首先调用resetDecoder重置相应的参数以及数据
     */
    final synchronized int decodeResource(int id) {
        this.resourceId = id;
        resetDecoder();
        try {
            inputStream = context.getResources().openRawResource(resourceId);
        } catch (Resources.NotFoundException e) {
            status = STATUS_OPEN_ERROR;
            Log.e(TAG, "error:" + e.getMessage());
        }
        // Same flow as decodeFile; on error the fallback frame comes from
        // BitmapFactory.decodeResource.
        readHeader();
        if (!hasError()) {
            readContents();
            if (frameCounter == 1) { // 只有一帧，不是动态GIF
                isValid = false;
            }
            if (frameCounter <= 0) {
                status = GifDecoder.STATUS_FORMAT_ERROR;
            }
        }
        if (hasError() && frameListener != null) {
            try {
                frameListener.onFrameDecoded(frameListener.hashCode(),
                        BitmapFactory.decodeResource(context.getResources(), id));
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "error:" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "error:" + e.getMessage());
            }
        }
        return status;
    }

    final int getLoopCount() {
        return loopCount;
    }

    /**
     * Read color table as 256 RGB integer values
     * 
     * @param ncolors int number of colors to read
     * @return int array containing 256 colors (packed ARGB with full alpha)
     */
    private int[] readColorTable(int ncolors) {
        int size = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[size];
        int n = 0;
        try {
            n = inputStream.read(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A single read that returns fewer than 3×ncolors bytes counts as a format error and
        // leaves tab null.
        if (n < size) {
            status = STATUS_FORMAT_ERROR;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                // Packs each RGB triplet as opaque ARGB: bytes 0x10, 0x20, 0x30 give 0xff102030.
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * 将GIF帧数据解码成Bitmap
     * <p>
     * Creates new frame image from current data (and previous frames as
     * specified by their disposition codes).
     * 
     * 变量indexBuffer为读取到的每个像素点对应下面活动颜色表的序列号。 活动颜色表是下面的localColorTable或者globalColorTable
     */
    private void renderFrame() {
        int[] destData;
        try {
            // The whole logical screen is rebuilt for each frame, because a frame covers only its
            // own rectangle and the rest comes from the previous bitmap.
            destData = new int[width * height];
        } catch (java.lang.OutOfMemoryError e) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int pass = 1;
        int inc = 8;
        int iline = 0;
        int line;
        // The previous frame's disposal decides the starting canvas. With 1 the old frame is kept,
        // and with 2 it is kept but its rectangle is cleared. With 3 the canvas comes from
        // getLastBitmap, which returns that same previous frame. With 0, as for the first frame,
        // the canvas starts as all zeros.
        if (lastDisposalMethod > 0) {
            if (lastDisposalMethod == 3) {
                // 取回上一帧
                lastBitmap = getLastBitmap();
            }
            if (lastBitmap != null) {
                lastBitmap.getPixels(destData, 0, width, 0, 0, width, height);
                if (lastDisposalMethod == 2) { // Clear to background color
                    // 背景透明
                    int c = 0;
                    // The cleared area becomes 0 when the current frame declares transparency, and
                    // otherwise takes the background color that was in effect when the old frame
                    // was drawn.
                    if (!hasTransparency) {
                        c = lastBackgroundColor;
                    }
                    // Clips the old rectangle to the screen: rows past height stop the loop, and
                    // each row's run is cut at the end of its screen row.
                    for (int i = 0; i < lastHeight; i++) {
                        int row = lastY + i;
                        if (row >= height) {
                            break;
                        }
                        int n1 = row * width + lastX;
                        int n2 = n1 + lastWidth;
                        int rowEnd = (row + 1) * width;
                        if (n2 > rowEnd) {
                            n2 = rowEnd;
                        }
                        for (int k = n1; k < n2; k++) {
                            destData[k] = c;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < frameHeight; i++) {
            // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every
            // 4th from 2, and every 2nd from 1. For a frame 10 rows high the order is
            // 0,8,4,2,6,1,3,5,7,9.
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                    case 2:
                        iline = 4;
                        break;
                    case 3:
                        iline = 2;
                        inc = 4;
                        break;
                    case 4:
                        iline = 1;
                        inc = 2;
                        break;
                    }
                }
                line = iline;
                iline += inc;
            } else {
                line = i;
            }

            // Source row i lands on screen row line+frameY; rows below the screen are dropped.
            line += frameY;

            if (line < height) {
                int k = line * width;
                int dx = k + frameX; // start of line in dest
                int dlim = dx + frameWidth; // end of dest line
                // Cuts the run at the right screen edge: width 100, frameX 90 and frameWidth 20
                // write only 10 pixels, while sx still starts each source row at i×frameWidth.
                if ((k + width) < dlim) {
                    dlim = k + width; // past dest edge
                }
                int sx = i * frameWidth; // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination
                    int index = indexBuffer[sx++] & 0xff;
                    int c = activeColorTable[index];
                    // Color 0 is skipped, so transparent pixels, whose palette slot readFrame
                    // zeroed, let the previous canvas show through.
                    if (c != 0) {
                        destData[dx] = c;
                    }
                    dx++;
                }
            }
        }

        try {
            // RGB_565 has no alpha, so the final bitmap is opaque; transparency only matters while
            // compositing above.
            frameBitmap = Bitmap.createBitmap(destData, width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException e) {
            status = GifDecoder.STATUS_FORMAT_ERROR;
        }
    }

    private Bitmap getFrameBitmap() {
        return (currentFrame != null ? currentFrame.bitmap : null);
    }

    private Bitmap getLastBitmap() {
        return lastBitmap;
    }

    /**
     * Prepares a threaded pass by clearing cancellation, the frame count and the previous frame;
     * done is set true here and turned back to false by resetDecoder before parsing.
     */
    private void resetFrame() {
        frameCounter = 0;
        cancelled = false;
        done = true;
        lastBitmap = null;
    }

    /** 解码读取用于生成Bitmap的Array索引 */
    private void decodeImageData() {
        // 以帧为单位读取帧的Array序列。设置Buffer长度为帧宽高之积
        long pixelCount = (long) frameWidth * frameHeight;
        // Guards the int cast: 65535×65535 is above Integer.MAX_VALUE and is rejected rather than
        // wrapping.
        if (pixelCount > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        int npix = (int) pixelCount;
        int datum, bits, code, old, first;
        int top, pi;
        // indexBuffer is reused across frames while it is large enough; only resetDecoder and
        // release null it.
        if ((indexBuffer == null) || (indexBuffer.length < npix)) {
            try {
                indexBuffer = new byte[npix]; // allocate new pixel array
            } catch (OutOfMemoryError e) {
                status = STATUS_FORMAT_ERROR;
                return;
            }
        }

        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }

        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }

        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }

        // The first byte of the image data is the LZW minimum code size; values above 11 would
        // make the first codes wider than the 12-bit table allows.
        int dataSize = readByte();
        if (dataSize < 0 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // Codes below clear are literal palette indices, clear resets the table, clear+1 ends the
        // data, and new strings start at clear+2. For example, dataSize 8 gives clear 256, end
        // 257, first free code 258 and 9-bit codes.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int avaliable = clear + 2;
        old = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (code = 0; code < clear; code++) {
            prefix[code] = 0; // XXX ArrayIndexOutOfBoundsException
            suffix[code] = (byte) code;
        }

        int bufferLength = 0;
        int bufferIndex = 0;
        datum = bits = first = pi = top = 0;
        for (int i = 0; i < npix;) {
            // top is the number of pixels still queued on pixelStack; a new code is read only once
            // the stack is empty.
            if (top == 0) {
                if (bits < codeSize) {
                    // 如果bits小于code-size，读取新的字符并累加bits，直到bits >= code-size
                    if (bufferLength == 0) {
                        bufferLength = readBlock();
                        // A zero-length or missing sub-block ends the data early; pixels not yet
                        // filled are zeroed after the loop.
                        if (bufferLength <= 0) {
                            break;
                        }
                        bufferIndex = 0;
                    }

                    // Each new byte is added above the bits already held, so codes are taken least
                    // significant bit first, as GIF packs them.
                    datum += (blockBuffer[bufferIndex] & 0xff) << bits;
                    bits += 8;
                    bufferIndex++;
                    bufferLength--;
                    continue;
                }

                // 取得从stream中读取的字符的最低的code-size位
                code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // 解码code
                if (code > avaliable || code == endOfInformation) {
                    // Stops on the end code, or on a code beyond the next free slot, which the
                    // table cannot yet hold.
                    break;
                }

                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1; // clear code
                    avaliable = clear + 2;
                    old = -1;
                    continue;
                }

                // The first code after a clear is output directly and becomes the previous code
                // without adding a table entry.
                if (old == -1) {
                    pixelStack[top++] = suffix[code];
                    old = code;
                    first = code;
                    continue;
                }

                int in = code;
                // A code equal to the next free slot means the new string is the previous string
                // plus its own first byte, so first is pushed now and the previous string is
                // unwound.
                if (code == avaliable) {
                    pixelStack[top++] = (byte) first;
                    code = old;
                }

                // Walks the prefix chain, pushing last bytes in reverse so they pop out in order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }

                first = suffix[code] & 0xff;
                // 将上面解码得到的字节组合添加到code表中
                if (avaliable >= MAX_STACK_SIZE) {
                    break;
                }

                pixelStack[top++] = (byte) first;
                // The new entry is the previous string followed by the first byte of the current
                // string.
                prefix[avaliable] = (short) old;
                suffix[avaliable] = (byte) first;
                avaliable++;
                // Widens codes once the next free code passes the current mask: with 9-bit codes,
                // reaching 512 makes codeSize 10 and codeMask 1023, and widening stops at 12 bits.
                if ((avaliable & codeMask) == 0 && (avaliable < MAX_STACK_SIZE)) {
                    codeSize++;
                    codeMask += avaliable;
                }

                old = in;
            }
            // Each step pops one index into indexBuffer, so one code can fill several pixels
            // across iterations.
            top--;
            indexBuffer[pi] = pixelStack[top];
            i++;
            pi++;
        }

        for (int i = pi; i < npix; i++) {
            indexBuffer[i] = 0; // clear missing pixels
        }
    }

    final boolean hasError() {
        return status != STATUS_OK;
    }

    /** 每次调用开始解析GIF都需要先调用本函数来重置相应的变量值 */
    private void resetDecoder() {
        status = GifDecoder.STATUS_OK;
        frameCounter = 0;
        globalColorTable = null;
        localColorTable = null;
        done = false;
        width = 0;
        height = 0;
        // Dropping the LZW tables and pixel buffer makes decodeImageData allocate them again for
        // the next frame.
        indexBuffer = null;
        prefix = null;
        suffix = null;
        pixelStack = null;
    }

    /** Reads next 8-bit value from input stream */
    private int readByte() {
        int curByte = 0;
        try {
            // End of stream returns -1 without setting an error; only a thrown exception,
            // including the one from a null stream, sets status.
            curByte = inputStream.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }

    /**
     * Reads next variable length block from input.
     * 
     * @return number of bytes stored in "buffer"
     */
    private int readBlock() {
        // A sub-block is a length byte followed by that many data bytes. The inner loop reads
        // until all the bytes arrive or the stream ends, and a short block sets a format error. A
        // length of 0 or -1 returns 0.
        blockSize = readByte(); // get length of then bytes
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = inputStream.read(blockBuffer, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = GifDecoder.STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }

    /** 处理有效的GIF数据源 Main file parser. */
    private void readContents() {
        // read GIF file content blocks
        while (!done && !hasError() && (!cancelled)) {
            // Each block starts with one identifier byte; the -1 returned at end of stream falls
            // to default and sets a format error.
            int id = readByte();
            switch (id) {
            case 0x2C: // image separator
                readFrame();
                if (hasError()) {
                    break;
                }
                frameCounter++;
                if (decodeMode == MODE_NORMAL) { // 方法内部有wait
                    sendFrame();
                }
                break;
            case 0x21: // extension
                id = readByte();
                switch (id) {
                case 0xf9: // graphics control extension
                    // 获得下一帧的停留时间，透明颜色索引，透明标志位FLAG，以及下一帧绘制的类型
                    readGraphicControl();
                    break;
                case 0xff: // application extension
                    readBlock();
                    String app = "";
                    // The first 11 bytes of the first sub-block name the application; one
                    // identifier selects readNetscapeExt, and any other application block is
                    // skipped.
                    for (int i = 0; i < 11; i++) {
                        app += (char) blockBuffer[i];
                    }

                    if (app.equals("NETSCAPE2.0")) {
                        readNetscapeExt();
                    } else {
                        skipBlocks(); // don't care
                    }
                    break;
                default: // uninteresting extension
                    skipBlocks();
                    break;
                }
                break;
            case 0x3b: // terminator
                done = true;
                break;
            case 0x00: // bad byte, but keep going and see what happens
                break;
            default:
                status = GifDecoder.STATUS_FORMAT_ERROR;
            }
        }
        // After the last frame the thread waits for that frame's delay, or 100 ms when it has
        // none, so the final frame stays up before a loop restarts; cancel's notify ends the wait
        // early.
        if ((!(hasError()) && (currentFrame != null))) {
            synchronized (currentFrame) {
                try {
                    currentFrame.wait((currentFrame.delay > 0) ? currentFrame.delay : 100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        frameCount = frameCounter;
    }

    private void sendFrame() {
        // Paces frames: if nothing was sent yet, or at least the frame's delay has passed since
        // the last send, the frame goes out now. Otherwise the thread waits for the remaining
        // time: a 100 ms delay with 30 ms elapsed gives a 70 ms wait, which cancel can cut short.
        long tr = System.currentTimeMillis() - lastFrameTime;
        if (((lastFrameTime == 0) || (tr >= currentFrame.delay)) && frameListener != null) {
            frameListener.onFrameDecoded(frameListener.hashCode(), getFrameBitmap());
            lastFrameTime = System.currentTimeMillis();
        } else {
            synchronized (currentFrame) {
                try {
                    currentFrame.wait(currentFrame.delay - tr);
                    frameListener.onFrameDecoded(frameListener.hashCode(), getFrameBitmap());
                    lastFrameTime = System.currentTimeMillis();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void readGraphicControl() {
        // Skips the block-size byte; the packed byte carries the disposal method in bits 2-4 and
        // the transparency flag in bit 0.
        readByte();
        int packedField = readByte();

        disposalMethod = (packedField & 0x1c) >> 2;
        if (disposalMethod == 0) {
            disposalMethod = 1;
        }
        hasTransparency = (packedField & 1) != 0;
        // The delay is stored in hundredths of a second, so 5 becomes 50 ms.
        frameDelay = readShort() * 10;
        transparentIndex = readByte();
        // Consumes the block terminator.
        readByte();
    }

    /**
     * 读取文件头，有用数据为宽高、颜色表和颜色表大小等 Reads GIF file header information.
     */
    private void readHeader() {
        // Six bytes hold the signature and version; only the GIF prefix is checked, so any version
        // passes.
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }

        if (!id.startsWith("GIF")) {
            status = GifDecoder.STATUS_FORMAT_ERROR;
            return;
        }

        isValid = true;
        readLogicalScreen();
        // 把全局映射表转换成RGB，存储在globalColorTable中
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorSize);
            // The background index is used only when it falls inside the table; otherwise
            // backgroundColor keeps its earlier value.
            if (globalColorTable != null && backgroundIndex >= 0 && backgroundIndex < globalColorTable.length) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

    /** Reads next frame image */
    private void readFrame() {
        frameX = readShort(); // (sub)image position & size
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packedField = readByte();

        // readShort returns a negative value when a byte came back as -1 at end of stream, so this
        // check also catches truncated descriptors.
        if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        hasLocalColorTable = (packedField & 0x80) != 0; // 1 - local color table
        // 2 - interlace
        interlaced = (packedField & 0x40) != 0;
        // 3 - sort
        // 4-5 - reserved
        localColorSize = 2 << (packedField & 0x07); // 6-8 - local color table
        // size

        if (hasLocalColorTable) {
            // read table
            localColorTable = readColorTable(localColorSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // 背景色索引即透明色索引时，背景色设为透明
            if (backgroundIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }

        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int save = 0;
        // The transparent slot is zeroed in the palette for this frame only, so renderFrame skips
        // those pixels. The saved color is put back after rendering, because the global table is
        // shared by later frames.
        boolean transparentInTable = hasTransparency && transparentIndex >= 0
                && transparentIndex < activeColorTable.length;
        if (transparentInTable) {
            save = activeColorTable[transparentIndex];
            // set transparent color if specified
            activeColorTable[transparentIndex] = 0;
        }

        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
        }

        if (hasError()) {
            return;
        }

        if (decodeMode == MODE_FIRST_FRAME) {
            readByte(); // 只取首帧信息时不解码图像数据
        } else {
            decodeImageData();
        }

        // Consumes the rest of the image data up to its zero-length terminator; in
        // MODE_FIRST_FRAME that is all of it after the code-size byte read above.
        skipBlocks();

        if (hasError() || (decodeMode == MODE_FIRST_FRAME)) {
            return;
        }

        // The logical screen size must be positive, and its pixel count must fit an int, before
        // the full-screen canvas is allocated.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        try {
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        renderFrame();
        // The delay captured here is what sendFrame and the end-of-stream wait use.
        currentFrame = new GifFrame(this, frameBitmap, frameDelay, true);

        if (transparentInTable) {
            activeColorTable[transparentIndex] = save;
        }

        // Must run after rendering, since renderFrame reads the previous frame's last* fields and
        // advanceState overwrites them.
        advanceState();
    }

    /** Reads Logical Screen Descriptor */
    private void readLogicalScreen() {
        // The logical screen fields follow the six-byte signature: 2-byte width and height (least
        // significant byte first), a packed flags byte, the background index and the aspect byte.
        width = readShort(); // logical screen size
        height = readShort();
        int packedField = readByte();
        hasGlobalColorTable = (packedField & 0x80) != 0; // 1 : global color
        // 3 bits: color resolution 4:sort flag
        globalColorSize = 2 << (packedField & 7); // 6-8 : global color table size
        backgroundIndex = readByte(); // background color index
        pixelAspect = readByte(); // pixel aspect ratio
    }

    /** Reads Netscape extenstion; the iteration count is read but not used */
    private void readNetscapeExt() {
        do {
            readBlock();
            if (blockBuffer[0] == 1) {
                // loop count sub-block
                int b1 = ((int) blockBuffer[1]) & 0xff;
                int b2 = ((int) blockBuffer[2]) & 0xff;
            }
        } while ((blockSize > 0) && !hasError());
    }

    /** Reads next 16-bit value, LSB first */
    private int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    /**
     * 一帧解码完成后调用，保存本帧信息供下一帧使用，并重置帧相关的变量
     */
    private void advanceState() {
        lastDisposalMethod = disposalMethod;
        lastX = frameX;
        lastY = frameY;
        lastWidth = frameWidth;
        lastHeight = frameHeight;
        lastBitmap = frameBitmap;
        lastBackgroundColor = backgroundColor;
        // Per-frame controls go back to defaults, so a frame without its own graphic control
        // extension gets no transparency and no delay.
        disposalMethod = 0;
        hasTransparency = false;
        frameDelay = 0;
        localColorTable = null;
    }

    /** Skips variable length blocks up to and including next zero length block. */
    private void skipBlocks() {
        // Also ends on the -1 from a finished stream, because blockSize is then not positive.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * 关闭输入流并释放各变量所占内存空间。 在一次GIF文件解码完后调用
     */
    final void release() {
        // Keeps width, height, frame counts, status and loop count, so the decode threads can
        // still check hasError and getLoopCount afterwards.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        inputStream = null;
        globalColorTable = null;
        localColorTable = null;
        activeColorTable = null;
        lastBitmap = null;
        prefix = null;
        suffix = null;
        pixelStack = null;
        indexBuffer = null;
        currentFrame = null;
    }

    public int getWidth() {
        return width;
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public void setFrameListener(GifFrameListener listener) {
        frameListener = listener;
    }

    /**
     * Paths that CommonUtils.isEmpty rejects are ignored, while a missing listener throws before
     * any thread starts. Each call starts a new thread, and that thread calls this method again to
     * loop.
     */
    public void startFileDecode(String pathName) {
        if (CommonUtils.isEmpty(pathName)) {
            return;
        }

        if (frameListener == null) {
            throw new IllegalStateException("you must set IGifNextFrame interface first");
        }
        decodeMode = MODE_NORMAL;
        resetFrame();
        decodeThread = new GifFileDecodeThread(this, pathName);
        decodeThread.start();
    }

    public int getHeight() {
        return height;
    }

    public void startResourceDecode(int id) {
        if (frameListener == null) {
            throw new IllegalStateException("you must set IGifNextFrame interface first");
        }
        decodeMode = MODE_NORMAL;
        resetFrame();
        decodeThread = new GifResourceDecodeThread(this, id);
        decodeThread.start();
    }

    public boolean decodeFileSync(String pathName) {
        if (CommonUtils.isEmpty(pathName)) {
            return false;
        }
        // Runs on the caller's thread with no pixel decoding. The result is isValid: set by a GIF
        // signature and cleared when exactly one frame is found. Width, height and getFrameCount
        // are available afterwards.
        decodeMode = MODE_FIRST_FRAME;
        decodeFile(pathName);

        return isValid;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public boolean decodeResourceSync(int id) {
        decodeMode = MODE_FIRST_FRAME;
        decodeResource(id);
        return isValid;
    }

    /**
     * Wakes a thread waiting on the current frame's monitor, then raises the flag; a woken
     * sendFrame still delivers its frame, and the block loop stops at its next check.
     */
    public void cancel() {
        if (currentFrame != null) {
            synchronized (currentFrame) {
                try {
                    currentFrame.notify();
                } catch (IllegalMonitorStateException e) {
                }
            }
        }
        this.cancelled = true;
    }

}
