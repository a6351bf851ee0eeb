package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.cropimage.ActivityCropImage;
import com.netease.wb.provider.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Start;

public class ProfileTest extends AppCase {

    @Test
    public void anotherUsersProfileShowsTheirStatusesAndCounts() throws Exception {
        api.post("bob", "bob's first");
        api.post("bob", "bob's second");
        api.follow("bob", "alice");

        UserInfoActivity bob = followerProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));

        assertEquals("bob", text(bob, R.id.userinfo_name));
        assertEquals(List.of("bob's second", "bob's first"), statuses(bob.blogContent));
        assertEquals("2", count(bob.blogRadio));
        assertEquals("1", count(bob.followRadio));
        assertEquals("0", count(bob.followedRadio));
    }

    @Test
    public void followingPutsTheirStatusesOnTheHomeTimelineAndRaisesTheirFollowerCount() throws Exception {
        api.post("bob", "hello from bob");
        api.follow("bob", "alice");
        UserInfoActivity bob = followerProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));
        assertEquals("0", count(bob.followedRadio));

        bob.findViewById(R.id.userinfo_follwed).performClick();
        TimelineTest.waitFor(bob, () -> count(bob.followedRadio).equals("1"));

        assertEquals("1", count(bob.followedRadio));
        assertEquals(bob.getString(R.string.each_other_follow), text(bob, R.id.follow_text));
        bob.findViewById(R.id.back_to_main).performClick();
        Activity home = TimelineTest.home(TimelineTest.tabs(Start.follow(bob)));
        assertEquals(List.of("hello from bob"), TimelineTest.statuses((ListView) home.findViewById(R.id.ListView)));
    }

    @Test
    public void seeingMoreFollowersListsThemAllAndTheSearchNarrowsThem() throws Exception {
        for (int i = 1; i <= 16; i++) {
            api.account(String.format("fan%02d", i), "pass");
            api.follow(String.format("fan%02d", i), "alice");
        }
        UserInfoActivity me = myProfile(TimelineTest.logIn("alice", "alice-pass"));
        me.followedRadio.performClick();
        TimelineTest.waitFor(me, () -> me.followedContent.getChildCount() > 1);
        assertEquals(10, names(me.followedContent).size());

        me.followedContent.getChildAt(me.followedContent.getChildCount() - 1).performClick();
        PersonListActivity list = (PersonListActivity) Start.follow(me);
        TimelineTest.waitFor(list, () -> list.adapter.getCount() > 0);
        assertEquals(16, list.adapter.getCount());

        list.findViewById(R.id.head_title_right).performClick();
        list.searchEdit.setText("fan1");
        Start.follow(list);
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            found.add(((TextView) list.adapter.getView(i, null, list.listView).findViewById(R.id.search_name)).getText().toString());
        }
        assertEquals(List.of("fan10", "fan11", "fan12", "fan13", "fan14", "fan15", "fan16"), found);
    }

    @Test
    public void aFollowOffersTheGroupsAndTheChosenOneStaysChecked() throws Exception {
        api.group("alice", "close friends");
        api.post("bob", "hello from bob");
        api.follow("bob", "alice");
        UserInfoActivity bob = followerProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));

        bob.findViewById(R.id.userinfo_follwed).performClick();
        String title = bob.getString(R.string.set_group_for, "bob");
        TimelineTest.waitFor(bob, () -> title.equals(String.valueOf(Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, Shadows.shadowOf(groups).getTitle().toString());
        Shadows.shadowOf(groups).clickOnItem(0);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.follow(bob);
        assertEquals(bob.getString(R.string.modify_group_success), ShadowToast.getTextOfLatestToast());

        bob.findViewById(R.id.toolbar_group).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != groups);
        // The dialog's list marks a checked group as it draws its row.
        again.getListView().getAdapter().getView(0, null, again.getListView());
        assertTrue(again.getListView().isItemChecked(0));
    }

    @Test
    public void blockingEndsTheFollowsAndUnblockingLiftsIt() throws Exception {
        api.post("bob", "hello from bob");
        api.follow("bob", "alice");
        UserInfoActivity bob = followerProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));

        bob.findViewById(R.id.toolbar_black).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimelineTest.waitFor(bob, () -> text(bob, R.id.toolbar_black).equals(bob.getString(R.string.cancel_black)));

        assertEquals(bob.getString(R.string.follwed_in_black), text(bob, R.id.follow_text));
        assertEquals("0", count(bob.followRadio));
        bob.findViewById(R.id.toolbar_black).performClick();
        TimelineTest.waitFor(bob, () -> text(bob, R.id.toolbar_black).equals(bob.getString(R.string.add_black)));
        assertEquals(bob.getString(R.string.block_destroy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
        EditUserInfoActivity edit = (EditUserInfoActivity) editProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));
        File picture = new File(edit.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        edit.findViewById(R.id.old_img).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity crop = Start.follow(edit);
        assertEquals(ActivityCropImage.class, crop.getClass());
        crop.findViewById(R.id.crop_done).performClick();
        Shadows.shadowOf(edit).receiveResult(crop.getIntent(), Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        TimelineTest.waitFor(edit, () -> edit.imageUrl != null);

        assertTrue(edit.imageUrl, edit.imageUrl.startsWith("http://img.t.portal.example/u"));
    }

    @Test
    public void aChangedNicknameShowsOnTheProfile() throws Exception {
        UserInfoActivity me = myProfile(TimelineTest.logIn("alice", "alice-pass"));
        Activity edit = editNickname(me);

        ((TextView) edit.findViewById(R.id.nickname_edit)).setText("Alice W");
        edit.findViewById(R.id.button_done).performClick();
        Start.follow(edit);
        TimelineTest.waitFor(me, () -> text(me, R.id.userinfo_name).equals("Alice W"));

        assertTrue(edit.isFinishing());
        assertEquals("Alice W", text(me, R.id.userinfo_name));
    }

    @Test
    public void aBlankOrUnchangedNicknameIsNotSent() throws Exception {
        UserInfoActivity me = myProfile(TimelineTest.logIn("alice", "alice-pass"));
        Activity edit = editNickname(me);
        edit.findViewById(R.id.button_done).performClick();
        assertEquals(edit.getString(R.string.not_changed), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.nickname_edit)).setText("  ");
        edit.findViewById(R.id.button_done).performClick();
        assertEquals(edit.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());

        assertFalse(edit.isFinishing());
        assertFalse(api.paths.contains("/account/update_profile.json"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        Activity edit = editProfile(myProfile(TimelineTest.logIn("alice", "alice-pass")));
        edit.findViewById(R.id.modify_password).performClick();
        Activity password = Start.follow(edit);
        assertEquals(ModifyPassWord.class, password.getClass());

        changePassword(password, "not-alice-pass", "new-pass");
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());

        changePassword(password, "alice-pass", "new-pass");
        assertTrue(password.isFinishing());
        assertEquals(password.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("new-pass", AccountManager.getInstance(password).findAccount("alice").password);
    }

    /** The own profile, the last tab of the tab screen. */
    static UserInfoActivity myProfile(Activity tabs) throws InterruptedException {
        ((weiboTabActivity) tabs).getTabHost().setCurrentTabByTag(weiboTabActivity.TAB_MYINFO);
        UserInfoActivity me = (UserInfoActivity) ((weiboTabActivity) tabs).getLocalActivityManager().getActivity(weiboTabActivity.TAB_MYINFO);
        TimelineTest.waitFor(me, () -> me.userInfo != null);
        return me;
    }

    /** Opens the profile of the first follower from the followers tab of a profile. */
    static UserInfoActivity followerProfile(UserInfoActivity profile) throws InterruptedException {
        profile.followedRadio.performClick();
        TimelineTest.waitFor(profile, () -> profile.followedContent.getChildCount() > 1);
        profile.followedContent.getChildAt(0).performClick();
        UserInfoActivity other = (UserInfoActivity) Start.follow(profile);
        TimelineTest.waitFor(other, () -> other.blogContent.getChildCount() > 0);
        return other;
    }

    static Activity editProfile(UserInfoActivity me) throws InterruptedException {
        me.findViewById(R.id.edit_info).performClick();
        Activity edit = Start.follow(me);
        assertEquals(EditUserInfoActivity.class, edit.getClass());
        return edit;
    }

    static Activity editNickname(UserInfoActivity me) throws InterruptedException {
        Activity profile = editProfile(me);
        profile.findViewById(R.id.nickname_edit).performClick();
        Activity edit = Start.follow(profile);
        assertEquals(EditCertainInfoActivity.class, edit.getClass());
        return edit;
    }

    static void changePassword(Activity screen, String old, String password) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.old_password)).setText(old);
        ((TextView) screen.findViewById(R.id.new_password)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_password)).setText(password);
        screen.findViewById(R.id.button_done).performClick();
        Start.follow(screen);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The number a profile tab shows over its label. */
    static String count(TextView tab) {
        return tab.getText().toString().split("\n")[0];
    }

    static List<String> names(ViewGroup content) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView name = (TextView) content.getChildAt(i).findViewById(R.id.search_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static List<String> statuses(ViewGroup content) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView text = (TextView) content.getChildAt(i).findViewById(R.id.blogStatus);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
