/*
 * Shows the picture named by the intent's data, decoded and shrunk to fit a screen capped at 480
 * by 800, and lets the user pan and zoom it, turn it in 90-degree steps or pick an effect from a
 * row of thumbnails. onCreate runs initViews, initImage and bindClickListeners in that order,
 * because each later step uses views found by the earlier ones. onClick records rotation,
 * rotateDirection, selectedFilterView and filterIndexValue, then starts FilterSaveThread in the
 * background, and updateView refits the picture and closes the progress dialog. The done button
 * copies the temporary file to outputPath and returns its Uri with the effect or rotation code as
 * the intent action; delete returns ACTION_DELETE instead.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.image.zoom.ControlType;
import com.netease.wb.image.zoom.ImageZoomView;
import com.netease.wb.image.zoom.ZoomListener;
import com.netease.wb.image.zoom.ZoomModel;
import com.netease.wb.image.zoom.ZoomObservable;
import com.netease.wb.image.zoom.ZoomTouchListener;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.WeiboZoomControls;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import us.renbenix.androidsdk.PGImageSDK;

public class ImagePreviewActivity extends ActivityBase implements View.OnClickListener,
		ZoomListener {
	/**
	 * Only its length is read here: onClick accepts thumbnail tags 1 through 11 as effects and
	 * stores them as filterIndexValue 0 through 10.
	 */
	final static String[] FILTER_NAMES_C360 = {
			"C360_Enhance_Auto",
			"C360_Skin_Soft",
			"C360_LightColor_SweetRed",
			"C360_LightColor_LowSatGreen",
			"C360_LOMO_Film",
			"C360_Dream_Stand",
			"C360_LOMO_Recall",
			"C360_BW_Normal",
			"C360_Enhance_Night",
			"C360_Retro_Yellow",
			"C360_Sketch_Line" };
	
	/**
	 * Indexed by thumbnail tag minus one in getRotateParam, so tag 1 gives the first code; tag 0
	 * is the unfiltered picture and has no code.
	 */
	private static final String[] FILTER_EFFECT_CODES = {
		"Android.C360.EnhanceAuto",
		"Android.C360.SkinSoft",
		"Android.C360.SweetRed",
		"Android.C360.LowSatGreen",
		"Android.C360.LOMOFilm",
		"Android.C360.DreamStand",
		"Android.C360.LOMORecall",
		"Android.C360.BWNormal",
		"Android.C360.EnhanceNight",
		"Android.C360.RetroYellow",
		"Android.C360.SketchLine"
	};

	/**
	 * One thumbnail per entry of the filter_name string array, matched by position. Entry 0 is the
	 * unfiltered picture, so this array must be at least as long as that string array.
	 */
	private static final int[] FILTER_IMAGE_RES = {
		R.drawable.filter_yuantu,
		R.drawable.filter_zengqiang,
		R.drawable.filter_meifu,
		R.drawable.filter_tianmei,
		R.drawable.filter_danya,
		R.drawable.filter_dianying,
		R.drawable.filter_menghuan,
		R.drawable.filter_qianhuiyi,
		R.drawable.filter_heibai,
		R.drawable.filter_yejian,
		R.drawable.filter_jiyi,
		R.drawable.filter_shouhui
	};

	/**
	 * Set as the result intent's action for a delete. An edited picture's action is the effect or
	 * rotation code instead.
	 */
	public static final String ACTION_DELETE = "DELETE";

	/**
	 * Boolean extra: when true the delete button is shown; when false or absent it stays hidden.
	 */
	public static final String EXTRA_NOT_NEW = "not_new";
	/**
	 * Dialog id handled by onCreateDialog; any other id yields no dialog.
	 */
	private static final int DIALOG_CAMERA360 = 360;

	private TextView deleteButton, camera360Button;
	/**
	 * 图片的路径
	 */
	private Uri imageUri;
	/**
	 * Picture on screen. It is replaced on revert and released by releaseBitmap, so readers check
	 * isRecycled before using it.
	 */
	Bitmap bitmap;
	/**
	 * Capped in initImage, and read by scaleBitmapDown as the size limit.
	 */
	int screenWidth;
	int screenHeight;
	WeiboZoomControls zoomControls;

	private ZoomModel zoomModel;
	private ZoomTouchListener zoomTouchListener;
	ZoomObservable zoomObservable;
	ImageZoomView imageZoomView;
	private FrameLayout backgroundLayout;

	/** 写入sdcard的图片的路径 **/
	String outputPath;
	/**
	 * Only ever cleared here, in releaseResources.
	 */
	Bitmap cachedBitmap;
	/** 写入存储卡的临时文件的路径 **/
	String tempPath;
	/** 用于包裹滤镜图片的外层layout **/
	private LinearLayout filterLayout;
	/** 控制左右旋转方向的标记 */
	private int rotateDirection;
	/** 滤镜名称的数组 **/
	private String[] filterNames;

	/** 左旋转 右旋转 保存 取消 控制按钮 **/
	private TextView leftButton, rightButton, backButton, doneButton;
	private LinearLayout buttonLayout;
	private final String TAG = "ImagePreviewActivity";
	/**
	 * Reset to 1 when the user reverts to the unfiltered picture.
	 */
	float imageScale = 1;

	boolean finishing = false;

	/**
	 * Stored in rotateDirection, and in the selected thumbnail's tag when that tag is -1.
	 */
	private final int ROTATE_RIGHT_CODE = 98;
	/** 控制左旋转标记 */
	private final int ROTATE_LEFT_CODE = 99;
	/** 旋转的角度 **/
	int rotation = 0;

	/**
	 * -1 means no effect; otherwise it is the thumbnail tag minus one.
	 */
	int filterIndexValue = -1;

	/**
	 * Scale applied when the bitmap is rebuilt after running out of memory; each failed try
	 * multiplies it by 0.8.
	 */
	float scaleFactor = 1.0f;

	// apiKey from c360
	private String apiKey = "YOUR_C360_SDK_KEY";

	/**
	 * Finds the views and applies skinned backgrounds. initImage and bindClickListeners
	 * dereference these fields, so this must run first.
	 */
	private void initViews() {
		backgroundLayout = (FrameLayout) this
				.findViewById(R.id.view_image_background);
		backgroundLayout.setBackgroundColor(getResources().getColor(
				R.color.black));

		zoomControls = (WeiboZoomControls) this
				.findViewById(R.id.imageview_control);

		buttonLayout = (LinearLayout) this.findViewById(R.id.button_layout);
		buttonLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.image_pre_button_back));
		leftButton = (TextView) this.findViewById(R.id.button_left);
		leftButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.turn_left_selector));
		rightButton = (TextView) this.findViewById(R.id.button_right);
		rightButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.turn_right_selector));

		backButton = (TextView) this.findViewById(R.id.button_back);
		backButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.image_back));
		doneButton = (TextView) this.findViewById(R.id.button_done);
		doneButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.image_done));

		filterLayout = (LinearLayout) this.findViewById(R.id.filter_layout);

		deleteButton = (TextView) this.findViewById(R.id.button_delete);
		deleteButton.setBackgroundResource(R.drawable.deletephotoselector);

		camera360Button = (TextView) this.findViewById(R.id.camera360);
		camera360Button.setOnClickListener(new Camera360ClickListener(this));

	}

	private void initImage() {
		int index = 0;
		Display display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// 最大宽度480
		if (screenWidth > 480) {
			screenWidth = 480;
		}
		// Same cap idea for height: a 720 by 1280 display becomes 480 by 800.
		screenHeight = display.getHeight();
		if (screenHeight > 800) {
			screenHeight = 800;
		}

		// 判断是否新增文件
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The delete button is offered only when the caller sets EXTRA_NOT_NEW to true.
			boolean not_need_delete = extras.getBoolean(EXTRA_NOT_NEW);
			if (not_need_delete) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		// 原始图片的url路径
		imageUri = intent.getData();
		// tempPath is outputPath plus a suffix; the done button copies the temporary file to
		// outputPath when it exists.
		outputPath = ImageManager.getSdCardCachePath() + "/"
				+ SendBlogActivity.fileTimestamp + "_image_tobesend.png";
		tempPath = outputPath + "_tmp";

		// 根据win的宽度设置加载图片的分辨率
		if (bitmap == null) {
			// The longer capped side, e.g. 800 for 480 by 800.
			int maxPix = screenWidth > screenHeight ? screenWidth
					: screenHeight;
			// 将图片的宽高设置为 小于等于屏幕宽高中较大的一项
			bitmap = DensityUtils.decodeUri(this, imageUri, maxPix);
		}

		// Shrinks whatever was decoded so that both sides fit the caps.
		scaleBitmapDown();

		// 加载错误，返回
		if (null == bitmap) {
			this.finish();
		}
		// 初始化缩放层
		zoomModel = new ZoomModel();
		zoomObservable = zoomModel.getZoomObservable();

		resetZoomState();
		imageZoomView = (ImageZoomView) this
				.findViewById(R.id.imagezoomview_img);
		imageZoomView.setZoomObservable(zoomObservable);

		// Built here but attached to the view only in onResume, and detached again in onPause.
		zoomTouchListener = new ZoomTouchListener(this);
		zoomTouchListener.setControlType(ControlType.PAN);
		zoomTouchListener.setZoomModel(zoomModel);
		zoomTouchListener.setFlag(false);

		zoomModel.setAspect(imageZoomView.getAspect());

		zoomControls.setVisibility(View.GONE);

		if (bitmap != null) {
			imageZoomView.setImageBitmap(bitmap);
		}

		// 改变宽高的比例使其适应屏幕
		fitImageToView();
		setControlsVisible(true);
		zoomControls.setOnZoomInClickListener(zoomControlsClickListener);
		zoomControls.setOnZoomOutClickListener(zoomControlsLongListener);

		zoomControls.setZoomOutEnabled(false);

		// Each thumbnail's tag is its position, so tag 0 is the unfiltered picture and tag n
		// selects effect n-1.
		filterNames = getResources().getStringArray(R.array.filter_name);
		// 加载图片
		index = 0;
		for (String filterName : filterNames) {
			LinearLayout layout = new LinearLayout(this);// 外层layout
			layout.setOrientation(LinearLayout.VERTICAL);
			FrameLayout frameLayout = new FrameLayout(this);// imageview+高亮边框外层layout
			ImageView imageView = new ImageView(this);
			TextView textView = new TextView(this);
			ImageView imageview2 = new ImageView(this);// 选中图标
			// Child 0 is the thumbnail and child 1 the selection mark; highlightFilter finds them
			// by this order.
			frameLayout.addView(imageView);
			frameLayout.addView(imageview2);

			imageView.setImageResource(FILTER_IMAGE_RES[index]);
			textView.setText(filterName);
			textView.setTextColor(SkinManager.getSkinColor(this,
					R.color.text_reply));
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// onClick tells a thumbnail apart from the buttons by its parent being filterLayout.
			layout.setOnClickListener(this);
			layout.setTag(index);
			layout.addView(frameLayout);
			layout.addView(textView);
			layout.setPadding(2, 2, 2, 2);
			filterLayout.addView(layout);
			index++;
		}
	}

	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/** 释放位图资源 */
	private void releaseBitmap() {
		// The view drops its bitmap before the bitmap is recycled, so it never draws a recycled
		// bitmap.
		if (null != imageZoomView) {
			imageZoomView.setImageBitmap(null);
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	/** 重置缩放监听器数据 */
	private void resetZoomState() {
		// Centres the pan at 0.5, 0.5 with zoom 1 and notifies observers once, after all three are
		// set.
		zoomObservable.setPanX(0.5f);
		zoomObservable.setPanY(0.5f);
		zoomObservable.setZoom(1.0f);
		zoomObservable.notifyObservers();
	}

	/** 图片刚适配过屏幕，等待下一次缩放回调处理 */
	private boolean fitPending = false;

	/** 选择合适的位置和大小来显示图片 */
	private void fitImageToView() {
		if (null == bitmap) {
			return;
		}
		// Registering here makes onZoomChanged run when the observable changes.
		zoomObservable.setZoomListener(this);
		int displayW = this.getResources().getDisplayMetrics().widthPixels;
		int displayH = this.getResources().getDisplayMetrics().heightPixels;
		int pixelW = bitmap.getWidth();
		int pixelH = bitmap.getHeight();

		// A picture that fits the display in both sides is centred at zoom 1.
		if (pixelW <= displayW) {
			if (pixelH <= displayH) {
				zoomObservable.setPanX(0.5f);
				zoomObservable.setPanY(0.5f);
				zoomObservable.setZoom(1.0f);
			} else {
				// Taller than the display only: zoom is the height ratio and the pan is moved
				// towards the top. E.g. 400x1600 on 480x800 gives zoom 2 and panY 0.25.
				zoomObservable.setZoom(((float) pixelH) / displayH);
				zoomObservable.setPanX(0.5f);
				zoomObservable.setPanY(displayH * 0.5f / pixelH);
			}
		} else {
			if (pixelH <= displayH) {
				zoomObservable.setPanX(0.5f);
				zoomObservable.setPanY(0.5f);
				zoomObservable.setZoom(1.0f);
			} else {
				// Larger in both sides. When the width ratio is the smaller one it stays at zoom
				// 1. Otherwise, e.g. 600x2000 on 480x800 (0.8 against 0.4), zoom is 480/(0.4*600)
				// = 2 and panY is 0.2.
				if (((float) displayW) / pixelW <= ((float) displayH) / pixelH) {
					zoomObservable.setPanX(0.5f);
					zoomObservable.setPanY(0.5f);
					zoomObservable.setZoom(1.0f);
				} else {
					zoomObservable.setPanX(0.5f);
					zoomObservable.setPanY(displayH * 0.5f / pixelH);
					zoomObservable.setZoom(displayW
							/ (((float) displayH) / pixelH * pixelW));
				}
			}
		}
		// Tells the next onZoomChanged to apply its one-time small-picture zoom.
		fitPending = true;
		imageZoomView.invalidate();
	}

	/**
	 * Controls hide five seconds after they were last shown.
	 */
	private final long hideDelayMs = 5000L;
	/**
	 * One timer thread for the whole activity; onDestroy cancels it.
	 */
	private Timer hideTimer = new Timer();
	private TimerTask hideTask = null;

	private final int PROGRESS_MAX = 100;
	private final int MSG_SUCCESS = 0;
	private final int MSG_FAILED = 1;

	private void scheduleControlsHide() {
		// Only the latest show counts. A cancelled TimerTask cannot be scheduled again, so a new
		// one is made each time.
		if (hideTask != null) {
			hideTask.cancel();
		}
		hideTask = null;
		hideTask = new ControlsHideTask(this);
		hideTimer.schedule(hideTask, hideDelayMs);
	}

	/** 处理控制按钮的点击事件 */
	private View.OnClickListener zoomControlsClickListener = new ZoomControlsClickListener(
			this);

	/**
	 * 返回选中滤镜的效果代码，未选滤镜时返回旋转方向
	 **/
	private String getRotateParam() {
		String result = "";
		// With no effect chosen, the result is the last turn direction, or empty when the net
		// angle is a multiple of 360. E.g. two right turns give 180 and "right"; left then right
		// gives 0 and an empty result.
		if (selectedFilterView == null) {
			switch (rotateDirection) {
			case ROTATE_RIGHT_CODE:
				result = "right";
				break;
			case ROTATE_LEFT_CODE:
				result = "left";
				break;
			}
			// Java's % keeps the sign, but any multiple of 360, -360 included, gives 0.
			if ((rotation % 360) == 0) {
				result = "";
			}
		} else {
			// 使用滤镜
			int idx = (Integer) selectedFilterView.getTag();
			// E.g. tag 3 gives FILTER_EFFECT_CODES[2].
			result = FILTER_EFFECT_CODES[idx - 1];
		}
		return result;
	}

	/**
	 * Set as the zoom-out handler of zoomControls in initImage and again on revert.
	 */
	private View.OnClickListener zoomControlsLongListener = new ZoomControlsLongListener(
			this);

	/**
	 * 根据屏幕大小缩放图片的Bitmap对象
	 */
	private void scaleBitmapDown() {
		if (null != bitmap && !bitmap.isRecycled()) {
			int pixelW = bitmap.getWidth();
			int pixelH = bitmap.getHeight();

			float widthScale = ((float) screenWidth) / pixelW;
			float heightScale = ((float) screenHeight) / pixelH;

			Matrix matrix = new Matrix();
			// Shrinks only when a side exceeds its cap, and uses the smaller ratio for both axes
			// to keep the aspect. E.g. 960x1280 against 480x800 gives 0.5 and 0.625, so the result
			// is 480x640.
			if (widthScale < 1.0f || heightScale < 1.0f) {
				float s = (widthScale < heightScale) ? widthScale : heightScale;
				matrix.setScale(s, s);
				// On OutOfMemoryError the assignment never happens and the unscaled bitmap stays.
				try {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, pixelW, pixelH,
							matrix, true);
				} catch (OutOfMemoryError e) {
				}
			}
		}
	}

	/** 以淡入淡出动画显示或隐藏缩放控制按钮，显示后定时隐藏 */
	final void setControlsVisible(boolean visible) {
		if (zoomControls != null) {
			if (visible) {
				// Animates only on a real change of visibility, and each time the controls appear
				// the hide timer restarts.
				if (zoomControls.getVisibility() != View.VISIBLE) {
					AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
					animation.setDuration(500L);
					zoomControls.setAnimation(animation);
					zoomControls.setVisibility(View.VISIBLE);
					scheduleControlsHide();
				}
			} else if (zoomControls.getVisibility() != View.GONE) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
				animation.setDuration(500L);
				zoomControls.setAnimation(animation);
				zoomControls.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every finger-down anywhere in the window shows the controls again before normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setControlsVisible(true);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Reached from the back and delete buttons and from initImage when decoding fails. It removes
	 * the temporary file and drops both bitmap references before closing.
	 */
	@Override
	public void finish() {
		File file = new File(tempPath);// 默认路径
		if (file.exists()) {
			file.delete();
		}
		releaseBitmap();
		releaseResources();
		finishing = true;
		super.finish();
	}

	/**
	 * Buttons are matched by id first. Done, back and delete return at once; the turn buttons fall
	 * through to the background thread without entering the thumbnail block.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			showProgress("\u8bf7\u7a0d\u7b49...");
			// 标识左旋转
			rotateDirection = ROTATE_LEFT_CODE;
			// 当前选中滤镜不为空，并且当前旋转标志为无, 则充值旋转标志
			if (selectedFilterView != null
					&& ((Integer) selectedFilterView.getTag() == -1)) {
				selectedFilterView.setTag(ROTATE_LEFT_CODE);
			}
			// rotation builds up in ±90 steps without wrapping; getRotateParam tests it modulo
			// 360.
			rotation -= 90;
			break;
		case R.id.button_right:
			showProgress("\u8bf7\u7a0d\u7b49...");
			// 重置为右旋转标志
			rotateDirection = ROTATE_RIGHT_CODE;
			// 如果使用自定义滤镜，则按照当前是否是右旋转重置标志
			if (selectedFilterView != null
					&& ((Integer) selectedFilterView.getTag() == -1)) {
				selectedFilterView.setTag(ROTATE_RIGHT_CODE);
			}
			rotation += 90;
			break;
		case R.id.button_done:
			showProgress("\u8bf7\u7a0d\u7b49...");
			Intent intent = new Intent();
			File file = new File(tempPath);// 默认路径
			// The temporary file exists only if processing wrote one. Otherwise outputPath is
			// returned without a copy.
			if (file.exists()) {
				File outuputFile = new File(outputPath);// 输出路径
				// 复制默认路径场景到输出路径,删除默认缓存文件
				CommonUtils.copyFile(new File(tempPath), outuputFile);
				file.delete();
			}
			imageUri = Uri.fromFile(new File(outputPath));
			intent.setData(imageUri);
			// 将滤镜及旋转信息保存到action中
			intent.setAction(getRotateParam());
			setResult(RESULT_OK, intent);
			// The result is set now, and DoneDelayedFinish is posted to run 200 ms later on this
			// thread's looper.
			new Handler().postDelayed(new DoneDelayedFinish(this), 200);
			return;
		case R.id.button_back:
			this.finish();
			return;
		case R.id.button_delete:
			intent = new Intent();
			intent.setAction(ACTION_DELETE);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		// Thumbnails are the only views here whose parent is filterLayout.
		if ((v.getParent()).equals(filterLayout)) {
			selectedFilterView = v;
			showProgress("\u8bf7\u7a0d\u7b49...");
			// Tag 0 reverts to the unfiltered picture: it decodes again from imageUri, clears
			// rotation and effect, deletes the temporary file and returns without starting the
			// thread.
			switch ((Integer) v.getTag()) {
			// 原始图片
			case 0:
				selectedFilterView = null;
				int maxPix = screenWidth > screenHeight ? screenWidth
						: screenHeight;
				bitmap = DensityUtils.decodeUri(this, imageUri, maxPix);
				rotation = 0;
				filterIndexValue = -1;
				scaleBitmapDown();
				imageScale = 1;
				resetZoomState();
				zoomControls.setVisibility(View.GONE);
				if (null != bitmap) {
					imageZoomView.setImageBitmap(bitmap);
				}
				fitImageToView();
				setControlsVisible(true);
				zoomControls.setOnZoomInClickListener(zoomControlsClickListener);
				zoomControls.setOnZoomOutClickListener(zoomControlsLongListener);
				zoomControls.setZoomOutEnabled(false);
				zoomControls.setZoomInEnabled(true);
				File file = new File(tempPath);// 默认路径
				if (file.exists()) {
					file.delete();
				}
				highlightFilter(0);
				new Handler().postDelayed(new ResetDelayedTask(this), 200);
				return;
			default:
				int tag = (Integer) v.getTag();
				// Tags outside 1..11 leave filterIndexValue unchanged. Adding one back in
				// highlightFilter turns the index into the tag again.
				if (tag > 0 && tag <= FILTER_NAMES_C360.length) {
					tag--;
					filterIndexValue = tag;
				}
				highlightFilter(filterIndexValue + 1);
			}
		}

		// 在后台线程中处理图片
		Thread saveThread = new FilterSaveThread(this);
		saveThread.start();
	}

	/** 选中的滤镜效果View */
	View selectedFilterView;

	/** 处理完成后按新的位图重新适配显示，并关闭进度框 */
	final void updateView() {
		// Refits for whatever bitmap is current, then closes the progress dialog opened when the
		// click began.
		fitImageToView();
		dismissProgress();
	}

	/** 释放滤镜处理时缓存的位图（后台线程可能仍在读取，故不回收只释放引用） */
	private void releaseResources() {
		cachedBitmap = null;
	}

	/** 高亮指定序号的滤镜，-1 视为原图 */
	private void highlightFilter(int rgb) {
		// -1 maps to tag 0, so at startup the unfiltered thumbnail is highlighted.
		if (rgb == -1) {
			rgb = 0;
		}

		for (int i = 0; i < filterLayout.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) filterLayout.getChildAt(i);
			// The tag is a boxed Integer and rgb is autoboxed, so equals compares values.
			if (layout.getTag().equals(rgb)) {
				FrameLayout frameLayout = (FrameLayout) layout.getChildAt(0);
				ImageView imageView = (ImageView) frameLayout.getChildAt(0);
				ImageView imageview2 = (ImageView) frameLayout.getChildAt(1);
				TextView textView = (TextView) layout.getChildAt(1);

				imageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
						R.drawable.title_btn_write_down));
				imageview2.setImageResource(R.drawable.lvjing_selected);
				textView.setTextColor(SkinManager.getSkinColor(this,
						R.color.white));
			} else {
				FrameLayout frameLayout = (FrameLayout) layout.getChildAt(0);
				ImageView imageView = (ImageView) frameLayout.getChildAt(0);
				ImageView imageview2 = (ImageView) frameLayout.getChildAt(1);
				TextView textView = (TextView) layout.getChildAt(1);

				imageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
						R.drawable.title_btn_write));
				imageview2.setImageBitmap(null);

				textView.setTextColor(SkinManager.getSkinColor(this, R.color.gray));
			}
		}
	}

	/**
	 * Built with this activity by ControlsHandlerCallback.
	 */
	Handler handler = new ControlsHandlerCallback(this);

	/**
	 * The layout must be set before initViews looks up its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_preview);

		this.disableTitle(true);
		// 初始化组件
		initViews();
		// 初始化图片、选择合适的位置和大小显示图片
		initImage();
		// 按钮事件监听器绑定
		bindClickListeners();

		// Marks the unfiltered thumbnail as selected at start.
		highlightFilter(-1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_CAMERA360:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getText(R.string.camera360_dialog_title));
			builder.setMessage(getText(R.string.camera360_dialog_body));
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.camera360_dialog_ok,
					new Camera360DialogListener(this));
			// A null listener on the negative button just dismisses the dialog.
			builder.setNegativeButton(R.string.camera360_dialog_cancel, null);
			dialog = builder.create();
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Timer.cancel drops any pending hide task, so none runs after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		hideTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Detaches touch handling and zoom observers and releases the SDK instance; onResume attaches
	 * the touch listener and creates the SDK instance again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		imageZoomView.setOnTouchListener(null);
		zoomObservable.deleteObservers();
		PGImageSDK.destoryInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because the view is found only in initImage.
		if (null != imageZoomView) {
			imageZoomView.setOnTouchListener(zoomTouchListener);
		}
		// 初始化c360 sdk
		PGImageSDK.createInstance(this, apiKey, null);
	}

	/**
	 * Applies the small-picture zoom once after a fit, then hands the bitmap to the view again on
	 * every change.
	 */
	@Override
	public void onZoomChanged() {
		if (null != bitmap && !bitmap.isRecycled()) {
			int imageWidth = imageZoomView.getWidth();
			int imageHeight = imageZoomView.getHeight();
			int pixelW = bitmap.getWidth();
			int pixelH = bitmap.getHeight();
			// Only when the picture is smaller than the view in both sides is zoom set to the
			// larger ratio. E.g. 240x400 in a 480x800 view gives 0.5 and 0.5, so zoom is 0.5.
			if(pixelW < imageWidth && pixelH < imageHeight) {
				if(fitPending) {
					fitPending = false;
					float s = ((float) pixelW) / imageWidth;
					float t = ((float) pixelH) / imageHeight;
					zoomObservable.setZoom(Math.max(s, t));
				}
			}
			imageZoomView.setImageBitmap(bitmap);
		}
		imageZoomView.invalidate();
	}

}
