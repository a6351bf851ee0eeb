/*
 * Composes a new status, comment, reply, retweet or edit from one screen, with the mode taken from
 * the launching intent's "type" extra (1 new, 2 comment, 3 retweet, 4 reply, 5 from
 * startWithStatusId). onCreate stamps fileTimestamp, reads the extras and any draft in
 * loadIntentExtras, then binds views and listeners; sendBlog, sendReply, sendRetweet and
 * saveEditedStatus each queue a Tweet on NotificationBar and finish. Images from the gallery, the
 * camera or a share intent are copied to a timestamped cache file at tempImagePath and shown in
 * ImagePreviewActivity. onActivityResult then sets imageUri and pendingImageUri and redraws the
 * preview. New posts are written to a draft file on back or home and read back on the next launch
 * that brings no text or image.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.comment.User;
import com.netease.async.AsyncTask2;
import com.netease.location.CommonUtils;
import com.netease.location.GeoProvider;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.PhotoCapture;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.EmotEdit;
import com.netease.wb.widget.EmoticonView;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.OnEmoticonSelectedListener;
import com.netease.wb.widget.ProfileImageView;
import com.netease.wb.widget.RichTextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registers itself as the text watcher of the edit box, to keep the character counter current, and
 * as the click listener for most controls; onClick tells them apart by view identity.
 */
public class SendBlogActivity extends ActivityBase implements TextWatcher,
        View.OnClickListener, SkinChangeListener {
    /**
     * Context-menu item IDs, offset from Menu.FIRST; onCreateContextMenu adds the camera and
     * gallery items, and onContextItemSelected handles gallery, camera, preview and delete.
     */
    private static final int MENU_ITEM_GALLERY = Menu.FIRST;
    private static final int MENU_ITEM_CAMERA = Menu.FIRST + 1;
    private static final int MENU_ITEM_PREVIEW = Menu.FIRST + 2;
    private static final int MENU_ITEM_DELETE = Menu.FIRST + 3;
    private static final int MENU_ITEM_EXTRA = Menu.FIRST + 4;
    /**
     * Characters charged against maxLength while an image is attached; afterTextChanged adds it to
     * the text length whenever imageUri is non-null.
     */
    private static final int IMAGE_TEXT_LENGTH = 23;
    /**
     * The image to be sent, or null for a text-only post; the thumbnails, the counter, the draft
     * and sendBlog all read it.
     */
    Uri imageUri;
    /**
     * When non-empty, sendBlog appends it after a space and then sends no image file; each path
     * that deletes or re-previews the image resets it to null.
     */
    String extraText;
    /**
     * Cache copy of the chosen image, named from fileTimestamp plus "_image_tobesend.png";
     * thumbnail decoding and prepareImageFile try this file before falling back to imageUri.
     */
    String tempImagePath;
    EmotEdit contentEdit;
    private RelativeLayout bottomBar;
    private LinearLayout editLayout;
    private View.OnClickListener sendClickListener = new SendClickListener(
            this);
    private ImageButton localPictureButton, cameraButton;
    private ImageButton personButton;
    private RelativeLayout photoPanel;
    private ImageView photoPreview;
    private TextView deletePhotoButton;
    private TextView wordCounter;
    private InputMethodManager inputMethodManager;
    private int lastOrientation;
    private DisplayMetrics displayMetrics;
    ImageButton topicButton;
    ImageButton emoticonButton;
    int charLimit;
    private SendBlogActivity$MyRelativeLayout rootLayout;
    /**
     * Character budget for the counter; for example, 100 typed characters with an image give 163 -
     * (100 + 23) = 40 left.
     */
    private final int maxLength = 163;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by these
     * values, so each one must stay distinct.
     */
    private final int REQUEST_PICK_IMAGE = 100;
    private final int REQUEST_CAMERA = 101;
    private final int REQUEST_SELECT_TOPIC = 102;
    PopupWindow topicPopup;
    private final int REQUEST_SELECT_PERSON = 103;
    private final int REQUEST_LOCATION = 104;
    private final int REQUEST_PREVIEW = 105;

    /**
     * Values of blogType, matching the "type" extra that the static start helpers write; type 5
     * has no constant and is tested as TYPE_RETWEET + 2.
     */
    private final int TYPE_NEW = 1;
    private final int TYPE_COMMENT = 2;
    private final int TYPE_RETWEET = 3;
    private final int TYPE_REPLY = 4;
    /**
     * Set from loadDraft; when true, onCreate selects all of the restored text.
     */
    private boolean hasDraft = false;
    /**
     * The last value passed to updateCounter; a tap on the counter opens the clear-text dialog
     * unless this equals 163.
     */
    int remainingChars = 0;
    /**
     * cursorLast comes from the "cursor_last" extra and puts the retweet cursor at the end of the
     * text instead of the start; finish sets finishing.
     */
    private boolean finishing = false, cursorLast = false;
    /**
     * pickAction holds the action that ImagePreviewActivity returns: "DELETE" removes the image,
     * and an empty value leaves the image pending in pendingImageUri. imageFilter is passed
     * unchanged to setPostData.
     */
    String pickAction = "", imageFilter = "camFilter";
    /**
     * Set to true when a tap on locationLayout clears the location, and back to false when
     * updateLocationView finds a location again.
     */
    boolean locationCleared = false;
    private AlertDialog progressDialog;
    private LinearLayout progressLayout1;
    private LinearLayout progressLayout2;
    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView locationIcon;
    private LinearLayout locationLayout;
    private LinearLayout replyLayout;
    private TextView locationNameText;
    private ImageView haveImageIcon;
    private ImageView replyLocationIcon;
    private LinearLayout retweetReplyLayout;
    private CheckBox retweetCheckBox;
    CheckBox commentCheckBox, commentRootCheckBox;
    private Status originalStatus;

    /**
     * Read from the "type" extra, defaulting to TYPE_NEW; loadIntentExtras turns a comment, reply
     * or retweet without its target id into TYPE_NEW.
     */
    int blogType;
    private String initialText, rootId, statusId;
    String retweetId, replyId;
    /**
     * An image accepted from the preview with an empty action; sendBlog and saveDraft move it into
     * imageUri when pickAction is still empty.
     */
    private Uri pendingImageUri;
    /**
     * Mark which button shows the current thumbnail; a second tap on that button reopens the
     * preview instead of picking a new image.
     */
    private boolean localPicked = false, cameraPicked = false;

    /**
     * Filled from the intent's "location" bundle, from GeoProvider settings or from the location
     * picker, and nulled when the user clears the location; latitude and longitude stay strings
     * all the way to setPostData.
     */
    String locationName, latitude, longitude, locationId, locationAddress;

    /**
     * Topic strings in "#name#" form; created in onCreate, filled by loadTopicsFromUser and shown
     * by showTopicPopup.
     */
    ArrayList topicList;

    private RelativeLayout originalLayout;

    private LinearLayout originalStatusLayout;

    private LinearLayout sendButtonLayout;

    /**
     * 1 for camera, 2 for gallery, set in onClick; it decides which button gets the thumbnail in
     * refreshImagePreview and which source onBackPressed stores for the draft.
     */
    private int pickSource;
    EmoticonView emoticonView;
    ListView topicListView;

    PopupWindow tipPopup;

    OnEmoticonSelectedListener emoticonListener = new EmoticonInsertListener(
            this);

    /**
     * Static, so every instance shares it; onCreate sets it to the current time before
     * loadIntentExtras, and loadDraft replaces it so that a restored draft keeps the name of its
     * cached image.
     */
    public static String fileTimestamp;

    MessageDispatcher accountListener = new PublishResultListener(this);

    private final AdapterView.OnItemClickListener topicItemClickListener = new SuggestionClickListener(
            this);

    private final AdapterView.OnItemSelectedListener topicItemSelectedListener = new SpinnerSelectionListener(
            this);

    /**
     * Reads every launch parameter into fields and must run before bindViews, which uses
     * initialText, blogType and imageUri to fill and hide views. It ends with loadDraft, which may
     * replace the text, the image, fileTimestamp and tempImagePath.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();

        replyId = intent.getStringExtra("replyid");
        initialText = intent.getStringExtra("inistr");
        blogType = intent.getIntExtra("type", TYPE_NEW);
        rootId = intent.getStringExtra("rootid");
        retweetId = intent.getStringExtra("retweetid");

        String txt = intent.getStringExtra("image");
        cursorLast = intent.getBooleanExtra("cursor_last", false);

        // An image path given by the caller becomes a file URI and opens the preview at once; the
        // result arrives in onActivityResult under REQUEST_PREVIEW.
        if (CommonUtils.isEmpty(txt)) {
            imageUri = null;
        } else {
            imageUri = Uri.fromFile(new File(txt));
            tempImagePath = ImageManager.getSdCardCachePath() + "/"
                    + SendBlogActivity.fileTimestamp
                    + "_image_tobesend.png";

            Intent previewIntent = new Intent();
            previewIntent.setData(imageUri);
            previewIntent.setClass(this, ImagePreviewActivity.class);
            startActivityForResult(previewIntent, REQUEST_PREVIEW);
        }

        // The quoted status arrives as JSON; bindOriginalStatus displays it and sendReply uses its
        // author name for the reply prefix check.
        txt = intent.getStringExtra("org_statues");
        if (!CommonUtils.isEmpty(txt)) {
            originalStatus = Status.fromJsonPlain(txt);
        }
        if (intent.hasExtra("statuesId"))
            statusId = intent.getStringExtra("statuesId");

        // A comment or reply without "replyid", or a retweet without "retweetid", falls back to a
        // new post, since sendReply and sendRetweet pass those ids on; for example, type 2 with no
        // reply id becomes 1.
        if ((blogType == TYPE_COMMENT || blogType == TYPE_REPLY)
                && CommonUtils.isEmpty(replyId)) {
            blogType = TYPE_NEW;
        }
        if (blogType == TYPE_RETWEET && CommonUtils.isEmpty(retweetId)) {
            blogType = TYPE_NEW;
        }

        // Location bundle keys are "id", "name", "address", "latitude" and "longitude";
        // onActivityResult reads the same keys for REQUEST_LOCATION.
        Bundle bundle = intent.getBundleExtra("location");
        if (bundle != null) {
            locationId = bundle.getString("id");
            locationName = bundle.getString("name");
            locationAddress = bundle.getString("address");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
        }

        final Bundle extras = intent.getExtras();

        if (extras != null) {
            String mimeType = intent.getType();

            // For a share intent, an image stream is taken only when the MIME type starts with
            // "image/" and the URI does not point into this app's data directory; it is then
            // copied to tempImagePath. Shared text replaces initialText.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                if (extras.containsKey(Intent.EXTRA_STREAM)
                        && mimeType.startsWith("image/")
                        && !isAppPrivateFileUri((Uri) extras
                                .getParcelable(Intent.EXTRA_STREAM))) {
                    // Image shared by another app
                    imageUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
                    tempImagePath = ImageManager.getSdCardCachePath() + "/"
                            + SendBlogActivity.fileTimestamp
                            + "_image_tobesend.png";
                    CommonUtils.copyUriToFile(this, imageUri, tempImagePath);
                }
                if (extras.containsKey(Intent.EXTRA_TEXT)) {
                    initialText = extras.getString(Intent.EXTRA_TEXT);
                }
            }

        }
        // Runs after the text and image have been read, because loadDraft skips the draft whenever
        // either was passed in.
        hasDraft = loadDraft();
    }

    /**
     * Returns true only for file: URIs whose canonical path is the app's data directory or lies
     * inside it; content: and other schemes return false. A null path or a failure to canonicalise
     * also counts as private, so the shared stream is not used. Canonicalising resolves ".." and
     * links, so a path that climbs back into the data directory is still matched.
     */
    private boolean isAppPrivateFileUri(Uri uri) {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return true;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir)
                    .getCanonicalPath();
            // Appending the separator keeps a sibling directory whose name only starts with the
            // data directory name from counting as inside it.
            return target.equals(dataDir)
                    || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Looks up the views and applies skin colours and drawables; onSkinChanged reapplies most of
     * the same resources when the skin changes. It also fills in initialText and hides controls by
     * blogType.
     */
    private void bindViews() {
        // Basic layout
        contentEdit = (EmotEdit) findViewById(R.id.send_edit_postmessage);
        bottomBar = (RelativeLayout) findViewById(R.id.edit_bottom);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        contentEdit.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.text_statues));
        editLayout.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.edit_bg));
        bottomBar.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.edit_bg));

        if (!CommonUtils.isEmpty(initialText)) {
            contentEdit.setText(initialText);
        }

        // Quoted original status
        originalLayout = (RelativeLayout) findViewById(R.id.send_org_statues);
        originalStatusLayout = (LinearLayout) findViewById(R.id.org_status);
        originalStatusLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(
                this, R.drawable.send_ori_back));

        // Action buttons above bottom banner
        sendButtonLayout = (LinearLayout) findViewById(R.id.send_button_layout);
        sendButtonLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.send_button_back));
        localPictureButton = (ImageButton) findViewById(R.id.send_button_localpicture);
        localPictureButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.localselectphotoselector));

        cameraButton = (ImageButton) findViewById(R.id.send_button_camerapicture);
        cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectphotoselector));

        personButton = (ImageButton) findViewById(R.id.send_button_selectperson);
        personButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectpersonselector));
        topicButton = (ImageButton) findViewById(R.id.send_button_selecttopic);
        topicButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselecttopicselector));
        emoticonButton = (ImageButton) findViewById(R.id.send_button_emoGrid);
        emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectemoticonselector));

        photoPreview = (ImageView) findViewById(R.id.send_image_sendphoto);
        photoPanel = (RelativeLayout) findViewById(R.id.sendphoto_layout);
        photoPanel.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.bg));
        photoPanel.setVisibility(View.GONE);
        deletePhotoButton = (TextView) findViewById(R.id.send_button_deletepicture);
        deletePhotoButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.deletephotoselector));

        locationLayout = (LinearLayout) findViewById(R.id.send_location_layout);
        locationIcon = (ImageView) findViewById(R.id.send_location_address_icon);
        locationIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.location_address));
        locationNameText = (TextView) findViewById(R.id.send_location_address);
        locationNameText.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.follow_each_other));

        retweetReplyLayout = (LinearLayout) findViewById(R.id.send_layRetweetReply);
        retweetCheckBox = (CheckBox) findViewById(R.id.send_cbRetweet);

        retweetCheckBox.setButtonDrawable(CommonUtils.getDrawableById(this,
                R.drawable.checkbox));

        commentCheckBox = (CheckBox) findViewById(R.id.send_cbComment);
        commentCheckBox.setButtonDrawable(CommonUtils.getDrawableById(this,
                R.drawable.checkbox));

        commentRootCheckBox = (CheckBox) findViewById(R.id.send_cbCommenttoRoot);
        commentRootCheckBox.setButtonDrawable(CommonUtils.getDrawableById(this,
                R.drawable.checkbox));

        retweetCheckBox.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.radiobutton_btn_text));
        commentCheckBox.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.radiobutton_btn_text));
        commentRootCheckBox.setTextColor(SkinManager.getSkinColorStateList(
                this, R.color.radiobutton_btn_text));
        commentRootCheckBox.setChecked(true); // Comment root by default

        emoticonView = (EmoticonView) findViewById(R.id.send_emoticonView);
        emoticonView.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.bg));

        wordCounter = (TextView) findViewById(R.id.EmotEdit_count);
        wordCounter.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.venues_back));

        // Comments and retweets carry no image or location, so the picture buttons and the
        // location row are hidden.
        if ((blogType == TYPE_COMMENT || blogType == TYPE_RETWEET)) {
            localPictureButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
        }

        // Type 5, the editing mode started by startWithStatusId, pre-checks the retweet box and
        // hides the quoted status and the action buttons.
        if (blogType == TYPE_RETWEET + 2) {
            retweetCheckBox.setChecked(true);

            originalLayout.setVisibility(View.GONE);
            sendButtonLayout.setVisibility(View.GONE);
        }

        // Restores a draft image's thumbnail to the button it came from, using the
        // "draftimagefrom" value that onBackPressed stored, and sets the matching flag so that a
        // tap reopens the preview.
        if (createThumbnail() != null) {
            if ("camera".equals(getSharedPreferences("draftimagesource", 0)
                    .getString("draftimagefrom", ""))) {
                cameraPicked = true;
                cameraButton.setImageBitmap(createThumbnail());
            } else if ("local".equals(getSharedPreferences("draftimagesource",
                    0).getString("draftimagefrom", ""))) {
                localPicked = true;
                localPictureButton.setImageBitmap(createThumbnail());
            }
        }

    }

    /**
     * Routes most taps to onClick. Long presses and focus changes on the edit box go to their own
     * listener objects, and the emoticon grid reports picks through emoticonListener.
     */
    private void bindListeners() {
        wordCounter.setOnClickListener(this);
        contentEdit
                .setOnLongClickListener(new EmoticonLongClickListener(this));
        contentEdit.addTextChangedListener(this);
        localPictureButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoPreview.setOnClickListener(this);
        personButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        photoPanel.setOnClickListener(this);
        photoPreview.setOnClickListener(this);
        deletePhotoButton.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationNameText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(new EditFocusListener(this));
        emoticonView.setListener(emoticonListener);
    }

    /**
     * Counts a location as set when a venue id exists or when both coordinates are present, and
     * then shows its name; otherwise it shows the add_location prompt. Both branches use the same
     * background.
     */
    private void updateLocationView() {
        if (locationId != null // User selected a nearby venue
                || (latitude != null && longitude != null) // Specified by
                                                           // caller
        ) {
            locationLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.venues_back_left));
            locationNameText.setText(locationName);
            locationCleared = false;
        } else {
            locationLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.venues_back_left));
            locationNameText.setText(R.string.add_location);

        }
    }

    /**
     * Builds the 34dp square button thumbnail. It decodes with a size hint of 50, from
     * tempImagePath first and then imageUri, and scales each axis on its own, so the result is
     * always square. For example, a 200x100 decode at density 2 (34dp = 68px) scales by 0.34 and
     * 0.68 to 68x68. It returns null, resets the camera button and hides the delete button when
     * nothing decodes.
     */
    private Bitmap createThumbnail() {
        final int SIZE = 50;
        Bitmap thumbnailBitmap;
        if (imageUri == null) {
            thumbnailBitmap = null;
        } else {
            // If temp image file exists, use it instead of uri
            Bitmap b = DensityUtils.decodeFile(tempImagePath, SIZE);
            if (b == null) {
                b = DensityUtils.decodeUri(this, imageUri, SIZE);
            }
            thumbnailBitmap = b;
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displayMetrics);
            }
        }

        Bitmap newImage = null;
        if (thumbnailBitmap == null || thumbnailBitmap.isRecycled()) {
            cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.postselectphotoselector));
            photoPreview.setImageBitmap(null);
            deletePhotoButton.setVisibility(View.GONE);
        } else {
            int width = thumbnailBitmap.getWidth();
            int height = thumbnailBitmap.getHeight();

            final int WH = 34;

            float scaleHeight = ((float) DensityUtils.dipToPx(this, WH))
                    / (float) height;
            float scaleWidth = ((float) DensityUtils.dipToPx(this, WH)) / (float) width;
            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            newImage = Bitmap.createBitmap(thumbnailBitmap, 0, 0, width,
                    height, matrix, true);
        }
        return newImage;

    }

    /**
     * Redraws everything that depends on imageUri: both button images, the delete button, the
     * large preview and the counter. It is called after a preview result and after each image
     * deletion.
     */
    final void refreshImagePreview() {
        WindowManager.LayoutParams fullscreen = this.getWindow()
                .getAttributes();
        // Replaces all window flags with FLAG_FORCE_NOT_FULLSCREEN rather than adding that one
        // flag.
        fullscreen.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        this.getWindow().setAttributes(fullscreen);

        final int SIZE = 50;
        Bitmap thumbnailBitmap;
        if (imageUri == null) {
            thumbnailBitmap = null;
        } else {
            // If temp image file exists, use it instead of uri
            Bitmap b = DensityUtils.decodeFile(tempImagePath, SIZE);
            if (b == null) {
                b = DensityUtils.decodeUri(this, imageUri, SIZE);
            }
            thumbnailBitmap = b;
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displayMetrics);
            }
        }

        Bitmap newImage = null;
        if (thumbnailBitmap == null || thumbnailBitmap.isRecycled()) {
            localPictureButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.localselectphotoselector));
            cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.postselectphotoselector));
            photoPreview.setImageBitmap(null);
            deletePhotoButton.setVisibility(View.GONE);
        } else {
            int width = thumbnailBitmap.getWidth();
            int height = thumbnailBitmap.getHeight();

            final int WH = 34;

            float scaleHeight = ((float) DensityUtils.dipToPx(this, WH))
                    / (float) height;
            float scaleWidth = ((float) DensityUtils.dipToPx(this, WH)) / (float) width;
            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            newImage = Bitmap.createBitmap(thumbnailBitmap, 0, 0, width,
                    height, matrix, true);
            // Only the button for the current source gets the new thumbnail, and the other button
            // goes back to its default icon, so at most one of localPicked and cameraPicked stays
            // true.
            if (pickSource == 1) {
                localPicked = false;
                cameraPicked = true;
                localPictureButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.localselectphotoselector));
                cameraButton.setImageBitmap(newImage);
            } else if (pickSource == 2) {
                cameraPicked = false;
                localPicked = true;
                cameraButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectphotoselector));
                localPictureButton.setImageBitmap(newImage);
            }

            deletePhotoButton.setVisibility(View.VISIBLE);

            // The preview area is the screen width minus 20 by half the screen height minus 20,
            // and the larger side becomes the decode hint; a 480x800 screen gives 460x380 and a
            // hint of 460.
            int width2 = displayMetrics.widthPixels - 20;
            int height2 = displayMetrics.heightPixels / 2 - 20;
            int contraHW = width2 > height2 ? width2 : height2;
            Bitmap smallImage = DensityUtils.decodeFile(tempImagePath, contraHW);
            if (smallImage == null) {
                smallImage = DensityUtils.decodeUri(this, imageUri, contraHW);
            }

            width = smallImage.getWidth();
            height = smallImage.getHeight();
            scaleWidth = ((float) width2) / (float) width;
            scaleHeight = ((float) height2) / (float) height;
            matrix = new Matrix();
            // Shrink to fit the preview area, never enlarge
            float scale = scaleWidth < 1 ? scaleWidth : 1;
            // The smaller ratio wins whenever it is below 1. For example, a 920x690 decode into
            // 460x380 gives 0.5 and about 0.55, so the scale is 0.5 and the preview is 460x345; a
            // 300x200 decode keeps scale 1.
            if (scaleHeight < 1 && scaleHeight < scaleWidth) {
                scale = scaleHeight;
            }
            matrix.setScale(scale, scale);
            photoPreview.setImageBitmap(Bitmap.createBitmap(smallImage, 0, 0,
                    width, height, matrix, true));
        }
        // Adding or removing an image moves the budget by 23 characters, so the counter is
        // recomputed here.
        afterTextChanged(contentEdit.getText());
    }

    /**
     * Set to true when sendBlog starts a send, and back to false on each validation failure after
     * that point.
     */
    boolean sending = false;

    /**
     * Returns false only when there is nothing to send; otherwise it queues the post on
     * NotificationBar, finishes the activity and returns true. The image is checked first, then
     * any extra text is appended, and the upload file is prepared before the final checks.
     */
    final boolean sendBlog() {
        boolean result = true;

        final StringBuilder txt = new StringBuilder(contentEdit.getText()
                .toString());

        // An empty text box with no image is refused before any file work.
        if (txt.length() <= 0 && imageUri == null) {
            Toast.makeText(SendBlogActivity.this,
                    R.string.please_edit_somethie, Toast.LENGTH_SHORT).show();
            result = false;
        } else {

            sending = true;

            boolean usingExtra = false;
            String imageFilePath;

            // Drop the image if it can no longer be opened
            if ((imageUri != null)) {
                // An image URI that can no longer be opened is dropped, so the post continues as
                // text only instead of failing on upload.
                InputStream fis = null;
                try {
                    fis = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                }
                if (fis == null) {
                    imageUri = null;
                } else {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Append the extra text, if any
            if (!CommonUtils.isEmpty(extraText)) {
                txt.append(" ");
                txt.append(extraText);
                usingExtra = true;
            }

            // When extra text was appended, no image file is prepared and none is sent.
            if (!usingExtra) {
                imageFilePath = prepareImageFile();
            } else {
                imageFilePath = null;
            }

            // The checks repeat after the image may have been dropped: empty text with no file is
            // refused, and so is text that is only whitespace.
            if (imageFilePath == null && txt.length() == 0) {
                Toast.makeText(this, R.string.please_edit_somethie,
                        Toast.LENGTH_SHORT).show();
                sending = false;
                result = false;
            } else if (imageFilePath == null
                    && !CommonUtils.isNotBlank(txt.toString())) {
                Toast.makeText(SendBlogActivity.this,
                        R.string.please_edit_somethie, Toast.LENGTH_SHORT)
                        .show();
                sending = false;
                result = false;
            } else {
                final String TXT = txt.toString();
                // A pending image is moved into imageUri only when pickAction is empty and
                // queryDataPath resolves a path for it; the upload file is then prepared again for
                // that image.
                if (CommonUtils.isEmpty(pickAction) && pendingImageUri != null
                    && !CommonUtils.isEmpty(CommonUtils.queryDataPath(pendingImageUri, this))) {
                    imageUri = pendingImageUri;
                    imageFilePath = prepareImageFile();
                }

                final Tweet info = new Tweet();
                // The image path is passed only when no extra text was used; replyId and the
                // location fields travel with the post, and the activity finishes right after
                // queueing, so the send completes in the background.
                info.setPostData(TXT, !usingExtra ? imageFilePath : null,
                        replyId, "", true, latitude, longitude,
                        locationId, imageFilter, pickAction
                        );
                NotificationBar.getInstance(this).enqueue(
                        new SendBlogSendCallback(this, TXT,
                                usingExtra, imageFilePath), info
                );
                finish();
            }
        }
        return result;
    }

    /**
     * Does anything only for comments and replies. Empty or whitespace-only text is refused, and
     * the retweet check box decides whether the reply is also reposted.
     */
    final void sendReply() {
        if (blogType == TYPE_COMMENT || blogType == TYPE_REPLY) {
            final String TXT = contentEdit.getText().toString();
            if (TXT.length() == 0) {
                Toast.makeText(this, R.string.please_edit_somethie,
                        Toast.LENGTH_SHORT).show();
            } else if (!CommonUtils.isNotBlank(TXT)) {
                Toast.makeText(SendBlogActivity.this,
                        R.string.please_edit_somethie, Toast.LENGTH_SHORT)
                        .show();
            } else {
                final boolean sync = retweetCheckBox.isChecked();

                // The reply prefix is the message_reply string plus "@", the quoted author's name
                // and ":"; if the text is nothing but that prefix and whitespace, the reply is
                // refused. For example, "Reply@name: " trims to nothing once the prefix is
                // removed.
                if (this.originalStatus != null) {
                     final String watermark = getString(R.string.message_reply)
                            + "@" + originalStatus.user.name + ":";
                     if (TXT.replace(watermark, "").trim().length() == 0) {
                         Toast.makeText(this, getString(R.string.please_edit_somethie_reply), Toast.LENGTH_SHORT).show();
                         return;
                     }
                }

                final Tweet info = new Tweet();
                // Passes 3 for a comment and 4 for a reply, along with the root check box, so the
                // comment can also go to the root status.
                info.setRetweetData(
                        blogType == TYPE_COMMENT ? 3 : 4,
                        replyId, TXT, sync, commentRootCheckBox.isChecked(),
                        true);
                NotificationBar.getInstance(this).enqueue(
                        new CommentCallback(this, TXT, sync), info);

                finish();

            }
        }
    }

    /**
     * Does anything only for retweets. The text is sent as it is, even when empty, together with
     * the states of the comment and comment-root check boxes.
     */
    final void sendRetweet() {
        if (blogType == TYPE_RETWEET) {
            final String txt = contentEdit.getText().toString();
            final Tweet info = new Tweet();
            info.setCommentData(retweetId, txt, commentCheckBox.isChecked(),
                    commentRootCheckBox.isChecked(), false, false);

            NotificationBar.getInstance(this).enqueue(
                    new RetweetCallback2(this, txt), info);
            finish();
        }
    }

    /**
     * Used by type 5. It starts the BlogApi task directly and queues a Tweet whose callback holds
     * that task. The result intent carries the task's short id, widened to int, and the text, so
     * the caller of startWithStatusId can match the result to the task.
     */
    final void saveEditedStatus() {
        final String statusText = contentEdit.getText().toString();
        if (statusText.length() == 0) {
            Toast.makeText(this, R.string.please_edit_somethie,
                    Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isNotBlank(statusText)) {
            Toast.makeText(SendBlogActivity.this,
                    R.string.please_edit_somethie, Toast.LENGTH_SHORT).show();
        } else {
            AsyncTask2 task = BlogApi.getInstance().fetchResponse(statusId,
                    statusText, retweetCheckBox.isChecked());
            short taskId = task.getId();

            final Tweet info = new Tweet();
            info.setSimpleRetweet(statusId, statusText, retweetCheckBox
                    .isChecked());
            NotificationBar.getInstance(this).enqueue(
                    new BuildingCallback(this, task), info);

            Intent data = new Intent();
            data.putExtra("extra_id", (int) taskId);
            data.putExtra("extra_content", statusText);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns the file path to upload. If tempImagePath already exists it is used as it is;
     * otherwise the image is decoded scaled to the size limit from SettingActivity and saved there
     * as PNG. A failed save falls back to the URI's own path, and the result is null when there is
     * no URI or decoding fails.
     */
    private String prepareImageFile() {
        String imageFilePath = null;
        if (imageUri != null) {
            int maxSize = SettingActivity.getImageSizeLimit(this);

            // Copy and compress image file
            if (!new File(tempImagePath).exists()) {
                Bitmap b = DensityUtils.decodeUriScaled(this, imageUri, maxSize, maxSize);
                if (b != null) {
                    boolean saved = DensityUtils.saveBitmap(b, tempImagePath,
                            Bitmap.CompressFormat.PNG);
                    if (!saved) {
                        b.recycle();
                        imageFilePath = imageUri.getPath();
                    } else {
                        imageFilePath = tempImagePath;
                        b.recycle();

                    }

                }
            } else {
                imageFilePath = tempImagePath;
            }

        }
        return imageFilePath;
    }

    /**
     * Saves only new posts, and deletes any old draft when both the text and the image are empty.
     * It writes the image path (or ""), the text, the pending flag and fileTimestamp, in that
     * order, which loadDraft must read back in the same order. Returns true only when all four
     * fields were written.
     */
    private boolean saveDraft() {
        boolean success = false;

        if (blogType == TYPE_NEW) {
            DataOutputStream myDataOutput = null;
            FileOutputStream output = null;
            String txt = contentEdit.getText().toString();

            if (txt.length() <= 0 && imageUri == null) {
                deleteDraft();
            } else { // Content for save

                boolean fromPending = false;
                final File file = new File(this.getCacheDir().getPath()
                        + "/draft");
                String imgPath = this.getCacheDir().getPath()
                        + "/image_draft.jpg";

                // A pending image is saved as the draft image, and fromPending records this so
                // that loadDraft restores it as pending.
                if (CommonUtils.isEmpty(pickAction) && pendingImageUri != null) {
                    imageUri = pendingImageUri;
                    fromPending = true;
                }

                if (imageUri != null) {
                    // The draft image is copied to cacheDir/image_draft.jpg from the temp copy
                    // when it exists, otherwise straight from the content stream; if the stream
                    // cannot be opened, no image file is written but its path is still recorded.
                    final File tempImageFile = new File(tempImagePath);
                    if (!tempImageFile.exists()) {
                        InputStream is = null;
                        try {
                            is = SendBlogActivity.this.getContentResolver()
                                    .openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        final File imgFile = new File(imgPath);
                        if (is != null)
                            CommonUtils.copyStreamToFile(is, imgFile);
                    } else {
                        CommonUtils.copyFile(tempImageFile, new File(imgPath));
                    }
                } else {
                    imgPath = null;
                }

                try {
                    output = new FileOutputStream(file);
                    myDataOutput = new DataOutputStream(output);
                    myDataOutput.writeUTF(imgPath == null ? "" : imgPath);
                    myDataOutput.writeUTF(txt == null ? "" : txt);
                    myDataOutput.writeBoolean(fromPending);
                    myDataOutput.writeUTF(SendBlogActivity.fileTimestamp);
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the DataOutputStream also closes the FileOutputStream under it, so
                    // the raw stream is closed only when the wrapper was never created.
                    try {
                        if (myDataOutput != null) {
                            myDataOutput.close();
                        } else if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * Restores a draft only for new posts that were launched without text or an image.
     * fileTimestamp and tempImagePath are restored first, so the cache copy from the earlier
     * session is reused. The image is used only if the draft image file still exists. Returns true
     * once all four fields are read, even if both were empty.
     */
    private boolean loadDraft() {
        if (blogType != TYPE_NEW) {
            return false;
        } else {
            boolean hasExtra = !CommonUtils.isEmpty(initialText) || imageUri != null;
            if (hasExtra) { // If there's extra bundle, we won't load draft
                return false;
            } else {
                final File file = new File(this.getCacheDir().getPath()
                        + "/draft");
                boolean pending = false;

                if (file.exists()) {
                    DataInputStream myDataInput = null;
                    FileInputStream myFileInput = null;
                    try {
                        myFileInput = new FileInputStream(file);
                        myDataInput = new DataInputStream(myFileInput);
                        String imgPath = myDataInput.readUTF();
                        String txt = myDataInput.readUTF();
                        pending = myDataInput.readBoolean();
                        fileTimestamp = myDataInput.readUTF();
                        tempImagePath = ImageManager.getSdCardCachePath() + "/"
                                + fileTimestamp + "_image_tobesend.png";

                        if (!CommonUtils.isEmpty(imgPath)) {

                            final File fp = new File(imgPath);
                            if (fp.exists()) {
                                imageUri = Uri.fromFile(fp);
                                if (pending) {
                                    pendingImageUri = imageUri;
                                }
                            }
                        }
                        if (!CommonUtils.isEmpty(txt)) {
                            initialText = txt;
                        }

                        myDataInput.close();
                        return true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (myFileInput != null) {
                            try {
                                myFileInput.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Delete the draft file and the draft image
     */
    final void deleteDraft() {
        File file = new File(this.getCacheDir().getPath() + "/draft");
        if (file.exists()) {
            file.delete();
        }
        String imgPath = this.getCacheDir().getPath() + "/image_draft.jpg";
        file = new File(imgPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void goHome() {
        super.goHome();
        if (saveDraft()) {
            Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Nulls every progress view reference along with the dialog, so the next showProgress builds a
     * fresh dialog.
     */
    final void dismissSendProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            progressLayout1 = null;
            progressLayout2 = null;
            progressBar = null;
            progressText = null;
        }
    }

    final void dismissTopicPopup() {
        if (topicPopup != null)
            topicPopup.dismiss();
    }

    /**
     * Recolours only the row views the list currently has as children; each row must contain a
     * TextView with id item.
     */
    final void resetPopupItemColors() {
        if (topicListView != null) {
            int count = topicListView.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView textView = (TextView) topicListView.getChildAt(i)
                        .findViewById(R.id.item);
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Replaces topicList with one "#name#" entry per column name of the current user, for example
     * "a", "b" becoming "#a#", "#b#". This happens only for new posts and only when the user has
     * columns; otherwise the list is left as it was. topicList must already exist, which onCreate
     * ensures before onResume.
     */
    private void loadTopicsFromUser() {
        User user = BlogApi.getInstance().currentUser();
        if (user != null) {
            String[] columns = user.getColumnNames();
            // Only for new blogs
            if (blogType == TYPE_NEW)
                if (columns != null && columns.length > 0) {
                    topicList.clear();
                    for (int i = 0; i < columns.length; i++) {
                        topicList.add(i, "#" + columns[i] + "#");
                    }
                }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        toggleImagePanel(false);
        showEmoticonPanel(false);
        emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectemoticon));
    }

    /**
     * Sets no type, so loadIntentExtras treats the launch as TYPE_NEW.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        intent.putExtra("close", false);

        return intent;
    }

    /**
     * Builds the dialog on first use and keeps it until dismissSendProgress. A negative progress
     * or total shows the second layout in place of the bar; otherwise the bar and a "done/total"
     * text in formatted file sizes are shown. The dialog cannot be cancelled except through its
     * cancel button.
     */
    private void showProgress(int progress, int total) {
        if (progressDialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_process, null);
            progressLayout1 = (LinearLayout) view.findViewById(R.id.lay1);
            progressLayout2 = (LinearLayout) view.findViewById(R.id.lay2);
            progressBar = (ProgressBar) view.findViewById(R.id.progress1);
            progressText = (TextView) view
                    .findViewById(R.id.progress_number);

            AlertDialog.Builder builder = DialogHelper
                    .createAlertDialog(this);
            builder.setView(view);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.cancel,
                    new ConfirmClickListener(this));
            progressDialog = builder.show();
        }

        if (progress < 0 || total < 0) {
            progressLayout1.setVisibility(View.GONE);
            progressLayout2.setVisibility(View.VISIBLE);
        } else {
            progressLayout1.setVisibility(View.VISIBLE);
            progressLayout2.setVisibility(View.GONE);

            progressBar.setProgress(progress);
            progressBar.setMax(total);
            progressText.setText(CommonUtils.formatFileSize(progress) + "/"
                    + CommonUtils.formatFileSize(total));
        }
    }

    /**
     * Chooses the failure text by blogType, with type 5 falling to the default. It shows the text
     * on the notification bar, passes the bar's current Tweet and the error type to ErrorHandler,
     * toasts the server result and closes the progress dialog.
     */
    final void showSendFailure(int errorType, String result) {
        String alarm = null;
        switch (blogType) {
            case TYPE_NEW:
                alarm = getString(R.string.send_blog_failed);
                break;
            case TYPE_COMMENT:
            case TYPE_REPLY:
                alarm = getString(R.string.comment_blog_failed);
                break;
            case TYPE_RETWEET:
                alarm = getString(R.string.retweet_blog_failed);
                break;
            default:
                alarm = getString(R.string.send_blog_failed);
                break;
        }
        NotificationBar.getInstance(SendBlogActivity.this).showText(alarm);
        Tweet info = NotificationBar.getInstance(SendBlogActivity.this)
                .getCurrentInfo();
        new ErrorHandler(this, info).showError(errorType);
        Toast.makeText(SendBlogActivity.this, result, Toast.LENGTH_SHORT)
                .show();
        dismissSendProgress();
    }

    /**
     * Opens the editing mode (type 5) for one status; the result comes back through setResult in
     * saveEditedStatus under the caller's request code.
     */
    public static void startWithStatusId(Activity host, String statusId,
            int resultCode) {
        Intent intent = new Intent(host, SendBlogActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("statuesId", statusId);
        host.startActivityForResult(intent, resultCode);
    }

    /**
     * Launches a new post (type 1); the image path goes in the "image" extra, which
     * loadIntentExtras turns into a file URI and an immediate preview.
     */
    public static void startNewBlog(final Context context, String initialText,
            String imagePath, Bundle location) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        if (!CommonUtils.isEmpty(initialText)) {
            intent.putExtra("inistr", initialText);
        }

        if (!CommonUtils.isEmpty(imagePath)) {
            intent.putExtra("image", imagePath);
        }

        if (location != null) {
            intent.putExtra("location", location);
        }

        intent.putExtra("close", true);
        intent.putExtra("type", 1);

        context.startActivity(intent);
    }

    /**
     * Launches a comment (type 2); replyName becomes the initial text, and the quoted status is
     * passed as JSON.
     */
    public static void startComment(Context context, String replyID,
            String rootID, String rootName, String replyName,
            Status originalStatus) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        if (!CommonUtils.isEmpty(rootID)) {
            intent.putExtra("rootid", rootID);
        }

        if (!CommonUtils.isEmpty(replyID)) {
            intent.putExtra("replyid", replyID);
        }

        if (!CommonUtils.isEmpty(replyName)) {
            intent.putExtra("inistr", replyName);
        }

        if (!CommonUtils.isEmpty(rootName)) {
            intent.putExtra("rootname", rootName);
        }

        intent.putExtra("close", true);
        intent.putExtra("type", 2);
        if (originalStatus != null) {
            intent.putExtra("org_statues",
                    Status.toJsonString(originalStatus));
        }

        context.startActivity(intent);
    }

    /**
     * Launches a retweet (type 3) with the cursor at the start of the text; startRetweetWithCursor
     * differs only by adding "cursor_last".
     */
    public static void startRetweet(Context context, String retweetID,
            String rootID, String rootName, String replyName,
            String initialText, Status originalStatus) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        if (!CommonUtils.isEmpty(rootID)) {
            intent.putExtra("rootid", rootID);
        }

        if (!CommonUtils.isEmpty(retweetID)) {
            intent.putExtra("retweetid", retweetID);
        }

        if (!CommonUtils.isEmpty(initialText)) {
            intent.putExtra("inistr", initialText);
        }

        if (!CommonUtils.isEmpty(rootName)) {
            intent.putExtra("rootname", rootName);
        }

        if (!CommonUtils.isEmpty(replyName)) {
            intent.putExtra("replyname", replyName);
        }

        intent.putExtra("close", true);
        intent.putExtra("type", 3);
        if (originalStatus != null) {
            intent.putExtra("org_statues",
                    Status.toJsonString(originalStatus));
        }
        context.startActivity(intent);
    }

    /**
     * Toggles the topic popup. The list view and the popup are built once, while the adapter is
     * rebuilt from topicList each time the popup opens. The popup is measured, then centred above
     * the anchor: x = anchor x + half the anchor width - half the popup width, and y = anchor top
     * - popup height. For example, an anchor at x 100 with width 60 and a 400px popup gives x =
     * -70, allowed because clipping is off.
     */
    final void showTopicPopup(View view) {
        if (topicPopup != null && topicPopup.isShowing()) {
            topicPopup.dismiss();
        } else {
            if (topicListView == null) {
                topicListView = new ListView(this);
                topicListView.setBackgroundDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.micro_clumn_poplist_bg));
                topicListView.setOnItemClickListener(topicItemClickListener);
                topicListView.setFooterDividersEnabled(false);
                topicListView.setDivider(SkinManager.getSkinDrawable(this,
                        R.drawable.group_pop_divider));
                topicListView.setSelector(SkinManager.getSkinDrawable(this,
                        R.drawable.group_item_selector));
                topicListView.setOnItemSelectedListener(topicItemSelectedListener);
            }
            topicListView.setAdapter(new ColoredArrayAdapter(this, this,
                    R.layout.micro_column_pop_item, topicList));

            int width = DensityUtils.dipToPx(this, 200);
            if (topicPopup == null) {
                topicPopup = new PopupWindow(topicListView, width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A non-null background drawable is what lets a PopupWindow close on outside
                // touches and the back key.
                topicPopup.setBackgroundDrawable(new BitmapDrawable());
                topicPopup.setTouchable(true);
                topicPopup.setFocusable(true);
                topicPopup.setClippingEnabled(false);
                topicPopup.setOutsideTouchable(true);
                topicPopup
                        .setAnimationStyle(R.style.AnimationPopBottomTop);
                topicPopup
                        .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            }

            int[] location = new int[2];
            view.getLocationInWindow(location);

            View contenView = topicPopup.getContentView();
            contenView.measure(View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                    topicPopup.getMaxAvailableHeight(view),
                    View.MeasureSpec.AT_MOST));

            int x = location[0] + view.getMeasuredWidth() / 2 - width / 2;
            int y = location[1] - contenView.getMeasuredHeight();

            topicPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Launches a reply (type 4), which uses the same extras as startComment.
     */
    public static void startReply(Context context, String replyID,
            String rootID, String rootName, String replyName,
            Status originalStatus) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        if (!CommonUtils.isEmpty(rootID)) {
            intent.putExtra("rootid", rootID);
        }

        if (!CommonUtils.isEmpty(replyID)) {
            intent.putExtra("replyid", replyID);
        }

        if (!CommonUtils.isEmpty(replyName)) {
            intent.putExtra("inistr", replyName);
        }

        if (!CommonUtils.isEmpty(rootName)) {
            intent.putExtra("rootname", rootName);
        }

        intent.putExtra("close", true);
        intent.putExtra("type", 4);
        if (originalStatus != null) {
            intent.putExtra("org_statues",
                    Status.toJsonString(originalStatus));
        }

        context.startActivity(intent);
    }

    /**
     * Same as startRetweet plus "cursor_last", which makes onCreate place the cursor after the
     * initial text.
     */
    public static void startRetweetWithCursor(Context context,
            String retweetID, String rootID, String rootName,
            String replyName, String initialText,
            Status originalStatus) {
        Intent intent = new Intent(context, SendBlogActivity.class);

        if (!CommonUtils.isEmpty(rootID)) {
            intent.putExtra("rootid", rootID);
        }

        if (!CommonUtils.isEmpty(retweetID)) {
            intent.putExtra("retweetid", retweetID);
        }

        if (!CommonUtils.isEmpty(initialText)) {
            intent.putExtra("inistr", initialText);
        }

        if (!CommonUtils.isEmpty(rootName)) {
            intent.putExtra("rootname", rootName);
        }

        if (!CommonUtils.isEmpty(replyName)) {
            intent.putExtra("replyname", replyName);
        }

        intent.putExtra("close", true);
        intent.putExtra("type", 3);
        intent.putExtra("cursor_last", true);

        if (originalStatus != null) {
            intent.putExtra("org_statues",
                    Status.toJsonString(originalStatus));
        }

        context.startActivity(intent);
    }

    /**
     * Fills the quoted status card. Reply mode reads the inReplyTo fields and every other mode
     * reads the rootInReplyTo fields. haveImageIcon, replyLocationIcon and replyLayout are kept in
     * fields so onSkinChanged can restyle them, which is why that method checks them for null.
     */
    private void bindOriginalStatus() {
        if (this.originalStatus == null) {
            originalStatusLayout.setVisibility(View.GONE);
        } else {
            originalStatusLayout.setVisibility(View.VISIBLE);

            ProfileImageView imageProfile = (ProfileImageView) originalLayout
                    .findViewById(R.id.ImageProfile);

            TextView countbktop = (TextView) originalLayout
                    .findViewById(R.id.countbktop);
            TextView countbkbottom = (TextView) originalLayout
                    .findViewById(R.id.countbkbottom);
            TextView userName = (TextView) originalLayout
                    .findViewById(R.id.user_name);
            userName.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.text_user));

            ImageView favoritedImage = (ImageView) originalLayout
                    .findViewById(R.id.location_coord);
            favoritedImage.setImageDrawable(CommonUtils.getDrawableById(this,
                    R.drawable.location_coordinate));

            haveImageIcon = (ImageView) originalLayout
                    .findViewById(R.id.haveImage);
            haveImageIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.isimage));

            ImageView position = (ImageView) originalLayout
                    .findViewById(R.id.favoritesimg);
            position.setImageDrawable(CommonUtils.getDrawableById(this,
                    R.drawable.favorited));
            TextView time = (TextView) originalLayout
                    .findViewById(R.id.time);
            RichTextView blogStatus = (RichTextView) originalLayout
                    .findViewById(R.id.blogStatus);
            blogStatus.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.text_statues));

            ImageView imgStatues = (ImageView) originalLayout
                    .findViewById(R.id.preimage_statues);
            replyLayout = (LinearLayout) originalLayout
                    .findViewById(R.id.layout_root);
            replyLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.reply_back));

            RichTextView blogRoot = (RichTextView) originalLayout
                    .findViewById(R.id.blogReply);
            blogRoot.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.text_reply));

            ImageView imgRoot = (ImageView) originalLayout
                    .findViewById(R.id.preimage_root);
            LinearLayout lineSomeInfo = (LinearLayout) originalLayout
                    .findViewById(R.id.lineSomeInfo);
            LinearLayout locationLayout = (LinearLayout) originalLayout
                    .findViewById(R.id.LocationAddress);
            replyLocationIcon = (ImageView) originalLayout
                    .findViewById(R.id.location_address);
            replyLocationIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.location_address));
            LinearLayout sourceLayout = (LinearLayout) originalLayout
                    .findViewById(R.id.layout_Source);

            blogStatus.setLinkMovementEnabled(false);
            blogRoot.setLinkMovementEnabled(false);

            Status v = this.originalStatus;
            if (v != null) {
                imageProfile.setVisibility(View.VISIBLE);
                countbktop.setVisibility(View.GONE);
                countbkbottom.setVisibility(View.GONE);

                if (v.user.hasSysTags()) {
                    imageProfile.setBadgeResId(R.drawable.talent);
                } else {
                    imageProfile.setBadgeResId(0);
                }

                if (imageProfile.getVisibility() == View.VISIBLE) {
                    final StringBuilder tag = new StringBuilder();
                    // The same StringBuilder serves as the view tag and as the key given to
                    // fetchProfile, and the callback receives the image view.
                    imageProfile.setTag(tag);
                    ImageManager.getInstance(this).fetchProfile(tag,
                            v.user.profileImageUrl,
                            new ProfileImageLoadCallback2(this,
                                    imageProfile));
                }

                userName.setText(v.user.name);

                favoritedImage.setVisibility(View.GONE);

                // The picture icon is shown when the status itself or its parent (in reply mode)
                // or its root (otherwise) has a short link.
                boolean hasPic = false;
                if (blogType == TYPE_REPLY) {
                    if (!CommonUtils.isEmpty(v.shortLink)
                            || !CommonUtils.isEmpty(v.inReplyToShortLink)) {
                        hasPic = true;
                    }
                } else {
                    if (!CommonUtils.isEmpty(v.shortLink)
                            || !CommonUtils.isEmpty(v.rootInReplyToShortLink)) {
                        hasPic = true;
                    }
                }
                if (!hasPic) {
                    haveImageIcon.setVisibility(View.GONE);
                } else {
                    haveImageIcon.setVisibility(View.VISIBLE);
                }

                if (v.favorited)
                    position.setVisibility(View.VISIBLE);
                else
                    position.setVisibility(View.GONE);

                time.setVisibility(View.GONE);

                // A status that has a link but no remaining text shows the share_picture
                // placeholder instead of an empty line.
                boolean counted = false;
                if (v.hasTextLink()) {
                    if (CommonUtils.isEmpty(v.textWithoutLink)) {
                        blogStatus.setText(R.string.share_picture);
                        counted = true;
                    }
                }
                if (!counted)
                    blogStatus.setText(v.textWithoutLink);

                imgStatues.setVisibility(View.GONE);

                // The inner quote shows the parent in reply mode and the root otherwise, again
                // using the placeholder when only a link remains; with no such text, the inner
                // block is hidden.
                if (blogType == TYPE_REPLY) {
                    if (!CommonUtils.isEmpty(v.inReplyToStatusText)) {
                        replyLayout.setVisibility(View.VISIBLE);
                        blogRoot.setVisibility(View.VISIBLE);
                        if (CommonUtils.isEmpty(v.inReplyToTextWithoutLink)
                                && v.hasInReplyToTextLink()) {
                            blogRoot.setPrefixedText(v.inReplyToUserName,
                                    getString(R.string.share_picture));
                        } else {
                            blogRoot.setPrefixedText(v.inReplyToUserName,
                                    v.inReplyToTextWithoutLink);
                        }
                    } else {
                        replyLayout.setVisibility(View.GONE);
                        blogRoot.setVisibility(View.GONE);
                    }
                } else {
                    if (!CommonUtils.isEmpty(v.rootInReplyToStatusText)) {
                        replyLayout.setVisibility(View.VISIBLE);
                        blogRoot.setVisibility(View.VISIBLE);
                        if (CommonUtils.isEmpty(v.rootInReplyToTextWithoutLink)
                                && v.hasRootInReplyToTextLink()) {
                            blogRoot.setPrefixedText(v.rootInReplyToUserName,
                                    getString(R.string.share_picture));
                        } else {
                            blogRoot.setPrefixedText(v.rootInReplyToUserName,
                                    v.rootInReplyToTextWithoutLink);
                        }
                    } else {
                        replyLayout.setVisibility(View.GONE);
                        blogRoot.setVisibility(View.GONE);
                    }
                }

                imgRoot.setVisibility(View.GONE);

                lineSomeInfo.setVisibility(View.GONE);

                sourceLayout.setVisibility(View.GONE);

                locationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a new tip popup on each call, replacing tipPopup, and aligns its bottom-right corner
     * 15px inside the anchor's bottom-right corner. For example, an anchor at (300,500) sized
     * 100x40 with a 120x60 tip gives x = 300 + 100 - 120 - 15 = 265 and y = 500 + 40 - 60 = 480.
     */
    private void showTipPopup(View v) {
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.send_blog_micro_clumn_tip);
        LinearLayout.LayoutParams it = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(it);
        iv.setOnClickListener(new PopupDismissListener3(this));
        tipPopup = new PopupWindow(iv, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipPopup.setTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setBackgroundDrawable(new BitmapDrawable());
        tipPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        int marginRight = 15;

        int[] location = new int[2];
        v.getLocationInWindow(location);

        View contenView = tipPopup.getContentView();
        contenView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                        tipPopup.getMaxAvailableHeight(v),
                        View.MeasureSpec.AT_MOST));

        int x = location[0] - contenView.getMeasuredWidth() + v.getWidth()
                - marginRight;
        int y = location[1] + v.getHeight() - contenView.getMeasuredHeight();

        tipPopup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

    }

    /**
     * Shows the emoticon grid at full width and 230dp tall, or hides it.
     */
    final void showEmoticonPanel(boolean show) {
        if (show) {
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displayMetrics);
            }
            emoticonView.setVisibility(View.VISIBLE);
            emoticonView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, DensityUtils.dipToPx(this, 230)));
        } else {
            emoticonView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing hides the keyboard and sizes the image panel to half the screen height, for example
     * 400px on an 800px screen; hiding asks for the keyboard back. inputMethodManager must be set
     * first, which onCreate does.
     */
    final void toggleImagePanel(boolean show) {
        if (show) {
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                        displayMetrics);
            }

            inputMethodManager.hideSoftInputFromWindow(contentEdit
                    .getWindowToken(), 0);
            photoPanel.setVisibility(View.VISIBLE);
            photoPanel.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, displayMetrics.heightPixels / 2));
        } else {
            inputMethodManager.showSoftInput(contentEdit, 0);
            photoPanel.setVisibility(View.GONE);

        }
    }

    /**
     * true switches to keyboard mode: the grid is hidden, the button shows the emoticon icon and
     * the keyboard is requested. false hides the keyboard and shows the keyboard icon, so the same
     * button offers a way back. Does nothing until inputMethodManager is set.
     */
    final void toggleEmoticonKeyboard(boolean show) {
        if (inputMethodManager != null) {
            if (show) {
                showEmoticonPanel(false);
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticonselector));
                inputMethodManager.showSoftInput(contentEdit, 0);
            } else {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                        R.drawable.keyboardselector));
                inputMethodManager.hideSoftInputFromWindow(contentEdit
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Copies the last known location only when auto-add is on in settings and GeoProvider has an
     * instance; the view is refreshed either way.
     */
    private void loadLocationFromSettings() {
        if (SettingActivity.isAutoAddLocation(this)
                && GeoProvider.instance != null) {
            locationId = GeoProvider.instance.id;
            locationName = GeoProvider.instance.name;
            locationAddress = GeoProvider.instance.address;
            latitude = GeoProvider.instance.latText;
            longitude = GeoProvider.instance.lonText;

        }
        updateLocationView();
    }

    /**
     * Stores the remaining count, picks the screen title by blogType on every call and shows the
     * count in red once it drops below zero; for example, 170 characters without an image gives -7
     * in red.
     */
    private void updateCounter(int remaining) {
        this.remainingChars = remaining;
        int titleId = R.string.write_statuses;
        if (blogType == TYPE_COMMENT) {
            titleId = R.string.comment;
        } else if (blogType == TYPE_RETWEET) {
            titleId = R.string.forward;
        } else if (blogType == TYPE_REPLY) {
            titleId = R.string.message_reply;
        } else if (blogType == TYPE_RETWEET + 2) {
            titleId = R.string.building;
        }
        // Red when the text is over the limit
        if (remaining < 0) {
            wordCounter.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.send_blog_delete_red));
        } else {
            wordCounter.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.send_blog_delete));
        }
        String counterText = "" + remaining;
        wordCounter.setText(counterText);
        setTitle(titleId);
    }

    @Override
    public void onSkinChanged(final int id) {
        super.onSkinChanged(id);

        setTitleRight(R.drawable.title_btn_normal_selector,
                getString(R.string.blog_send), sendClickListener);
        locationIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.location_address));
        locationLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.venues_back_left));
        if (replyLayout != null) {
            replyLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.reply_back));
        }
        originalStatusLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(
                this, R.drawable.send_ori_back));
        wordCounter.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.venues_back));
        sendButtonLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.send_button_back));
        localPictureButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.localselectphotoselector));
        cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectphotoselector));
        personButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectpersonselector));
        topicButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselecttopicselector));
        emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.postselectemoticonselector));
        if (haveImageIcon != null) {
            haveImageIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.isimage));
        }
        if (replyLocationIcon != null) {
            replyLocationIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.location_address));
        }
        contentEdit.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.text_statues));
        contentEdit.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.edit_bg));
        bottomBar.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.edit_bg));
        editLayout.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.edit_bg));
        locationNameText.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.follow_each_other));
        deletePhotoButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.deletephotoselector));
        photoPanel.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.bg));

        retweetCheckBox.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.radiobutton_btn_text));
        commentCheckBox.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.radiobutton_btn_text));
        commentRootCheckBox.setTextColor(SkinManager.getSkinColorStateList(
                this, R.color.radiobutton_btn_text));
        emoticonView.setBackgroundColor(SkinManager.getSkinColor(this,
                R.color.bg));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 140 characters with an image leave 163 - (140 + 23) = 0.
        int len = s.length();
        // An attached image takes IMAGE_TEXT_LENGTH characters
        int lft = maxLength - (imageUri != null ? len + IMAGE_TEXT_LENGTH : len);
        updateCounter(lft);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                final Intent intent = new Intent(this,
                        ImagePreviewActivity.class);
                if (data != null) {
                    pendingImageUri = data.getData();
                    tempImagePath = ImageManager.getSdCardCachePath() + "/"
                            + SendBlogActivity.fileTimestamp
                            + "_image_tobesend.png";
                    CommonUtils.copyUriToFile(this, pendingImageUri, tempImagePath);
                    intent.setData(data.getData());
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            } else if (requestCode == REQUEST_PREVIEW) {
                // "DELETE" removes the image, the pending image, the extra text and the temp file.
                // Any other action adopts the returned URI, and it stays pending only when the
                // action is empty.
                pickAction = data.getAction();
                if ("DELETE".equals(pickAction)) {
                    pendingImageUri = null;
                    imageUri = null;
                    extraText = null;
                    if (!CommonUtils.isEmpty(tempImagePath)) {
                        new File(tempImagePath).delete();
                    }
                    photoPanel.setVisibility(View.GONE);
                } else {
                    imageUri = data.getData();
                    if (CommonUtils.isEmpty(pickAction)) {
                        pendingImageUri = imageUri;
                    } else {
                        pendingImageUri = null;
                    }
                    extraText = null;
                }

                // Runs after either branch so the buttons, the preview and the counter match the
                // new image state.
                refreshImagePreview();

            } else if (requestCode == REQUEST_CAMERA) {
                // The camera's file path is read from the first row of the PhotoCapture provider;
                // if there is no row or no path, nothing more happens.
                Cursor cursor = getContentResolver().query(
                        PhotoCapture.CONTENT_URI, null, null, null, null);
                String path = null;

                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor
                            .getColumnIndex(PhotoCapture.PATH));
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (path != null) {
                    final Intent intent = new Intent();
                    pendingImageUri = Uri.fromFile(new File(path));
                    tempImagePath = ImageManager.getSdCardCachePath() + "/"
                            + SendBlogActivity.fileTimestamp
                            + "_image_tobesend.png";
                    CommonUtils.copyUriToFile(this, pendingImageUri, tempImagePath);
                    intent.setData(Uri.fromFile(new File(path)));
                    intent.setClass(this, ImagePreviewActivity.class);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            } else if (requestCode == REQUEST_SELECT_TOPIC) {
                String stringExtra = data
                        .getStringExtra("extra_data");
                if (!CommonUtils.isEmpty(stringExtra)) {
                    // The selection may run backwards, so its ends are put in order before the
                    // text is inserted; a selection from 5 to 2 replaces characters 2 to 5.
                    int st = contentEdit.getSelectionStart();
                    int en = contentEdit.getSelectionEnd();
                    contentEdit.getText().replace(st < en ? st : en,
                            en <= st ? st : en, stringExtra);
                }
            } else if (requestCode == REQUEST_SELECT_PERSON) {
                String stringExtra = data
                        .getStringExtra("extra_data");
                if (!CommonUtils.isEmpty(stringExtra)) {
                    int st = contentEdit.getSelectionStart();
                    int en = contentEdit.getSelectionEnd();
                    contentEdit.getText().replace(st < en ? st : en,
                            en <= st ? st : en, stringExtra);
                }
            } else if (requestCode == REQUEST_LOCATION) {
                Bundle bundle = data.getExtras();
                locationId = bundle.getString("id");
                locationName = bundle.getString("name");
                locationAddress = bundle.getString("address");
                latitude = bundle.getString("latitude");
                longitude = bundle.getString("longitude");
                updateLocationView();
            }
        }

    }

    @Override
    public void onBackPressed() {

        if (saveDraft()) {
            Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_LONG)
                    .show();
            if (pickSource == 1) {
                getSharedPreferences("draftimagesource", 0).edit().putString(
                        "draftimagefrom", "camera").commit();
            } else if (pickSource == 2) {
                getSharedPreferences("draftimagesource", 0).edit().putString(
                        "draftimagefrom", "local").commit();
            }

        }
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        if (v.equals(cameraButton)) {
            toggleEmoticonKeyboard(false);

            if (emoticonView.getVisibility() != View.GONE) {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticon));
                showEmoticonPanel(false);
            }
            // If this button already holds the current image, the preview opens with "not_new";
            // otherwise a new capture starts, unless no camera is available.
            if ((imageUri != null) && cameraPicked) {
                pickSource = 1;
                final Intent intent = new Intent();
                intent.putExtra("not_new", true);
                intent.setData(imageUri);
                intent.setClass(this, ImagePreviewActivity.class);
                startActivityForResult(intent, REQUEST_PREVIEW);
            } else {
                pickSource = 1;
                if (!ActivityUtil.isCameraAvailable()) {
                    Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                ActivityUtil.captureImageToOutput(this, REQUEST_CAMERA);
            }
        } else if (v.equals(localPictureButton)) {
            if (emoticonView.getVisibility() != View.GONE) {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticon));
                showEmoticonPanel(false);
            }
            if ((imageUri != null) && localPicked) {
                pickSource = 2;
                final Intent intent = new Intent();
                intent.putExtra("not_new", true);
                intent.setData(imageUri);
                intent.setClass(this, ImagePreviewActivity.class);
                startActivityForResult(intent, REQUEST_PREVIEW);
            } else {
                pickSource = 2;
                ActivityUtil.pickImage(this, REQUEST_PICK_IMAGE);
            }
        } else if (v.equals(deletePhotoButton)) {
            pendingImageUri = null;
            imageUri = null;
            extraText = null;
            if (!CommonUtils.isEmpty(tempImagePath)) {
                new File(tempImagePath).delete();
            }
            photoPanel.setVisibility(View.GONE);
            refreshImagePreview();
            cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.postselectphotoselector));
        } else if (v.equals(photoPanel) || v.equals(photoPreview)) {
            // Copies the current image to tempImagePath again before previewing, so the preview
            // and later sends use a fresh cache copy.
            if(imageUri != null){
            tempImagePath = ImageManager.getSdCardCachePath() + "/"
                    + SendBlogActivity.fileTimestamp + "_image_tobesend.png";
            CommonUtils.copyUriToFile(this, imageUri, tempImagePath);
            final Intent intent = new Intent();
            intent.setData(imageUri);
            intent.setClass(this, ImagePreviewActivity.class);
            startActivityForResult(intent, REQUEST_PREVIEW);
            }
        } else if (v.equals(personButton)) {
            if (emoticonView.getVisibility() != View.GONE) {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticon));
                showEmoticonPanel(false);
            }
            SelectActivity.launchPerson(this, REQUEST_SELECT_PERSON);
        } else if (v.equals(topicButton)) {
            if (emoticonView.getVisibility() != View.GONE) {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticon));
                showEmoticonPanel(false);
            }
            SelectActivity.launchTopic(this, REQUEST_SELECT_TOPIC);
        } else if (v == locationNameText || v == locationIcon) {
            if (emoticonView.getVisibility() != View.GONE) {
                emoticonButton.setImageDrawable(SkinManager.getSkinDrawable(
                        this, R.drawable.postselectemoticon));
                showEmoticonPanel(false);
            }
            PostLocationList.launchForResult(SendBlogActivity.this,
                    REQUEST_LOCATION);
        } else if (v.equals(locationLayout)) {
            locationName = null;
            latitude = null;
            longitude = null;
            locationId = null;
            locationCleared = true;
            updateLocationView();
        } else if (v.equals(emoticonButton)) {
            if (emoticonView.getVisibility() == View.GONE) {

                toggleImagePanel(false);
                toggleEmoticonKeyboard(false);
                // Hides the image panel and the keyboard first, then posts ShowEmoticonRunnable
                // 100 ms later.
                new Handler().postDelayed(new ShowEmoticonRunnable(this), 100);
            } else {
                showEmoticonPanel(false);
                toggleEmoticonKeyboard(true);
            }
        } else if (v.equals(contentEdit)) {
            showEmoticonPanel(false);
            toggleImagePanel(false);
            toggleEmoticonKeyboard(true);
        } else if (v.equals(wordCounter)) {
            // 163 is the count only when the text is empty and no image is attached, so the clear
            // dialog is offered only when there is something to clear.
            if (remainingChars == 163) {

            } else {
                DialogHelper
                        .createAlertDialog(this)
                        .setTitle("提示")
                        .setMessage(getString(R.string.delete_content))
                        .setPositiveButton(R.string.sure,
                                new ClearTextDialogListener(this))
                        .setNegativeButton(R.string.cancel,
                                new SendBlogNoopDialogListener(this)).show();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != lastOrientation) {
            this.displayMetrics = null;
            if (emoticonView.getVisibility() == View.VISIBLE) {
                showEmoticonPanel(true);
            }
        }
        lastOrientation = newConfig.orientation;

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Load image from gallery
        case MENU_ITEM_GALLERY:
            ActivityUtil.pickImage(this, REQUEST_PICK_IMAGE);
            break;
        // Load image from camera app
        case MENU_ITEM_CAMERA:
            if (!ActivityUtil.isCameraAvailable()) {
                Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG)
                        .show();
                break;
            }
            ActivityUtil.captureImageToOutput(this, REQUEST_CAMERA);
            break;
        case MENU_ITEM_PREVIEW:
            if (imageUri != null) {
                final Intent intent = new Intent();
                intent.setData(imageUri);
                intent.setClass(this, ImagePreviewActivity.class);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
            break;
        case MENU_ITEM_DELETE:
            imageUri = null;
            extraText = null;
            if (!CommonUtils.isEmpty(tempImagePath)) {
                new File(tempImagePath).delete();
            }
            refreshImagePreview();
            cameraButton.setImageDrawable(SkinManager.getSkinDrawable(this,
                    R.drawable.postselectphotoselector));
            break;
        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_blog);
        getContentLayout().setBackgroundColor(
                SkinManager.getSkinColor(SendBlogActivity.this, R.color.bg));

        // Timestamp naming the temp image and the draft
        fileTimestamp = String.valueOf(System.currentTimeMillis());
        loadIntentExtras();

        bindViews();
        bindListeners();

        // Update wordcounter at first
        afterTextChanged(this.contentEdit.getText());

        // Observe account messages
        BlogApi.getInstance().addListener(accountListener);

        setTitleRight(R.drawable.title_btn_normal_selector,
                getString(R.string.blog_send), sendClickListener);

        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEdit.requestFocus();
        
        // Retweets put the cursor after the initial text when "cursor_last" was set, and before it
        // otherwise.
        if(blogType==TYPE_RETWEET) {
			if(cursorLast){
				 this.contentEdit.setSelection(contentEdit.getText().length());
			} else {
				this.contentEdit.setSelection(0);
			}
		}
		
		// A restored draft has all its text selected.
		if(this.hasDraft)
			this.contentEdit.setSelection(0,contentEdit.getText().length());
		

        bindOriginalStatus();
        updateLocationView();

        
        // Topics offered in the popup
        topicList = new ArrayList(3);
        // SendBlogRefreshRunnable runs 500 ms after creation.
        new Handler().postDelayed(new SendBlogRefreshRunnable(this), 500);

        rootLayout = (SendBlogActivity$MyRelativeLayout) findViewById(R.id.send_blog);
        rootLayout.setSizeChangedListener(new PopupLayoutListener(this));

        if (blogType == TYPE_NEW) {
            loadLocationFromSettings();
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // With no image the menu offers camera and gallery; with an image it adds no items and
        // toggles the image panel instead.
        if (this.imageUri == null) {
            menu.setHeaderTitle(getString(R.string.insert_image));
            menu.add(0, MENU_ITEM_CAMERA, 0, getString(R.string.new_image));
            menu.add(0, MENU_ITEM_GALLERY, 0, getString(R.string.old_image));
        } else {
            if (photoPanel.getVisibility() == View.GONE) {
                toggleImagePanel(true);
            } else {
                toggleImagePanel(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 1200 is handled in onOptionsItemSelected, which calls goHome.
        menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(
                R.drawable.menu_gohome);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Deletes every row of the PhotoCapture provider, so a later camera result reads a new
        // first row.
        getContentResolver().delete(PhotoCapture.CONTENT_URI, null, null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1200: {
            goHome();
            return true;
        }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (blogType != TYPE_RETWEET + 2) {
            this.loadTopicsFromUser();
            if (this.topicList.size() > 0) {
            }
        }

        retweetCheckBox.setVisibility(View.GONE);
        commentCheckBox.setVisibility(View.GONE);
        commentRootCheckBox.setVisibility(View.GONE);
        if (blogType != TYPE_NEW) {
            retweetReplyLayout.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            if (!CommonUtils.isEmpty(rootId)) {
                commentRootCheckBox.setVisibility(View.VISIBLE);
            }

            if (blogType == TYPE_COMMENT || blogType == TYPE_REPLY
                    || blogType == TYPE_RETWEET + 2) {
                retweetCheckBox.setVisibility(View.VISIBLE);
            }

            if (blogType == TYPE_RETWEET) {
                commentCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            retweetReplyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

}
