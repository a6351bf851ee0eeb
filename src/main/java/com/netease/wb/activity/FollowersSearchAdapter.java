/*
 * Adapter for the follower picker that adds local name search on top of ObjectListAdapter's
 * storage. setUsers and appendAll store users and cache two converted forms of each name. filter
 * matches the query against each name and those forms, sorts the hits by start and makes the
 * adapter show only them. getCount, getItem and getView read the hits while a query is active and
 * the base list otherwise, and getView highlights each hit's span.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.UserBrief;
import com.netease.location.CommonUtils;
import com.netease.location.pinyin.PinyinConverter;
import com.netease.resources.R;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FollowersSearchAdapter extends ObjectListAdapter {

     /**
      * Null when no query is active, so the base list shows; otherwise the same object as matches,
      * so clearing matches empties what is shown.
      */
     private List results;

     /**
      * Keyed by name: initials holds the converter's first string and pinyins its second; filled
      * by cachePinyin and emptied by clear.
      */
     private Map initials = new Hashtable();
     private Map pinyins = new Hashtable();
     private List matches = new LinkedList();

     private LayoutInflater inflater = null;

     Activity context;

     final FollowersNameSelectActivity activity;

     public FollowersSearchAdapter(FollowersNameSelectActivity activity, Activity ctx) {
          this.activity = activity;
          inflater = LayoutInflater.from(ctx);
          context = ctx;
     }

     /**
      * While filtered, a position outside the hits gives null rather than an exception.
      */
     public UserBrief getEntry(int position) {
          if (results == null) {
               return (UserBrief) super.getItem(position);
          }
          else {
               if (position < 0 || position >= results.size()) {
                    return null;
               }
               return ((FollowersSearchMatch) results.get(position)).user;
          }
     }
     
     @Override
     public void clear() {
        super.clear();
        
        initials.clear();
        pinyins.clear();
        matches.clear();
     }

     /**
      * Tries three tests in turn and writes the hit into range. First, a case-sensitive substring
      * of the name (key "bc" in "abcd" gives [1,3]). Next, indexOfMatch on the first cached form
      * with the lowercased key. Last, a substring of the second cached form, whose index becomes
      * start and start plus key length the end. Empty input or a range shorter than two returns
      * false.
      */
     private boolean matchRange(String str, String key, int[] range) {
          if (CommonUtils.isEmpty(str) || CommonUtils.isEmpty(key) || range == null || range.length < 2) {
               return false;
          }
          
          int pos = str.indexOf(key);
          if (pos >= 0) {
              range[0] = pos;
              range[1] = pos + key.length();
              return true;
          }
          
          String yinhao = (String) initials.get(str);
          String pinyin = (String) pinyins.get(str);
          String lowerKey = key.toLowerCase();
          
          pos = indexOfMatch(yinhao, lowerKey, range);
          if (pos >= 0) {
               return true;
          }
          if (pinyin.contains(lowerKey)) {
              range[0] = pinyin.indexOf(lowerKey);
              range[1] = range[0] + key.length();
              return true;
          }
          
          return false;
     }

     /**
      * 匹配策略，用于名字搜索。
      */
     private int indexOfMatch(String value, String pattern, int[] range) {
          // Finds pattern where '|' splits value into segments: the match must begin a segment,
          // then pattern characters are compared in order with every '|' skipped. range counts
          // segments: start is the number of '|' before the match, and end is one past the last
          // segment touched. Example: "ab|cd" with "abc" returns 0 and range [0,2], while "bc"
          // fails because 'b' does not begin a segment. On failure range is reset to [0,0] and -1
          // is returned.
          if (CommonUtils.isEmpty(value) || CommonUtils.isEmpty(pattern)) {
               return -1;
          }

          final int m = value.length();
          final int n = pattern.length();

          if (range != null) {
               range[0] = 0;
               range[1] = 0;
          }

          boolean startOfLetter;
          char patternChar0 = pattern.charAt(0);
          
          startOfLetter = true;
          for (int i = 0; i < m ; i++) {
              char valueChar = value.charAt(i);
              // A separator makes the next character a segment start and advances the segment
              // count kept in range start.
              if (valueChar == '|') {
                  startOfLetter = true;
                  if (range != null) {
                      range[0]++;
                  }
              } else {
                  if (valueChar == patternChar0 && startOfLetter) {
                      if (range != null) {
                          // Candidate start: end begins one segment past start and grows by each
                          // '|' crossed below.
                          range[1] = range[0] + 1;
                      }
                      int j = 0;
                      int k = i;
                      boolean matched = false;
                      while (j < n && k < m) {
                        // 跳过所有的"|"字符
                        do {
                          // Steps over any run of '|'; at the end of value a trailing '|' stops
                          // the loop and then fails the comparison unless the pattern holds '|'.
                          char val = value.charAt(k++);
                          if (val == '|') {
                              if (range != null) {
                                  range[1]++;
                              }
                          }
                          if (val != '|' || k >= m) {
                              break;
                          }
                        } while (true);
                          
                          if (value.charAt(k - 1) == pattern.charAt(j++)) {
                              matched = true;
                              continue;
                          }
                          else {
                            matched = false;
                            break;
                          }
                      }
                      // Running out of value with pattern characters left leaves matched true but
                      // j below n, so both are checked.
                      if (matched && j == n) {
                        return i;
                      }
                  }
                  
                  // Any other character ends the segment start, so no match can begin again until
                  // after the next '|'.
                  startOfLetter = false;
              }
          }

          if (range != null) {
              range[0] = 0;
              range[1] = 0;
          }
          
          return -1;
     }
    
    /**
     * Names whose conversion does not give exactly two non-empty strings get no cache entries.
     */
    private void cachePinyin(String name) {
        if (!CommonUtils.isEmpty(name)) {
            String values[] = PinyinConverter.getInstance().toPinyin(name);
            if (values.length != 2 || CommonUtils.isEmpty(values[0]) || CommonUtils.isEmpty(values[1])) {
                return;
            }
           
            initials.put(name, values[0]);
            pinyins.put(name, values[1]);
        }
    }

     public void filter(String query) {
          // Clearing here also empties results when it points at matches; select mode 2 then
          // returns without setting results or notifying the list.
          matches.clear();
          if (activity.selectMode == 2) {
               return;
          }

          if (!CommonUtils.isEmpty(query)) {
               if (query != null && query.length() > 0) {
                    LinkedList list = getItems();
                    for (int i = 0; i < list.size(); i++) {
                        UserBrief user = (UserBrief) list.get(i);
                        int[] range = new int[2];
                        if (matchRange(user.name, query, range)) {
                            if (range[1] <= range[0]) {
                                continue;
                            }
                            FollowersSearchMatch match = new FollowersSearchMatch(this, user,
                                    range[0], range[1]);
                            matches.add(match);
                        }
                    }
               }

               // Stable sort by start ascending: query "ab" puts "abc" (start 0) before "xab"
               // (start 1), and equal starts keep base list order.
               Collections.sort(matches);

               results = matches;
          } else {
              // An empty query shows the whole base list again.
              results = null;
          }

          notifyDataSetChanged();
     }

     public void setUsers(UserBrief[] users) {
          if (users != null) {
            // Calls the base appendAll directly, because this class's override routes back into
            // setUsers.
            super.appendAll(users);
            
            for (int i = 0; i < users.length; i++) {
                cachePinyin(users[i].name);
            }
          }
     }
     
     @Override
     public void appendAll(Object[] items) {
        // Routes appends through setUsers so every added name is cached; items must be a UserBrief
        // array or the cast throws.
        setUsers((UserBrief[]) items);
     }
     
     @Override
     public int getCount() {
          if (results == null) {
               return super.getCount();
          }
          return results.size();
     }

     @Override
     public Object getItem(int position) {
          return getEntry(position);
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          FollowersItemHolder holder;
          if (convertView == null) {
               convertView = inflater.inflate(R.layout.select_item_message, null);
               holder = new FollowersItemHolder(this);
               holder.title = (TextView) convertView.findViewById(R.id.head_message);
               holder.title.setBackgroundDrawable(CommonUtils.getDrawableById(context, R.drawable.select_seperator));
               holder.title.setVisibility(View.GONE);
               holder.content = (TextView) convertView.findViewById(R.id.content_message);
               holder.avatar = (ProfileImageView) convertView.findViewById(R.id.imageprofile_message);
               holder.divider = convertView.findViewById(R.id.my_divider);
               holder.divider.setBackgroundDrawable(SkinManager.getSkinDrawable(activity.getApplicationContext(), R.drawable.list_divider));
               holder.content.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));
               holder.divider.setVisibility(View.GONE);
               convertView.setTag(holder);
          }
          else {
               holder = (FollowersItemHolder) convertView.getTag();
          }

          UserBrief user = getEntry(position);
          int start = 0;
          int end = 0;
          // Highlight bounds come only from an active filter; otherwise both stay 0 and no span is
          // added.
          if (position >= 0 && results != null && position < results.size()) {
              FollowersSearchMatch match = (FollowersSearchMatch)results.get(position);
              if (match.user.name.equals(user.name)) {
                  start = match.start;
                  end = match.end;
              }
          }
          
          if (user.isVerified()) {
              holder.avatar.setBadgeResId(R.drawable.talent);
          } else {
              holder.avatar.setBadgeResId(0);
          }
          
          if (user.name != null) {
              SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                      user.name);
              if (end > start) {
                  spanBuilder.setSpan(
                          new BackgroundColorSpan(context.getResources()
                                  .getColor(R.color.search_hight)), start,
                          end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
              holder.content.setText(spanBuilder);
          }

          if (user.profileImageUrl != null) {
               // A fresh StringBuilder per bind serves as both the avatar tag and the key passed
               // to fetchProfile; the callback applies the image only when that tag's text matches
               // the identify it receives, or when either is null.
               StringBuilder builder = new StringBuilder();
               holder.avatar.setTag(builder);
               ImageManager.getInstance(context).fetchProfile(builder, user.profileImageUrl, new FollowersAvatarLoadCallback(this, holder));
          }

          return convertView;
     }
}
