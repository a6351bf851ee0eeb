/*
 * Exposes the native image library to Java as static methods, with no Java-side fields or state.
 * The methods fall into groups: SDK setup and release, EGL display and renderer setup, per-index
 * image inputs with start and end percents, readout of the made image as a JPEG file, screen copy,
 * buffer or preview, effect selection, and template loading and making. A parallel set of simple*
 * methods covers template loading, image input and output on its own.
 */
package us.renbenix.androidsdk;

import android.content.Context;

/**
 * Every method is a static native. The first use of this class loads the RenbenixImageSDK library,
 * and a load failure is thrown as an error at that point.
 */
public class PGGLDraw {

    static {
        //在jni加载库
        System.loadLibrary("RenbenixImageSDK");
    }

    //初始化
    public static final native void initAndroidSDK(Context mContext);

    //释放
    public static final native void releaseAndroidSDK();

    //测试函数
    public static final native void testFunction(byte[] buffer,int width,int height);

    //-----------------------------------------------------------------
    //创建EGLDisplay
    public static final native boolean createEGLDisplay();

    //取消EGLDisplay
    public static final native boolean destroyEGLDisplay();

    //初始化openGL效果的一些东西
    public static final native void initRenderer(String fontSourcePath,byte[] fratShader,int length);

    //暂停
    public static final native void renderPause();

    //重新启动
    public static final native void renderResume();

    //设置背景
    public static final native void setBackground(float r, float g, float b, float a);

    //=============================================================================
    //设置文件地址
    public static final native boolean setImagePath(int index,String imagePath,float startPercent,float endPercent);  //地址

    //清除已有索引图片
    public static final native void clearImage(int index);

    //设置Buffer数据
    public static final native boolean setImageARGB(int index,int[] rgba,int width,int height,float startPercent,float endPercent);

    /**
     * Takes the same index, size and start/end percent parameters as setImageARGB, but receives
     * the image as a YUV byte array. The native library returns the boolean result.
     */
    public static final native boolean setImageYUV(int index, byte[] yuvbyte, int width, int height, float startPercent, float endPercent);

    /**
     * Has a Java signature identical to setImageARGB: an int array named rgba plus width, height
     * and percents. At this level the two differ only by name.
     */
    public static final native boolean setImageRGBA(int index,int[] rgba,int width,int height,float startPercent,float endPercent);

    /**
     * Takes compressed JPEG bytes with an explicit byte count, jpegLength, and passes no width or
     * height.
     */
    public static final native boolean setImageJpeg(int index, byte[] jpegByte, int jpegLength, float startPercent, float endPercent);

    //=============================================================================
    //把制作好的图片写入文件
    public static final native boolean getMakedImage2JpegFile(String destPath,int jpegQuality);

    //把图片拷贝成BufferImage
    public static final native boolean getMakedImage2Screen(int x, int y, int WindowWidth, int WindowHeight, int MarginY);

    //获取图片的宽度
    public static final native int getMakedImage2BufferWidth();

    //获取图片高度
    public static final native int getMakedImage2BufferHeight();

    //获取图片buffer
    public static final native int[] getMakedImage2Buffer();

    //获取BufferPreview
    public static final native int[] getMakedImage2Preview(int scalePercent);

    //获取预览图的宽度
    public static final native int getMakedImage2PreviewWidth();

    //获取预览图的高度
    public static final native int getMakedImage2PreviewHeight();

    //=============================================================================
    //设置滤镜
    public static final native boolean setEffect(String effectName);

    //设置滤镜效果
    public static final native boolean setEffectParams(String key,String value);

    //=============================================================================
    //对图片进行的一些调整
    public static final native boolean adjustImage(int index,boolean crop,int ratio,float x,float y,float width,float height,boolean verticalFlip,boolean horizontalFlip,int rotateDegree);

    //设置制作类型
    public static final native boolean setMakeType(int type);

    //=============================================================================
    //加载模板
    public static final native boolean loadTemplate(String templatePath,String effectFolder);

    //是否加载
    public static final native boolean getTemplateLoadSuccess();

    /**
     * Returns an int with no arguments, so the result comes entirely from native state held by the
     * library.
     */
    public static final native int getTemplateWidth();

    /**
     * Takes no arguments and returns an int, like getTemplateWidth, so the value also comes from
     * native state.
     */
    public static final native int getTemplateHeight();

    //制作方法
    public static final native boolean make(int width,int height);

    //调整结果图片
    public static final native boolean adjustResultImage(boolean crop,int ratio,boolean verticalFlip,boolean horizontalFlip,int rotateDegree);

    //制作方法
    public static final native boolean make();

    //========================================================================================
    //简单模板加载方式
    public static final native boolean simpleLoadTemplate(String templatePath,String effectFolder);

    //是否加载模板成功
    public static final native boolean simpleLoadTemplateLoadSuccess();

    //开始
    public static final native boolean simpleBegin();

    //设置ARGB图片
    public static final native boolean simpleSetImageARGB(int index,int[] rgba,int width,int height,float startPercent,float endPercent);

    //设置Jpeg图片
    public static final native boolean simpleSetImageJpeg(int index,byte[] jpeg,int length,float startPercent,float endPercent);

    /**
     * Takes the same first four parameters as simpleMakedImage and adds exportWidth and
     * exportHeight. Here rgba and image are Strings, unlike the array parameters of the simple
     * setters.
     */
    public static final native boolean simpleMakedImageWithSize(int ratio,String rgba,String image,int maxPxl,int exportWidth,int exportHeight);

    /**
     * Takes a ratio, two Strings and a maxPxl int, and passes no explicit export size. The native
     * library returns the boolean result.
     */
    public static final native boolean simpleMakedImage(int ratio,String rgba,String image,int maxPxl);

    //结束
    public static final native boolean simpleEnd();

}
