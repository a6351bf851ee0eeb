/*
 * Shows one status's comment thread as a stack of floors in a BuildingBlogView and lets the user
 * add floors to it. onCreate builds the screen only when a "statuesId" extra is present. It then
 * registers a BlogApi listener plus the view's floor and refresh listeners, and posts a delayed
 * first refresh. Comments written on another screen come back through onActivityResult and appear
 * at once as placeholders, tracked in pendingItems. handleSendResult later matches each send
 * result to its pending item by index, and either stamps the item as sent or drops it and offers a
 * resend. buildingData must already be set through setBuildingData before a placeholder can be
 * appended.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.netease.comment.CommentThread;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BuildingBlogView;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.FloorActionListener;
import com.netease.wb.widget.NotificationBar;

import java.util.ArrayList;
import java.util.Iterator;

public class BuildingStatuesDetailActivity extends ActivityBase {
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_ID = "extra_id";
    private final int defaultType = 1;
    String statuesId;
    CommentThread buildingData;
    BuildingBlogView buildingView;
    private TextView addFloorButton;
    private TextView emptyTip;
    private View layout;
    /**
     * Field initializers run at construction, before onCreate, so this listener and statusObserver
     * below already exist when initListeners registers them, whatever their textual order.
     */
    private FloorActionListener blogSendListener = new BuildingFloorClickListener(this);
    /**
     * Holds BuildingListItem placeholders for comments added locally whose send result has not
     * been handled yet; handleSendResult matches them by index.
     */
    ArrayList pendingItems;
    BuildingFloor floor;
    int floorIndex;
    int sendCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSkinChangeEnabled(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        statuesId = intent.getStringExtra("statuesId");
        // Without the id nothing is inflated or registered, so the view fields stay null and the
        // activity shows no layout.
        if (statuesId != null) {
            setContentView(R.layout.building_statues_detail_layout);
            setTitle(R.string.building);
            setTitleRightVisible(false);
            bindViews();
            applyTheme();
            initListeners();
            // The first load is deferred by 300 ms on the main thread's Handler rather than run
            // inside onCreate.
            new Handler().postDelayed(new BuildingDetailRefreshTask(this), 300L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initListeners, so BlogApi stops calling into this
        // finished activity.
        BlogApi.getInstance().removeListener(statusObserver);
    }

    public static void start(Context context, String statuesId) {
        Intent intent = new Intent(context, BuildingStatuesDetailActivity.class);
        intent.putExtra("statuesId", statuesId);
        context.startActivity(intent);
    }

    private void bindViews() {
        layout = findViewById(R.id.layout);
        buildingView = (BuildingBlogView) findViewById(R.id.building_view);
        addFloorButton = (TextView) findViewById(R.id.add_floor_btn);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
    }

    private void applyTheme() {
        layout.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        addFloorButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
        addFloorButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
    }

    @Override
    public void onSkinChanged(int newSkinId) {
        super.onSkinChanged(newSkinId);
        applyTheme();
    }

    @Override
    public void scrollToTop() {
        reloadBuilding();
    }

    /**
     * Moves the header back to the first floor before asking the view to refresh.
     */
    final void reloadBuilding() {
        buildingView.moveHeaderBy(0);
        buildingView.triggerRefresh();
    }

    final void updateEmptyState() {
        if (buildingView.isEmpty()) {
            emptyTip.setVisibility(View.VISIBLE);
            emptyTip.setText(R.string.empty_no_building);
            addFloorButton.setVisibility(View.GONE);
        } else {
            emptyTip.setVisibility(View.GONE);
            addFloorButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCurrentFloor() {
        // Moves the header by the current floor count; addPendingBlog calls this right after
        // appending a comment.
        buildingView.moveHeaderBy(buildingView.getFloorCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is handled; the keys read here match EXTRA_CONTENT
        // and EXTRA_ID.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            addPendingBlog(data.getExtras().getString("extra_content"), data.getExtras().getInt("extra_id"));
        }
    }

    private void initListeners() {
        pendingItems = new ArrayList();
        BlogApi.getInstance().addListener(statusObserver);
        addFloorButton.setOnClickListener(new BuildingShareClickListener(this));
        buildingView.setFloorListener(blogSendListener);
        buildingView.setRefreshListener(new BuildingDataLoader(this));
    }

    private MessageDispatcher statusObserver = new BuildingRequestCallback(this);

    private void addPendingBlog(String content, int id) {
        OptionalStatus info = new OptionalStatus();
        info.status = new Status();
        info.status.user = AccountManager.getInstance(this).getUserInfo(AccountManager.getInstance(this).getAccount());
        // The timestamp stays -1 until handleSendResult stamps the current time on a successful
        // send.
        info.status.createdAtMillis = -1L;
        info.status.textWithoutLink = content;
        // Requires buildingData to have been loaded already; the placeholder shows in the thread
        // before the server replies.
        buildingData.appendComment(info);
        setBuildingData(buildingData);
        refreshCurrentFloor();
        // label keeps the original content so handleSendResult can restore the text when it
        // appends the status again.
        BuildingListItem item = new BuildingListItem(this);
        item.index = id;
        item.info = info;
        item.label = content;
        pendingItems.add(item);
    }

    void setBuildingData(CommentThread info) {
        buildingData = info;
        buildingView.setBlogData(0, info);
    }

    /**
     * Does nothing while no placeholders are pending. Otherwise removeHiddenComments runs first,
     * then every pending item is appended back. The item whose index matches is re-stamped with
     * the current time and reported as sent when code is 0 or below; on a positive code it is
     * dropped and handed to ErrorHandler. Every other item, including ones that succeeded earlier
     * and are still in the list, is appended unchanged.
     */
    void handleSendResult(int index, int code, String reason) {
        if (pendingItems.size() > 0) {
            buildingData.removeHiddenComments();
            Iterator iter = pendingItems.iterator();
            while (iter.hasNext()) {
                BuildingListItem item = (BuildingListItem) iter.next();
                if (item.index == index) {
                    if (code <= 0) {
                        item.info.status.textWithoutLink = item.label;
                        item.info.status.createdAtMillis = System.currentTimeMillis();
                        buildingData.appendComment(item.info);
                        NotificationBar.getInstance(this).showWithIcon(getResources().getDrawable(R.drawable.following), getString(R.string.send_success));
                        NotificationBar.getInstance(BuildingStatuesDetailActivity.this).dismissLater();
                    } else {
                        // Iterator.remove drops the element in the middle of the loop without the
                        // ConcurrentModificationException that a direct list remove would raise
                        // here.
                        iter.remove();
                        NotificationBar.getInstance(this).showText(reason);
                        Tweet tweet = NotificationBar.getInstance(this).getCurrentInfo();
                        ErrorHandler handler = new ErrorHandler(this, tweet);
                        // The resend listener receives the failed item, which is no longer in
                        // pendingItems.
                        handler.setResendListener(new BuildingSelectDialogListener(this, item));
                        handler.showError(code);
                    }
                } else {
                    buildingData.appendComment(item.info);
                }
            }
            // Pushes the rebuilt thread to the view once, after all items have been appended.
            setBuildingData(buildingData);
        }
    }

}
