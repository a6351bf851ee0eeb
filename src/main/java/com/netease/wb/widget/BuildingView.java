/*
 * Builds a whole comment thread as a vertical stack: a header row with the last comment's author
 * and time, one BuildingFloor per comment plus an unfold row when the thread is folded, and a
 * footer with the last comment's source and a reply icon. bindFloors rebuilds every child from the
 * CommentThread on each call, and setFloors and markFloorDemolished both go through it. Each
 * floor's click and long-click handlers receive this view, the floor, its comment index and
 * whether it is the unfold row.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.CommentThread;
import com.netease.comment.OptionalStatus;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

/**
 * 负责楼内绘制的地方
 */
public class BuildingView extends LinearLayout {

	Context context;
	/**
	 * Paddings and spacings in dip, converted to pixels with DensityUtils when used.
	 */
	private final int paddingLeft = 14;
	private final int paddingTop = 14;
	private final int paddingRight = 14;
	private final int paddingBottom = 14;
	private final int smallSpacing = 8;
	private final int iconSpacing = 5;
	private LayoutInflater inflater;
	/**
	 * Thread last bound; markFloorDemolished edits it in place and binds it again.
	 */
	CommentThread floorGroup;
	/**
	 * Parent id from the last bindFloors; setFloors reuses it.
	 */
	int groupId = 0;
	public FloorActionListener listener;


	public BuildingView(Context context) {
		super(context);
		this.context = context;

		initLayout();
	}

	public BuildingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = (LayoutInflater)context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int top = DensityUtils.dipToPx(context, paddingTop);
		this.setPadding(DensityUtils.dipToPx(context, paddingLeft), top,
			DensityUtils.dipToPx(context, paddingRight),
			DensityUtils.dipToPx(context, paddingBottom));

	}

	/**
	 * A null thread returns without clearing, leaving the old floors shown. Otherwise all children
	 * are removed and rebuilt in order: header, floors, footer. The reply icon's tag reads the
	 * last comment, so comments must not be empty.
	 */
	public void bindFloors(int commentsParentId, CommentThread floorGroup) {
		if (floorGroup == null) {
			return;
		}

		removeAllViews();
		this.groupId = commentsParentId;
		this.floorGroup = floorGroup;

		int smallSpacing = DensityUtils.dipToPx(context, this.smallSpacing);

		//顶部显示最后一层的用户名称和时间
		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// A single-comment thread gets half the gap under the header.
		if (this.floorGroup.comments.length != 1) {
			topLayout.setPadding(0, 0, 0, smallSpacing);
		} else {
			topLayout.setPadding(0, 0, 0, smallSpacing / 2);
		}

		//用户名称
		final TextView nameView = new TextView(context);
		nameView.setTextAppearance(context, R.style.style_user);
		nameView.setLayoutParams(new LinearLayout.LayoutParams(0,
			LayoutParams.WRAP_CONTENT, 1.0F));
		nameView.setTextColor(SkinManager.getSkinColorStateList(context,
			R.color.text_user));

		//同时显示时间

		final TextView timeView = new TextView(context);
		timeView.setTextAppearance(context, R.style.style_time);
		timeView.setTextColor(SkinManager.getSkinColorStateList(context,
			R.color.building_text_time));


		topLayout.addView(nameView);
		topLayout.addView(timeView);

		this.addView(topLayout);
		//底部的来源和回复按钮
		LinearLayout bottomLayout = new LinearLayout(context);

		final TextView sourceView = new TextView(context);
		sourceView.setTextAppearance(context, R.style.style_time);
		sourceView.setTextColor(SkinManager.getSkinColorStateList(context,
			R.color.text_time));

		sourceView.setPadding(0, DensityUtils.dipToPx(context, iconSpacing), 0, 0);


		bottomLayout.addView(sourceView);



		//插入一个占位的view，让后面一个imageview向右

		bottomLayout.addView(new View(context), new LayoutParams(0,
			LayoutParams.FILL_PARENT, 1.0F));

		//显示最后一个回复图标 ，点击时会触发下面的事件
		ImageView reply = new ImageView(context);
		reply.setBackgroundResource(0);
		reply.setImageDrawable(SkinManager.getSkinDrawable(this.getContext(), R.drawable.button_reply_selector));
		int iconPadding = DensityUtils.dipToPx(context, iconSpacing);
		reply.setPadding(iconPadding * 2, iconPadding, 0, iconPadding);

		//设置tag
		reply.setTag(this.floorGroup.comments[this.floorGroup.comments.length - 1].status);

		//添加点击事件
		reply.setOnClickListener(new ReplyClickListener(this));
		bottomLayout.addView(reply, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 0.0F));

		int floors = 0;
		// A folded thread gets one extra row, the unfold floor at foldIndex, and the comments
		// after it move one row down.
		if (this.floorGroup.folded) {

			//有折叠的楼层时多加一层用于展开
			floors = this.floorGroup.comments.length + 1;

		} else {
			floors = this.floorGroup.comments.length;
		}

		for (int i = 0; i < floors; i++) {
			BuildingFloor view = (BuildingFloor)inflater.inflate(
				R.layout.buildingfloor, null);

			// The last row fills the header and footer. When the thread is folded, row i maps to
			// comment i - 1, because the unfold row sits before it.
			if (i == floors - 1) {
				//获取到楼的最后一层显示数据

				OptionalStatus data = null;
				if (this.floorGroup.folded) {
					data = this.floorGroup.comments[i - 1];
				} else {
					data = this.floorGroup.comments[i];
				}

				String text = data.status.user.name;

				// Header names over 20 weighted units are cut to 10 characters plus an ellipsis, a
				// looser limit than BuildingFloor.setName uses.
				if (CommonUtils.getWeightedLength(text) > 20) {

					text = text.substring(0, 10) + "...";
				}

				nameView.setText(text);
				timeView.setText(CommonUtils.formatRelativeTimeWithShortDate(
					context, data.status.createdAtMillis));


				String source = data.status.source;
				view.setEntry(data);

				if ((source != null) && (TextUtils.isEmpty(source) == false)) {
					sourceView.setVisibility(View.VISIBLE);
					sourceView.setText(getResources().getString(R.string.source_comefrom,
						source));
				} else {
					sourceView.setVisibility(View.GONE);
				}
			}



			// Row 0 always shows comment 0; a comment with flag type 4 shows a fixed notice
			// instead of its text.
			if (i == 0) {
				//设置第一个的样式

				view.initViews();
				view.setName(this.floorGroup.comments[i].status.user.name);
				view.setTime(this.floorGroup.comments[i].status.createdAtMillis);

				//设置楼层的位置 评论组的索引值 开放的索引值 楼层总数
				view.setPosition(0, floors, this.floorGroup.foldIndex,
					this.floorGroup.totalHeight);

				view.setEntry(this.floorGroup.comments[i]);

				if (this.floorGroup.comments[i].status.getFlagType() == 4) {
					view.setContent("当前楼层已被拆除");
				} else {
					view.setContent(this.floorGroup.comments[i].status.textWithoutLink);
				}
			} else if (i > 0 && this.floorGroup.folded) {
				view.initViews();
				view.setPosition(i, floors, this.floorGroup.foldIndex,
					this.floorGroup.totalHeight);


				// The unfold row gets no name, time or content, only STATE_EXPANDED; rows after it
				// read comment i - 1.
				if (i == this.floorGroup.foldIndex) {

					view.setState(BuildingFloor.STATE_EXPANDED);
				} else {
					int index = 0;
					if (i > this.floorGroup.foldIndex) {

						index = i - 1;
					} else {
						index = i;
					}
					view.setEntry(this.floorGroup.comments[index]);
					view.setName(this.floorGroup.comments[index].status.user.name);
					view.setTime(this.floorGroup.comments[index].status.createdAtMillis);
					if (this.floorGroup.comments[index].status.getFlagType() == 4) {
						view.setContent("当前楼层已被拆除");
					} else {
						view.setContent(this.floorGroup.comments[index].status.textWithoutLink);
					}

				}

			} else if (i > 0 && !this.floorGroup.folded) {

				// Unfolded threads map row i straight to comment i.
				view.initViews();
				view.setName(this.floorGroup.comments[i].status.user.name);
				view.setTime(this.floorGroup.comments[i].status.createdAtMillis);
				//设置楼层的位置 评论组的索引值 开放的索引值 楼层总数

				view.setPosition(i, floors, this.floorGroup.foldIndex,
					this.floorGroup.totalHeight);

				if (this.floorGroup.comments[i].status.getFlagType() == 4) {
					view.setContent("当前楼层已被拆除");
				} else {
					view.setContent(this.floorGroup.comments[i].status.textWithoutLink);
				}
				view.setEntry(this.floorGroup.comments[i]);

			}

			//折叠层之后的楼层对应的评论索引需要减一


			int commentIndex = 0;
			// Same row-to-comment mapping as above, handed to the click handlers.
			if (this.floorGroup.folded && i > this.floorGroup.foldIndex) {
				commentIndex = i - 1;
			} else {
				commentIndex = i;
			}

			//用来展开更多的回复列表
			boolean availableClick = true;
			// Only the unfold row of a folded thread is flagged for expanding.
			if (i == this.floorGroup.foldIndex && this.floorGroup.folded) {
				availableClick = true;
			} else {
				availableClick = false;
			}

			view.setOnClickListener(new BuildingClickListener(this, availableClick, view, commentIndex));
			view.setOnLongClickListener(new BuildingLongClickListener(this,
				availableClick, view, commentIndex));
			this.addView(view);
		}


		// Read before the footer is added, so the last child is still the final floor.
		BuildingFloor lastFloor = (BuildingFloor)this
			.getChildAt(this.getChildCount() - 1);

		//楼底层的点击事件（发布回复）

		topLayout.setOnClickListener(new LastFloorClickListener(this, lastFloor));
		topLayout.setOnLongClickListener(new LastFloorLongClickListener(this,
			lastFloor));

		//点击来源时回复本层楼

		sourceView.setOnClickListener(new TailClickListener(this, lastFloor));
		sourceView.setOnLongClickListener(new TailLongClickListener(this,
			lastFloor));

		this.addView(bottomLayout);


	}

	/**
	 * Rebinds with the previous groupId, which stays 0 until bindFloors first stores one.
	 */
	public void setFloors(CommentThread floors) {
		bindFloors(groupId, floors);
	}

	/**
	 * Overwrites the text of every comment equal to the floor's entry with the fixed notice, then
	 * rebuilds all floors. Because bindFloors shows textWithoutLink for comments without the flag,
	 * the notice appears whatever the flag is.
	 */
	public void markFloorDemolished(BuildingFloor v) {
		//如果这个楼已经被删除,那么直接替换成内容
		int count = floorGroup.comments.length;

		for (int i = 0; i < count; i++) {

			OptionalStatus f1 = floorGroup.comments[i];
			OptionalStatus f2 = v.getEntry();

			if (f1.equals(f2)) {

				floorGroup.comments[i].status.textWithoutLink = "当前楼层已被拆除";
			}


		}

		//重新绘制整个楼
		bindFloors(groupId, floorGroup);
	}

	public void setListener(FloorActionListener listener) {
		this.listener = listener;
	}

	/**
	 * True while any floor has loading set by showLoading and not yet cleared by hideLoading; the
	 * type check skips the header and footer rows.
	 */
	public boolean isLoading() {

		boolean result = false;

		for (int i = 0; i < this.getChildCount(); i++) {

			View view = this.getChildAt(i);

			if (view != null && view instanceof BuildingFloor) {

				BuildingFloor floor = (BuildingFloor)view;

				if (floor.loading) {

					result = true;
					break;
				}
			}
		}
		return result;
	}

	public CommentThread getFloorGroup() {
		return this.floorGroup;
	}

	public int getGroupId() {
		return this.groupId;
	}

	/**
	 * @return
	 */
	public boolean isEmpty() {

		// Also true before any thread is bound.
		return floorGroup == null || floorGroup.comments == null || floorGroup.comments.length <= 0;
	}


}
