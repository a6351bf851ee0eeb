/*
 * Renders one floor of a nested comment thread: normally a row with an index, user name, time and
 * text, and for the folded gap a single unfold button with a loading strip. A caller runs
 * initViews after inflation, then setPosition and the content setters or setState. Later,
 * dispatchDraw reads position, total, lastPosition and state to draw stacked frame lines, with
 * fewer levels the further a floor sits from the top. Each draw also resets padding so the
 * children sit inside the innermost frame, and the setPadding override reveals the text views that
 * initViews left invisible.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.OptionalStatus;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

public class BuildingFloor extends LinearLayout {

	//楼层的总数
	public int floorCount;

	//最多绘制的嵌套线条数
	private int lineLimit = 5;

	Context context;

	//显示block
	TextView buttonView;

	//	显示内容属性
	private RichTextView contentView;
	private TextView nameView;
	private TextView timeView;

	public static final int STATE_COLLAPSED = 0;
	public static final int STATE_EXPANDED = 1;
	/**
	 * Starts as STATE_COLLAPSED; showLoading and dispatchDraw both check for STATE_EXPANDED.
	 */
	private int state = 0;
	private TextView indexView;
	public String content;

	/**
	 * 1-based row after setPosition, shifted down by one past the fold row; 0 until set.
	 */
	public int position = 0;
	public int total = 0;
	/**
	 * 1-based position of the fold row, or 0 when setPosition received -1.
	 */
	private int lastPosition;

	/**
	 * Outer insets from setPaddingValues; dispatchDraw draws frames inside them and feeds them
	 * back into setPadding.
	 */
	private int topPadding;

	private int bottomPadding;

	private int leftPadding;

	private int rightPadding;

	/**
	 * Frame bounds, recomputed on every draw from the view size minus the outer insets.
	 */
	private int drawLeft;

	private int drawRight;

	private int drawTop;

	private int drawBottom;

	/**
	 * Gap between nested frames in dip, converted to pixels once into lineSpacing by each
	 * constructor.
	 */
	private float density = 2.6666667F;

	private String indexText;

	private LinearLayout normalLayout;

	/**
	 * Once setIndexText runs, dispatchDraw keeps showing indexText instead of the computed number.
	 */
	private boolean indexOverridden = false;

	private LinearLayout loadingLayout;

	private TextView waitingView;

	/**
	 * Read by BuildingView.isLoading; showLoading sets it even when the loading strip is not
	 * shown.
	 */
	public boolean loading = false;

	private OptionalStatus entry;

	public long time;

	public String sourceText;

	private int lineSpacing;

	public BuildingFloor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		lineSpacing = DensityUtils.dipToPx(this.context, density);
	}

	public BuildingFloor(Context context) {
		super(context);
		this.context = context;
		lineSpacing = DensityUtils.dipToPx(this.context, density);
	}

	/**
	 * Must run before the other setters, which use the views found here. Index, content, name and
	 * time start INVISIBLE and only become visible when setPadding runs, which dispatchDraw does
	 * for every framed or closing floor.
	 */
	public void initViews() {

		indexView = (TextView)findViewById(R.id.index);
		indexView.setVisibility(View.INVISIBLE);
		indexView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));

		normalLayout = (LinearLayout)findViewById(R.id.normal);
		//显示的文字
		contentView = (RichTextView)findViewById(R.id.content);
		contentView.setVisibility(View.INVISIBLE);
		contentView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));

		buttonView = (TextView)findViewById(R.id.button);
		buttonView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.building_hide_text));
		buttonView.setBackgroundColor(SkinManager.getSkinColor(context, R.color.extend_hided_floor_bg));
		setOnTouchListener(new FloorTouchListener(this));

		nameView = (TextView)findViewById(R.id.name);
		nameView.setVisibility(View.INVISIBLE);
		nameView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));

		timeView = (TextView)findViewById(R.id.time);
		timeView.setVisibility(View.INVISIBLE);
		timeView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.building_text_time));

		loadingLayout = (LinearLayout)findViewById(R.id.progress);
		loadingLayout.setBackgroundColor(SkinManager.getSkinColor(context, R.color.building_hide_text_loading_bg));

		waitingView = (TextView)findViewById(R.id.waiting_txt);
		waitingView.setText("楼层展开中");
		waitingView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.building_hide_text_loading));
	}


	/**
	 * STATE_COLLAPSED shows the normal content and hides the button; STATE_EXPANDED does the
	 * reverse and labels the button with the unfold text. Any other value is only stored.
	 */
	public void setState(int state) {
		this.state = state;
		//A.显示楼层内容  B.只显示展开按钮
		switch (state) {
			case STATE_COLLAPSED:
				buttonView.setVisibility(View.GONE);
				normalLayout.setVisibility(View.VISIBLE);
				break;
			case STATE_EXPANDED:
				normalLayout.setVisibility(View.GONE);
				buttonView.setVisibility(View.VISIBLE);
				buttonView.setText(R.string.unfold_floor);
				break;
		}
	}

	public void setPaddingValues(int left, int right, int top, int bottom) {
		this.leftPadding = left;
		this.rightPadding = right;
		this.topPadding = top;
		this.bottomPadding = bottom;
	}

	/**
	 * 显示时间 如果正在发送中 设置发送中 否则记录并显示该时间
	 * @param time
	 */
	public void setTime(long time) {
		// -1 marks a comment still being sent; the stored time is left unchanged in that case.
		if (time == -1) {
			timeView.setText("正在发送中...");
		} else {

			this.time = (time);
			timeView.setText(CommonUtils.formatRelativeTimeWithShortDate(
				context, time));
		}
	}

	/**
	 * 设置评论
	 * @param entry
	 */
	public void setEntry(OptionalStatus entry) {
		this.entry = entry;
	}


	//显示楼层中的文本内容
	public void setContent(String content) {
		this.content = content;
		contentView.setText(content);

	}

	/**
	 * Swaps the unfold button for the loading strip only on a floor in STATE_EXPANDED.
	 */
	public void showLoading() {
		loading = true;
		if (state == STATE_EXPANDED) {
			buttonView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Converts the zero-based row i and fold index to 1-based values. When a fold row exists, rows
	 * after it are renumbered down by one and total drops by one. Example: i = 3, total = 6,
	 * lastPosition = 2 gives lastPosition 3, position 4 > 3 so 3, and total 5.
	 */
	public void setPosition(int i, int total, int lastPosition, int floorCount) {

		position = i + 1;
		this.total = total;
		this.lastPosition = lastPosition + 1;

		// lastPosition is 0 here only when -1 was passed, meaning there is no fold row.
		if (this.lastPosition != 0) {
			if (position > this.lastPosition) {
				position = position - 1;
			}

			this.total = this.total - 1;
		}
		this.floorCount = floorCount;

	}

	public void setName(String name) {//显示用户名称
		if (name != null) {
			// Names over 14 weighted units are cut to their first 7 characters plus an ellipsis.
			if (CommonUtils.getWeightedLength(name) > 14) {
				name = name.substring(0, 7) + "...";
			}
			nameView.setText(name);
		}
	}


	/**
	 * Hides the loading strip without making the unfold button visible again.
	 */
	public void hideLoading() {
		loading = false;
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 覆盖重写 楼号
	 * @param string
	 */
	public void setIndexText(String string) {

		indexOverridden = true;
		indexText = string;
		indexView.setText(indexText);

	}

	/**
	 * 返回这个楼的评论实体
	 * @return
	 */
	public OptionalStatus getEntry() {
		return entry;
	}


	/**
	 * Draws the background and frame lines before the children, then sets padding so the children
	 * sit inside the frames. Floors strictly between 0 and total are framed, the floor where
	 * position equals total is the closing one and returns early, and position 0 with a nonzero
	 * total draws no frame.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int totalWidth = getWidth();
		int totalHeight = getHeight();

		/* Colored line outlines */
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(SkinManager.getSkinColor(context,
			R.color.building_line));

		Paint bgPaint = new Paint();
		bgPaint.setColor(SkinManager.getSkinColor(context,
			R.color.building_bg));

		drawLeft = 0 + leftPadding;
		drawTop = 0 + topPadding;
		drawRight = totalWidth - rightPadding;
		drawBottom = totalHeight - bottomPadding;

		/* Non-header, non-footer */
		if (position != 0 && position != total) {

			Rect newRect = new Rect(drawLeft, drawTop, drawRight, drawBottom);
			canvas.drawRect(newRect, bgPaint);

			/* Nested, first item */
			if (position == 1) {

				// The first floor opens every nested frame: total > lineLimit gives 6, otherwise
				// total, and lLinesToDraw - 1 frames are drawn, each inset by lineSpacing.
				// Example: total 3 draws frames 0 and 1, closes frame 1 with a bottom line, and
				// pads by 2 * lineSpacing.
				int lLinesToDraw = 0;
				if (total > lineLimit) {

					lLinesToDraw = lineLimit + 1;
				} else {

					lLinesToDraw = total;
				}

				/* Lines, extending to left/ right edges */
				for (int lLines = 0; lLines < lLinesToDraw - 1; lLines++) {
					canvas.drawLine(drawLeft + (lLines * lineSpacing), drawTop
						+ (lLines * lineSpacing), drawLeft + (lLines * lineSpacing),
						drawBottom, outlinePaint); /* left vertical line */
					canvas.drawLine(drawLeft + (lLines * lineSpacing), drawTop
						+ (lLines * lineSpacing), drawRight - (lLines * lineSpacing),
						drawTop + (lLines * lineSpacing), outlinePaint); /* top horizontal line */
					canvas.drawLine(drawRight - (lLines * lineSpacing) - 1, drawTop
						+ (lLines * lineSpacing), drawRight - (lLines * lineSpacing)
						- 1, drawBottom, outlinePaint); /* right vertical line */

					// Only the innermost frame gets a bottom line; the outer frames stay open
					// downward, where later floors draw side lines at the same offsets.
					if (lLinesToDraw - 2 == lLines) {
						canvas.drawLine(
							drawLeft + (lLines * lineSpacing),
							drawBottom - 1,
							drawRight - (lLines * lineSpacing),
							drawBottom - 1,
							outlinePaint); /* bottom horizontal line of the innermost frame */
					}
				}

				// Top padding grows only on this floor, since the frames start at its top edge.
				int paddingLineCount = lLinesToDraw - 1;
				/* Adjust padding */
				setPadding(drawLeft + (lineSpacing * paddingLineCount),
					drawTop + (lineSpacing * paddingLineCount),
					rightPadding + (lineSpacing * paddingLineCount),
					bottomPadding);

			} else if (position < lineLimit) {

				/* Nested, between first and lineLimit...  */

				int lLinesToDraw = 0;

				/* How many lines can we actually draw? */
				if (total > lineLimit) {
					/* A: Lots to draw and enough room to draw them. */
					lLinesToDraw = lineLimit + 2 - position;
				} else {
					/* B: Only as many as the remaining floors. */
					lLinesToDraw = (total - position) + 1;
				}

				/* SPECIAL CASE:
				 * Item is the last one, and it's the unfold button. */
				if ((position == lastPosition) && (state == STATE_EXPANDED)) {
					lLinesToDraw++;
				}

				/* Lines, extending to left/ right edges */
				for (int lLines = 0; lLines < lLinesToDraw - 1; lLines++) {
					// Middle floors draw only side lines, no top lines, for lLinesToDraw - 1
					// levels. Example: total 4 and position 2 give 4 - 2 + 1 = 3, so frames 0 and
					// 1 are drawn, with the bottom line on frame 1.
					canvas.drawLine(drawLeft + (lLines * lineSpacing), drawTop,
						drawLeft + (lLines * lineSpacing), drawBottom, outlinePaint); /* left vertical line */
					canvas.drawLine(drawRight - (lLines * lineSpacing) - 1,
						drawTop, drawRight - (lLines * lineSpacing) - 1,
						drawBottom, outlinePaint); /* right vertical line */

					if (lLinesToDraw - 2 == lLines) {
						canvas.drawLine(
							drawLeft + (lLines * lineSpacing),
							drawBottom - 1,
							drawRight - (lLines * lineSpacing),
							drawBottom - 1,
							outlinePaint); /* bottom horizontal line of the innermost frame */
					}

				}

				// Padding matches the offset of the innermost frame drawn (index lLinesToDraw -
				// 2); the top keeps drawTop.
				int paddingLineCount = lLinesToDraw - 2;
				/* Adjust padding */
				setPadding(drawLeft + (lineSpacing * paddingLineCount), drawTop,
					rightPadding + (lineSpacing * paddingLineCount),
					bottomPadding);

			} else if (position >= lineLimit) {
				/* Nested, above lineLimit...  */

				int lLinesToDraw = 0;

				/* How many lines can we actually draw? */
				if (total > lineLimit) {
					lLinesToDraw = 1;
				} else {
					lLinesToDraw = 1;
				}

				/* Lines, extending to left/ right edges */
				for (int lLines = 0; lLines < lLinesToDraw; lLines++) {

					// Floors at or beyond lineLimit draw one closed frame at the outer edge and
					// take no extra inset.
					canvas.drawLine(drawLeft + (lLines * lineSpacing), drawTop,
						drawLeft + (lLines * lineSpacing), drawBottom, outlinePaint); /* left vertical line */
					canvas.drawLine(drawRight - (lLines * lineSpacing) - 1,
						drawTop, drawRight - (lLines * lineSpacing) - 1,
						drawBottom, outlinePaint); /* right vertical line */

					if (0 == lLines) {
						canvas.drawLine(
							drawLeft + (lLines * lineSpacing),
							drawBottom - 1,
							drawRight - (lLines * lineSpacing),
							drawBottom - 1,
							outlinePaint); /* bottom horizontal line */
					}

				}

				int paddingLineCount = 0;
				/* Adjust padding */
				setPadding(drawLeft + (lineSpacing * paddingLineCount), drawTop,
					rightPadding + (lineSpacing * paddingLineCount),
					bottomPadding);

			}

		} else if (position == total) {

			/*
			 * The last item is drawn without nesting lines, unless it is
			 * the unfold button...
			 */
			int lLinesDrawn = 0;
			// The closing floor is framed only when it is also the fold row in STATE_EXPANDED;
			// otherwise it draws no background or lines.
			if ((position == lastPosition) && (state == STATE_EXPANDED)) {

				Rect newRect = new Rect(drawLeft, drawTop, drawRight,
					drawBottom);
				canvas.drawRect(newRect, bgPaint);

				canvas.drawLine(drawLeft, drawTop, drawLeft, drawBottom,
					outlinePaint); /* left vertical line */
				canvas.drawLine(drawRight - 1, drawTop, drawRight - 1,
					drawBottom, outlinePaint); /* right vertical line */
				canvas.drawLine(drawLeft, drawBottom - 1, drawRight,
					drawBottom - 1, outlinePaint); /* bottom horizontal line */
				lLinesDrawn++;
			}

			// With no frame drawn the factor is -1, so left and right padding shrink by one
			// lineSpacing; with one frame it is 0.
			setPadding(drawLeft + (lineSpacing * (lLinesDrawn - 1)),
				drawTop, rightPadding + (lineSpacing * (lLinesDrawn - 1)),
				bottomPadding);
			// These hides must follow setPadding, whose override makes index, name and time
			// visible again; the closing floor shows only its content.
			indexView.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			contentView.setPadding(3, 3, 0, 0);

			// Returning here skips the index update, so the closing floor never sets its index
			// number.
			super.dispatchDraw(canvas);

			return;
		}

		// Floors at or after the fold are numbered from the end of the thread. Example: floorCount
		// 20, total 5 and position 4 give 20 - 5 + 4 = 19; floors before the fold show position
		// itself.
		if (position >= lastPosition && lastPosition != 0) {

			indexView.setText(String.valueOf(floorCount - total + position));

		} else {

			indexView.setText(String.valueOf(position));
		}

		if (indexOverridden) {
			indexView.setText(indexText);
		}

		super.dispatchDraw(canvas);
	}


	/**
	 * Besides applying the padding, this reveals the index, content, name and time views; the null
	 * checks skip views that initViews has not yet found. Padding set during dispatchDraw moves
	 * the children only on a later layout pass.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		if (indexView != null)
			indexView.setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			nameView.setVisibility(View.VISIBLE);
		}
		if (timeView != null) {
			timeView.setVisibility(View.VISIBLE);
		}
	}



}
