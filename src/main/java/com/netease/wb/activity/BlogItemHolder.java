/*
 * Holds the views of one timeline list row and fills them from a Status. A caller creates the
 * holder, calls createView or reuseView to inflate or adopt the row and look up its child views,
 * then calls bindStatus (or bindSearchResult, which calls it) each time the row shows a new
 * status. Binding reapplies skin resources and sets the avatar, name, time, text, previews of the
 * status and of the post it quotes, counts, location and action buttons, choosing what is visible
 * from the list type and mode. Images load asynchronously through ImageManager; the callback
 * classes check each view's StringBuilder tag before drawing, and the click listener classes read
 * the Status or id stored in view tags.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;
import com.netease.wb.widget.RichTextView;
import com.netease.wb.widget.SpanClickInterceptor;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BlogItemHolder {

	View convertView;
	Context context;

	private LayoutInflater inflater;

	public LinearLayout cellTop;
	public RelativeLayout cellBottom;
	public ProfileImageView profileImage;
	public TextView userName;
	public ImageView locationCoord;
	public ImageView haveImage;
	public ImageView favoritesImage;
	public TextView time;
	public RichTextView blogStatus;
	public ImageView preimageStatus;
	public ImageView preimageIsGif;
	public RelativeLayout layoutPreimageIsGif;

	public LinearLayout layoutRoot;
	public RichTextView blogReply;
	public ImageView preimageRoot;
	public ImageView preimageRootIsGif;
	public RelativeLayout layoutPreimageRootIsGif;

	public LinearLayout layoutLocationAddress;
	public TextView address;
	public ImageView locationAddress;

	public TextView comment;
	public TextView retweet;
	public ImageView share;
	public ImageView quickRetweet;
	public TextView newItem;
	/**
	 * When false, bindStatus fetches the avatar only if preloadProfile returns true and a preview
	 * only if it is already in the memory cache; otherwise the placeholders stay.
	 */
	private boolean loadImages = true;
	/**
	 * Suffix handed to the SMS share listener, which strips it from the status text before
	 * sending.
	 */
	private String sourceTag;
	/**
	 * Consulted by showQuickRetweet for the search and favorite list types only.
	 */
	private boolean quickRetweetDisabled = false;
	/**
	 * Set by createView; bindStatus does nothing until the child views have been looked up.
	 */
	private boolean bound = false;

	public BlogItemHolder(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates the row layout only when no view is held yet, so after reuseView it just looks up
	 * children inside the given view. Every child field is reassigned on each call, and the view's
	 * tag is set to this holder so a list adapter can get it back from a recycled row.
	 */
	public View createView(ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.time_line_list_item, parent, false);
		}

		cellTop = (LinearLayout) convertView.findViewById(R.id.cell_top);

		profileImage = (ProfileImageView) convertView.findViewById(R.id.ImageProfile);
		userName = (TextView) convertView.findViewById(R.id.user_name);
		userName.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));

		locationCoord = (ImageView) convertView.findViewById(R.id.location_coord);
		locationCoord.setImageDrawable(CommonUtils.getDrawableById(context, R.drawable.location_coordinate));

		haveImage = (ImageView) convertView.findViewById(R.id.haveImage);
		favoritesImage = (ImageView) convertView.findViewById(R.id.favoritesimg);
		favoritesImage.setImageDrawable(CommonUtils.getDrawableById(context, R.drawable.favorited));
		time = (TextView) convertView.findViewById(R.id.time);

		blogStatus = (RichTextView) convertView.findViewById(R.id.blogStatus);
		preimageStatus = (ImageView) convertView.findViewById(R.id.preimage_statues);
		layoutPreimageIsGif = (RelativeLayout) convertView.findViewById(R.id.layout_preimage_isgif);
		preimageIsGif = (ImageView) convertView.findViewById(R.id.preimage_isgif);

		layoutRoot = (LinearLayout) convertView.findViewById(R.id.layout_root);
		blogReply = (RichTextView) convertView.findViewById(R.id.blogReply);
		preimageRoot = (ImageView) convertView.findViewById(R.id.preimage_root);
		preimageRootIsGif = (ImageView) convertView.findViewById(R.id.preimage_root_isgif);
		layoutPreimageRootIsGif = (RelativeLayout) convertView.findViewById(R.id.layout_preimage_root_isgif);

		layoutLocationAddress = (LinearLayout) convertView.findViewById(R.id.LocationAddress);
		address = (TextView) convertView.findViewById(R.id.adress);
		locationAddress = (ImageView) convertView.findViewById(R.id.location_address);

		comment = (TextView) convertView.findViewById(R.id.comment);
		retweet = (TextView) convertView.findViewById(R.id.retweet);
		share = (ImageView) convertView.findViewById(R.id.share);
		blogStatus.setLinkMovementEnabled(false);
		blogReply.setLinkMovementEnabled(false);

		newItem = (TextView) convertView.findViewById(R.id.new_item);
		quickRetweet = (ImageView) convertView.findViewById(R.id.quick_retweet);
		cellBottom = (RelativeLayout) convertView.findViewById(R.id.cell_bottom);
		buildingSum = (TextView) convertView.findViewById(R.id.building_sum);
		rootBuildingSum = (TextView) convertView.findViewById(R.id.root_building_sum);
		convertView.setTag(this);
		bound = true;
		return convertView;
	}

	/**
	 * Adopts a recycled row view: storing it first makes createView skip inflation and point all
	 * child fields at this view.
	 */
	public void reuseView(View view, ViewGroup parent) {
		this.convertView = view;
		createView(parent);
	}

	/**
	 * Fills the child views from status. type is one of the AppConfig list types and selects the
	 * image-link fields, click listeners and buttons; mode 2 hides the avatar and puts the talent
	 * badge beside the name, mode 0 shows both previews, and typeMoreLoad also shows the status
	 * preview in any mode. Returns at once for a null status or before createView has run.
	 */
	public void bindStatus(final Status status, int type, int mode) {
		if (status == null || !bound) {
			return;
		}
		// Skin resources are reapplied on every bind so a row reused after a skin change picks up
		// the current skin.
		cellTop.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.cell_bg_top));
		cellBottom.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.cell_bg_bottom));
		userName.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));
		blogReply.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_reply));
		blogStatus.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));

		if (mode == 2) {
			this.profileImage.setVisibility(View.GONE);
		} else {
			this.profileImage.setVisibility(View.VISIBLE);
		}

		if (status.user.hasSysTags()) {
			this.profileImage.setBadgeResId(R.drawable.talent);
		} else {
			this.profileImage.setBadgeResId(0);
		}

		// A fresh StringBuilder tag is installed per bind and handed to fetchProfile;
		// ItemAvatarLoadCallback draws only when this tag's text matches the loaded key, so an
		// avatar for an earlier binding of a reused row is dropped when keys differ. The default
		// picture shows until then.
		if (profileImage.getVisibility() == View.VISIBLE) {
			StringBuilder profileTag = new StringBuilder();
			profileImage.setTag(profileTag);
			profileImage.setImageResource(R.drawable.profile_default);

			String profileUrlTemp;
			// Rows of typeSelf take the avatar URL of BlogApi's current user rather than the one
			// stored on the status.
			if (type == AppConfig.typeSelf) {
				profileUrlTemp = BlogApi.getInstance().currentUser().profileImageUrl;
			} else {
				profileUrlTemp = status.user.profileImageUrl;
			}
			if (loadImages || ImageManager.getInstance(context).preloadProfile(profileUrlTemp)) {
				ImageManager.getInstance(context).fetchProfile(profileTag,
						profileUrlTemp, new ItemAvatarLoadCallback(this));
			}
		}

		String userNameTemp;
		if (type == AppConfig.typeSelf) {
			userNameTemp = BlogApi.getInstance().currentUser().name;
		} else {
			userNameTemp = status.user.name;
		}
		
		String userNameTempHigh= userNameTemp;
		// Names longer than 8 characters are cut to 7 plus an ellipsis: a 10-character name
		// abcdefghij shows as abcdefg..., while a name of exactly 8 stays whole. Empty or null
		// names are set as they are.
		if (CommonUtils.isEmpty(userNameTemp) == false) {
			if (userNameTemp.length() > 8) {
				userNameTempHigh = userNameTemp.substring(0, 7) + "...";
			}
		}
		userName.setText(userNameTempHigh);

		// The badge beside the name stands in for the avatar badge when mode 2 has hidden the
		// avatar.
		if (mode == 2 && status.user.hasSysTags()) {
			userName.setCompoundDrawablesWithIntrinsicBounds(null, null , CommonUtils.getDrawableById(context, R.drawable.talent) , null);
		} else {
			userName.setCompoundDrawables(null, null, null, null);
		}

		// The image marker shows when the status or the post it quotes has an image link; timeline
		// rows check inReplyToShortLink, all other types check rootInReplyToShortLink.
		if (type == AppConfig.typeTimeline) {
			if (CommonUtils.isEmpty(status.shortLink) && CommonUtils.isEmpty(status.inReplyToShortLink)) {
				this.haveImage.setVisibility(View.GONE);
			} else {
				this.haveImage.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.isimage));
				this.haveImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (CommonUtils.isEmpty(status.shortLink) && CommonUtils.isEmpty(status.rootInReplyToShortLink)) {
				this.haveImage.setVisibility(View.GONE);
			} else {
				this.haveImage.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.isimage));
				this.haveImage.setVisibility(View.VISIBLE);
			}
		}
		
		if (status.favorited) {
			favoritesImage.setVisibility(View.VISIBLE);
		} else {
			favoritesImage.setVisibility(View.GONE);
		};

		String times = CommonUtils.formatRelativeTime(context, status.createdAtMillis);
		time.setText(times);
		time.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));
		// A status that has a text link but no text shows the share-picture string instead of an
		// empty body.
		if(status.hasTextLink() && CommonUtils.isEmpty(status.text)){
		    blogStatus.setText(context.getString(R.string.share_picture));
		}
		else{
			// The author's column names are passed as topics to highlight in the status text; a
			// null array leaves the set empty.
			HashSet<String> highlightTopics = new HashSet<String>();
			String topics[] = status.user.getColumnNames();
			if (topics != null) {
				for (int i = 0; i < topics.length; ++i) {
					highlightTopics.add(topics[i]);
				}
			}
			blogStatus.setHighlightTopics(highlightTopics);
			blogStatus.setPreviewUrls(status.previewLinkInfos); // with preview pictures
		    blogStatus.setText(status.text);
		}

		// Without a shortLink both views of the status preview are hidden.
		if (mode == 0 || type == AppConfig.typeMoreLoad) {

			if (CommonUtils.isEmpty(status.shortLink)) {
				layoutPreimageIsGif.setVisibility(View.GONE);
				preimageStatus.setVisibility(View.GONE);
			} else {
				layoutPreimageIsGif.setVisibility(View.VISIBLE);
				preimageStatus.setVisibility(View.VISIBLE);

				// When the first gentie count is positive (the building counter is shown), the
				// preview view is sized 70dp instead of 150dp; both sizes are center-cropped.
				if (status.gentieInfos != null && status.gentieInfos.length > 0 && status.gentieInfos[0].count > 0) {
					preimageStatus.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils
							.dipToPx(context, 70.0F), DensityUtils.dipToPx(context, 70.0F)));
					preimageStatus.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					preimageStatus.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils
							.dipToPx(context, 150.0F), DensityUtils.dipToPx(context, 150.0F)));
					preimageStatus.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

				preimageStatus.setImageResource(R.drawable.preview_back_small);
				preimageIsGif.setVisibility(View.GONE);
				preimageStatus.setOnClickListener(new ImagePreviewClickListener(this, status.shortLink, context));
				final ImageView preimageView = preimageStatus;
				final ImageView preimageViewIsGif = preimageIsGif;
				StringBuilder imageTag = new StringBuilder();
				preimageView.setTag(imageTag);
				// The thumbnail is always requested at 150dp square, whatever size the view got
				// above; the same size builds the URL checked in the memory cache, so a cached
				// thumbnail still loads when loadImages is false.
				int thumbPreviewX = DensityUtils.dipToPx(context, 150.0F);
				String previewUrl = ImageManager.getInstance(context).buildImageUrl(status.shortLink,
						thumbPreviewX, thumbPreviewX);
				boolean isCached = ImageManager.getInstance(context).isInMemoryCache(previewUrl);
				if (loadImages || isCached) {
					ImageManager.getInstance(context).fetchMap(imageTag, status.shortLink, thumbPreviewX,
							thumbPreviewX, new PreviewLoadCallback(this, preimageView ,preimageViewIsGif), false, true);
				}
			}
		} else {
			layoutPreimageIsGif.setVisibility(View.GONE);
			preimageStatus.setVisibility(View.GONE);
		}

		// The quoted-post block appears only when the status has a rootInReplyToStatusId. When the
		// quoted text without links is empty but a text link exists, the share-picture string
		// follows the quoted author's name.
		if (!CommonUtils.isEmpty(status.rootInReplyToStatusId)) {
			layoutRoot.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.reply_back));
			layoutRoot.setVisibility(View.VISIBLE);
			blogReply.setVisibility(View.VISIBLE);
			if(CommonUtils.isEmpty(status.rootInReplyToTextWithoutLink) && status.hasRootInReplyToTextLink()){
				blogReply.setPrefixedText(status.rootInReplyToUserName, context.getString(R.string.share_picture));
			}
			else{
			    blogReply.setPreviewUrls(status.rootInReplyToPreviewLinkInfos); // with preview pictures
			    blogReply.setPrefixedText(status.rootInReplyToUserName, status.rootInReplyToTextWithoutLink);
			}
			// Counter for the quoted post: counts 1 to 99 show as they are, 120 shows as 99+, and
			// zero or no gentie info hides it.
			if(status.rootInReplyToGentieInfos != null && status.rootInReplyToGentieInfos.length > 0 && status.rootInReplyToGentieInfos[0].count > 0)
			{				
				if(status.rootInReplyToGentieInfos[0].count <= 99)
				{
					rootBuildingSum.setText(""+status.rootInReplyToGentieInfos[0].count);
				}
				else
				{
					rootBuildingSum.setText("99+");			
				}
				rootBuildingSum.setVisibility(View.VISIBLE);
				// Tagged with rootId so the shared building listener opens the quoted post. The
				// own count uses status.statusId.
				rootBuildingSum.setTag(status.rootInReplyToStatusId);				
				rootBuildingSum.setOnClickListener(buildingClickListener);
	    		rootBuildingSum.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.building_blog_bg));
	    		rootBuildingSum.setTextColor(SkinManager.getSkinColorStateList(context, R.color.building_floor_sum_text));
			}
			else
			{
				rootBuildingSum.setVisibility(View.GONE);
			}
		} else {
			layoutRoot.setVisibility(View.GONE);
			blogReply.setVisibility(View.GONE);
		}

		// The quoted GIF badge is hidden before each bind; RootPreviewLoadCallback shows it again
		// only when the loaded file decodes as a GIF.
		preimageRootIsGif.setVisibility(View.GONE);
		if (mode == 0) {

			// Timeline rows take the quoted picture from inReplyToShortLink and other types from
			// rootInReplyToShortLink; when the chosen field is empty the quoted preview is hidden.
			if (type == AppConfig.typeTimeline && CommonUtils.isEmpty(status.inReplyToShortLink)) {
				preimageRoot.setVisibility(View.GONE);
				layoutPreimageRootIsGif.setVisibility(View.GONE);
			} else if (type != AppConfig.typeTimeline && CommonUtils.isEmpty(status.rootInReplyToShortLink)) {
				preimageRoot.setVisibility(View.GONE);
				layoutPreimageRootIsGif.setVisibility(View.GONE);
			} else {
				String rootBmiddlePic = status.rootInReplyToShortLink;
				if (type == AppConfig.typeTimeline) {
					rootBmiddlePic = status.inReplyToShortLink;
				}

				layoutPreimageRootIsGif.setVisibility(View.VISIBLE);
				
				// As with the status preview, a positive quoted gentie count shrinks the view to
				// 70dp while the fetch still asks for a 150dp thumbnail.
				if (status.rootInReplyToGentieInfos != null && status.rootInReplyToGentieInfos.length > 0 && status.rootInReplyToGentieInfos[0].count > 0) 
				{
					preimageRoot.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context, 70.0F), DensityUtils.dipToPx(context, 70.0F)));
					preimageRoot.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				else
				{
					preimageRoot.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context, 150.0F), DensityUtils.dipToPx(context, 150.0F)));
					preimageRoot.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

				
				
				preimageRoot.setVisibility(View.VISIBLE);
				preimageRoot.setImageResource(R.drawable.preview_back_small);
				preimageRoot.setOnClickListener(new ImagePreviewClickListener(this, rootBmiddlePic, context));

				final ImageView preimageViewIsGif = preimageRootIsGif;
				final ImageView preimageRootView = preimageRoot;
				
				StringBuilder imageTag = new StringBuilder();
				preimageRootView.setTag(imageTag);
				int thumbPreviewX = DensityUtils.dipToPx(context, 150.0F);
				String previewUrl = ImageManager.getInstance(context).buildImageUrl(rootBmiddlePic, thumbPreviewX, thumbPreviewX);
				boolean isCached = ImageManager.getInstance(context).isInMemoryCache(previewUrl);
				if (loadImages||isCached) {
					ImageManager.getInstance(context).fetchMap(imageTag, rootBmiddlePic, 
							 thumbPreviewX, thumbPreviewX, 
							new RootPreviewLoadCallback(this, preimageRootView, preimageViewIsGif), false, true);
					
				}
			}
		} else {
			layoutPreimageRootIsGif.setVisibility(View.GONE);
			preimageRoot.setVisibility(View.GONE);
		}


		// Counts arrive as strings: "12" shows 12, while null or empty, "0" and text that fails to
		// parse, such as "abc", all leave the label blank so only the icon shows.
		if (!CommonUtils.isEmpty(status.commentsCount)) {
			try {
				int count = Integer.parseInt(status.commentsCount);
				if (count != 0) {
					comment.setText(status.commentsCount);
				} else {
					comment.setText("");
				}
			} catch (Exception e) {
				comment.setText("");
			}
		} else {
			comment.setText("");
		}
		comment.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_ic_comment_selector));
		comment.setTextColor(SkinManager.getSkinColorStateList(context, R.color.rich_text));

		// The retweet count follows the same rules as the comment count.
		if (!CommonUtils.isEmpty(status.retweetCount)) {
			try {
				int count = Integer.parseInt(status.retweetCount);
				if (count != 0) {
					retweet.setText(status.retweetCount);
				} else {
					retweet.setText("");
				}
			} catch (Exception e) {
				retweet.setText("");
			}
		} else {
			retweet.setText("");
		}
		retweet.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_ic_share_selector));
		retweet.setTextColor(SkinManager.getSkinColorStateList(context, R.color.rich_text));

		// Listeners are chosen by list type: the listed feed types open the comment/retweet tab
		// screen, typeMoreLoad makes both labels unclickable, and every other type opens the
		// compose screen. The Status goes in each view's tag, which the shared listener reads on
		// click.
		if (type == AppConfig.typeHot || type == AppConfig.typeFollow
				|| type == AppConfig.typeDaily || type == AppConfig.typeAttitude
				|| type == AppConfig.typeRecommend || type == AppConfig.typeEmotion
				|| type == AppConfig.typePaged) {
			comment.setTag(status);
			retweet.setTag(status);
			comment.setOnClickListener(commentTabListener);
			retweet.setOnClickListener(retweetTabListener);
		} else if (type == AppConfig.typeMoreLoad) {
			comment.setClickable(false);
			retweet.setClickable(false);
		} else {
			comment.setTag(status);
			retweet.setTag(status);
			comment.setOnClickListener(commentSendListener);
			retweet.setOnClickListener(retweetSendListener);
		}

		// The location line prefers the venue name, then the venue address, each formatted into
		// location_timeline; a venue with neither, or geo data alone, shows the location_share
		// text.
		if (status.hasVenue() || status.hasGeo()) {
			layoutLocationAddress.setVisibility(View.VISIBLE);
			locationAddress.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.location_address));
			if (status.hasVenue()) {
				if (!CommonUtils.isEmpty(status.venue.name)) {
					String place = status.venue.name;
					address.setText(context.getString(R.string.location_timeline, place));
				} else if (!CommonUtils.isEmpty(status.venue.address)) {
					String addressTemp = status.venue.address;
					address.setText(context.getString(R.string.location_timeline, addressTemp));
				} else {
					address.setText(context.getString(R.string.location_share));
				}
			} else if (status.hasGeo()) {
				address.setText(context.getString(R.string.location_share));
			}
		} else {
			layoutLocationAddress.setVisibility(View.GONE);
		}

		// The new-item marker is updated only for the hot and follow types; other types leave it
		// as it was.
		if (type == AppConfig.typeHot || type == AppConfig.typeFollow) {
			if (status.isNew) {
				newItem.setVisibility(View.VISIBLE);
			} else {
				newItem.setVisibility(View.GONE);
			}
		}

		// Quick retweet takes the place of the share button; its icon shows whether this status
		// was already quick-retweeted.
		if (showQuickRetweet(type)) {
			quickRetweet.setVisibility(View.VISIBLE);
			share.setVisibility(View.GONE);
			if (!status.quickRetweeted) {
				quickRetweet.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.quick_retweet_selector));
			} else {
				quickRetweet.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.quick_retweet_ok));
			}
		} else {
			quickRetweet.setVisibility(View.GONE);
		}

		// Timeline, self and mention rows hide the bottom bar.
		if (type == AppConfig.typeTimeline || type == AppConfig.typeSelf
				|| type == AppConfig.typeMention) {
			cellBottom.setVisibility(View.GONE);
		}

		// For typeExtraC the share button becomes an SMS button carrying the status text in its
		// tag, and quick retweet is hidden even if the block above showed it. A new listener per
		// bind picks up the current sourceTag.
		if (type == AppConfig.typeExtraC) {
			share.setVisibility(View.VISIBLE);
			share.setImageResource(SkinManager.getSkinResourceId(context,
					R.drawable.cell_ic_sms_selector));
			share.setTag(status.text);
			SmsShareClickListener shareClickListener = new SmsShareClickListener(this);
			shareClickListener.setSuffix(sourceTag);
			share.setOnClickListener(shareClickListener);
			quickRetweet.setVisibility(View.GONE);
		}
		
		// Counter for the status itself, with the same 99+ cap; its tag holds statusId for the
		// shared building listener.
		if(status.gentieInfos != null && status.gentieInfos.length > 0 && status.gentieInfos[0].count > 0)
		{
			buildingSum.setVisibility(View.VISIBLE);
			buildingSum.setTag(status.statusId);			
			buildingSum.setOnClickListener(buildingClickListener);
			if(status.gentieInfos[0].count <= 99)
			{
				buildingSum.setText(""+status.gentieInfos[0].count);
			}
			else
			{
				buildingSum.setText("99+");
	
			}
			buildingSum.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.building_blog_bg));
			buildingSum.setTextColor(SkinManager.getSkinColorStateList(context, R.color.building_floor_sum_text));		
		}else
		{
			buildingSum.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Returns false whenever the quick retweet setting is off. With it on, the listed feed types
	 * show the button, search and favorite show it unless setQuickRetweetDisabled(true) was
	 * called, and all other types hide it.
	 */
	private boolean showQuickRetweet(int type) {
		if (!SettingActivity.isQuickRetweetSetting(context)) {
			return false;
		}
		if (type == AppConfig.typeHome || type == AppConfig.typeHot
				|| type == AppConfig.typeFollow || type == AppConfig.typeDaily
				|| type == AppConfig.typeAttitude
				|| type == AppConfig.typeRecommend || type == AppConfig.typeEmotion
				|| type == AppConfig.typePaged || type == AppConfig.typeTag
				|| type == AppConfig.typeSpecial || type == AppConfig.typeLocal
				|| type == AppConfig.typeMoreLoad || type == AppConfig.typeComment) {
			return true;
		} else if (type == AppConfig.typeSearch || type == AppConfig.typeFavorite) {
			if (quickRetweetDisabled) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	// common listeners [start]
	private View.OnClickListener commentTabListener = new CommentTabClickListener(this);
	/**
	 * These listeners are built once per holder during field initialization and shared by all
	 * binds; they find the Status through the clicked view's tag, so they hold no per-bind state.
	 */
	private View.OnClickListener commentSendListener = new CommentSendClickListener(this);

	private View.OnClickListener retweetTabListener = new RetweetTabClickListener(this);
	/**
	 * The send-side retweet action is ReplyClickListener, which opens the retweet compose screen.
	 */
	private View.OnClickListener retweetSendListener = new ReplyClickListener(this);

	// common listeners [end]
	private TextView buildingSum;
	/**
	 * rootBuildingSum counts the quoted post and buildingSum the status itself; both are looked up
	 * in createView.
	 */
	private TextView rootBuildingSum;

	/**
	 * Binds the row as a home-feed item, then replaces the status text with a copy in which each
	 * case-insensitive occurrence of keyword gets a background highlight. The keyword is quoted,
	 * so characters such as . or * match literally.
	 */
	public void bindSearchResult(final Status blog, int mode, String keyword, SpanClickInterceptor linkListener) {
		final SpannableStringBuilder ssb;

		bindStatus(blog, AppConfig.typeHome, mode);
		ssb = new SpannableStringBuilder(blog.text);
		try {
			Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(ssb);
			// Example: keyword hi in "Hi, hi" highlights [0,2) and [4,6). An empty keyword yields
			// only zero-length matches, which the pos < len check skips, so nothing is
			// highlighted.
			while (m.find()) {
				int pos = m.start();
				int len = m.end();
				if (pos < len) {
					ssb.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.search_hight)), pos, len,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (PatternSyntaxException ex) {
			// ignore
		}
		blogStatus.setText(ssb);
		// The link interceptor is set on both text views, and the bottom bar is hidden for search
		// rows.
		blogStatus.setOnLinkClickListener(linkListener);
		blogReply.setOnLinkClickListener(linkListener);
		this.cellBottom.setVisibility(View.GONE);
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setLoadImages (boolean loadImages) {
		this.loadImages = loadImages;
	}

	public boolean isLoadImages () {
		return loadImages;
	}
	public void setQuickRetweetDisabled(boolean disabled) {
		quickRetweetDisabled = disabled;
	}
	/**
	 * Shared by both building counters, whose tags hold either the status id or the quoted post's
	 * id.
	 */
	private View.OnClickListener buildingClickListener = new BuildingClickListener(this);


}
