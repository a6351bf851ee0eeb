/*
 * Adapts a list of User objects to person rows and filters them by a query matched against each
 * name and its cached pinyin spellings. setPersons and appendAll add users and fill the pinyin
 * caches. filter builds SearchMatch entries sorted by match start, and while that list is set,
 * getCount, getItem and getView read from it instead of the base list. getView highlights both the
 * matched range and every literal occurrence of the query, and wires a follow button whose clicks
 * go to FollowClickListener2.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.location.pinyin.PinyinConverter;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonListAdapter extends ObjectListAdapter {
    final PersonListActivity activity;
    
    private LayoutInflater inflater;
    /**
     * getView compares this with 2 and 3; either value hides the follow button on every row.
     */
    private int listType;
    Activity context;

    /**
     * Maps a name to its full pinyin, read by indexOfMatch with '|' between syllables; filled by
     * cachePinyin.
     */
    private Map pinyinFull = new Hashtable();
    /**
     * Maps a name to its abbreviated pinyin; a hit here gives offsets that getView uses directly
     * on the name.
     */
    private Map pinyinAbbr = new Hashtable();
    /**
     * Reused list of SearchMatch results; filter clears and refills it, and filtered then points
     * at this same list.
     */
    private List matches = new LinkedList();
    /**
     * Text that getView highlights literally; it is set by setQuery, independently of the string
     * passed to filter.
     */
    private String query;
    /**
     * Null means no filter is active and the base item list is shown.
     */
    private List filtered;

    public PersonListAdapter(PersonListActivity activity, Activity ctx, int listtype) {
        this.activity = activity;
        inflater = LayoutInflater.from(ctx);
        this.listType = listtype;
        this.context = ctx;
    }
    
    // Tries a plain substring match first, then the cached full and abbreviated spellings.
    private boolean matchAt(String s, String t, int[] match) {
        // An empty name or query, or a match array shorter than two, counts as no match and leaves
        // match untouched.
        if (CommonUtils.isEmpty(s) || CommonUtils.isEmpty(t) || match == null || match.length < 2)
            return false;
        // A direct substring hit gives character offsets; for example, name "Anna" with query "nn"
        // gives [1, 3].
        int index = s.indexOf(t);
        if (index >= 0) {
            match[0] = index;
            match[1] = index + t.length();
            return true;
        }
        String f = (String)pinyinFull.get(s);
        String a = (String)pinyinAbbr.get(s);
        // The query is lowercased before the pinyin checks; for example, "sa" against full pinyin
        // "zhang|san" matches at the second syllable and gives [1, 2].
        String u = t.toLowerCase();
        index = indexOfMatch(f, u, match);
        if (index >= 0) {
            return true;
        }
        // Abbreviation fallback: the start indexes the abbreviation string and the end adds the
        // query length, so abbreviation "zs" with query "s" gives [1, 2].
        if (a.contains(u)) {
            match[0] = a.indexOf(u);
            match[1] = match[0] + t.length();
            return true;
        }
        return false;
    }
    
    // Matches t against '|'-separated syllables in s, starting only at a syllable start;
    // match receives the range of syllables covered.
    private int indexOfMatch(String s, String t, int[] match) {
        // Returns the index in s where the match begins, or -1. match[0] becomes the syllable
        // index of the start and match[1] the syllable index just past the match end.
        if (CommonUtils.isEmpty(s) || CommonUtils.isEmpty(t))
            return -1;
        int slen = s.length();
        int tlen = t.length();
        if (match != null)
            match[0] = match[1] = 0;
        char sc, tc = t.charAt(0);
        // A match may only begin at the first character of a syllable, which is index 0 or the
        // character right after a '|'.
        boolean firstChar = true;
        for (int i = 0; i < slen; ++i) {
            sc = s.charAt(i);
            if (sc == '|') {
                if (match != null)
                    match[0]++;
                firstChar = true;
                continue;
            }
            // Candidate start found: the end is reset to one syllable past the start before
            // scanning.
            if (sc == tc && firstChar) {
                if (match != null)
                    match[1] = match[0] + 1;
                boolean matches = true;
                // Each query character is compared with the next non-'|' character of s, and
                // separators crossed on the way extend match[1]. For example, "zhangs" in
                // "zhang|san" returns 0 with match [0, 2].
                for (int offset = i, j = 0; j < tlen; j++) {
                    // Running out of s before the query ends is a failure.
                    if (offset >= slen) {
                        matches = false;
                        break;
                    }
                    while (offset < slen)
                    {
                        sc = s.charAt(offset++);
                        if (sc == '|' && match != null)
                            match[1]++;
                        if (sc != '|')
                            break;
                    }
                    if (sc != t.charAt(j)) {
                        matches = false;
                        break;
                    }
                }
                if (matches)
                    return i;
            }
            firstChar = false;
        }
        // With no match, match is left as [0, 0], which filter rejects because end must exceed
        // start.
        if (match != null)
            match[1] = match[0] = 0;
        return -1;
    }

    private void cachePinyin(String s) {
        if (CommonUtils.isEmpty(s))
            return;
        // Only a two-element result with both parts non-empty is cached; otherwise the name gets
        // no pinyin entry. Entries are keyed by name, so duplicate names share one.
        String[] py = PinyinConverter.getInstance().toPinyin(s);
        if (py.length != 2 || CommonUtils.isEmpty(py[0]) || CommonUtils.isEmpty(py[1])) {
            return;
        }
        pinyinFull.put(s, py[0]);
        pinyinAbbr.put(s, py[1]);
    }

    private boolean isQueryEmpty() {
        return CommonUtils.isEmpty(query);
    }

    public User getPerson(int position) {
        if (filtered == null) {
            // With no filter the base list's item is returned. With a filter, an out-of-range
            // position yields null instead of throwing.
            return (User)super.getItem(position);
        }
        if (position < 0 || position >= filtered.size())
            return null;
        return ((SearchMatch)filtered.get(position)).person;
    }
    
    @Override
    public void clear() {
        // When filtered is set it is the same object as matches, so clearing matches also empties
        // the visible filtered rows; filtered itself stays non-null.
        super.clear();
        pinyinFull.clear();
        pinyinAbbr.clear();
        matches.clear();
    }
    
    public void filter(String s) {
        matches.clear();
        // An empty or null string turns filtering off, so every person shows again.
        if (!CommonUtils.isEmpty(s)) {
            LinkedList persons = this.getItems();
            if (s == null || s.length() <= 0) {
            } else {
                for (int i = 0; i < persons.size(); ++i) {
                    User person = (User)persons.get(i);
                    int[] match = new int[2];
                    // Only names with a non-empty match range are kept.
                    if (true == matchAt(person.name, s, match) && match[1] > match[0]) {
                        SearchMatch m = new SearchMatch(this, person, match[0], match[1]);
                        matches.add(m);
                    }
                }
            }
            // Earlier match starts come first; Collections.sort is stable, so persons with equal
            // starts keep their list order.
            Collections.sort(matches);
            filtered = matches;
        } else {
            filtered = null;
        }
        notifyDataSetChanged();
    }
    
    public void setPersons(User[] persons) {
        if (persons != null) {
            // A null array is ignored. Each appended name also has its pinyin cached so later
            // filter calls can match it.
            super.appendAll((Object[])persons);
            for (int i = 0; i < persons.length; ++i) {
                cachePinyin(persons[i].name);
            }
        }
    }

    @Override
    public void appendAll(Object[] users) {
        // Every bulk append goes through setPersons so that no person skips the pinyin cache; the
        // array must really be a User[].
        setPersons((User[])users);
    }
    
    void setQuery(String query) {
        this.query = query;
    }
    
    @Override
    public int getCount() {
        return filtered == null ? super.getCount() : filtered.size();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row looks up its child views once and stores them in an ItemViewHolder as the
        // row's tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.person_list_item, null);
            holder = new ItemViewHolder(this);
            holder.avatar = (ProfileImageView) convertView.findViewById(R.id.search_image_url);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.buttonView = (TextView) convertView.findViewById(R.id.item_button);
            holder.textView = (TextView) convertView.findViewById(R.id.search_text);
            holder.statusView = (TextView) convertView.findViewById(R.id.statues_text);
            holder.followView = (TextView) convertView.findViewById(R.id.follow_stat);
            holder.newFollowIcon = (ImageView) convertView.findViewById(R.id.newfollow);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        int itemCount = getCount();
        int resid = -1;
        // Chooses the cell background from the row's place among getCount rows. For example, with
        // 3 rows position 0 is top, 1 is middle and 2 is bottom; a single row uses the whole cell.
        if (itemCount == 1) {
            resid = R.drawable.cell_block_whole;

        } else if (position == 0) {
            resid = R.drawable.cell_block_top;
        } else if (position == itemCount - 1) {
            resid = R.drawable.cell_block_bottom;
        } else {
            resid = R.drawable.cell_block_middle;
        }
        
        int handlePosition = position;
        convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(context, resid));
        // Skin colors are applied on every bind, not only at inflate time, so recycled rows follow
        // the current skin.
        holder.nameView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));
        holder.textView.setTextColor(SkinManager
                .getSkinColorStateList(context, R.color.detail_text_statues));
        holder.statusView.setTextColor(SkinManager
                .getSkinColorStateList(context, R.color.text_follow));
        holder.buttonView.setTextColor(SkinManager
                .getSkinColorStateList(context, R.color.button_add_text));
        holder.newFollowIcon.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.newfollow));
        
        User user = getPerson(position);
        int start = 0;
        int end = 0;
        // The match range comes from the filtered entry at this position, and only while a filter
        // is active.
        if (position >= 0 && filtered != null && position < filtered.size()) {
            SearchMatch m = (SearchMatch)filtered.get(position);
            if (m.person == user) {
                start = m.start;
                end = m.end;
            }
        }
        
        if (user != null) {
            String text = user.name;
            SpannableStringBuilder str_builder = new SpannableStringBuilder(text);
            if (!isQueryEmpty()) {
                // Pattern.quote makes the query literal, so regex characters in it match as plain
                // text, and every case-insensitive occurrence in the name is highlighted.
                Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(str_builder);
                while (m.find()) {
                    int s = m.start();
                    int e = m.end();
                    if (s < e) {
                        str_builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.search_hight)), s, e,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The stored match range is highlighted as well, so a name matched only through its
            // pinyin still shows a highlight.
            if (end > start) {
                str_builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.search_hight)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameView.setText(str_builder);
            holder.textView.setText(context.getString(R.string.person_list_item_ifno,
                    user.followersCount, user.statusesCount));
            if (user.status != null && !CommonUtils.isEmpty(user.status.text)) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(user.status.text);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            // Compound drawables are cleared first so a recycled row doesn't keep the
            // mutual-follow icon.
            holder.followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (user.followedBy && user.following) {
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setText(R.string.each_other_follow);
                holder.followView.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getSkinDrawable(context, R.drawable.icon_follow_each), null, null, null);
                holder.followView.setTextColor(SkinManager.getSkinColorStateList(context,
                        R.color.follow_each_other));
            } else {
                holder.followView.setVisibility(View.GONE);
            }
            User clickuser = user;
            
            if (2 == listType || 3 == listType) {
                holder.buttonView.setVisibility(View.GONE);
            } else {
                // The user BlogApi.matchesUser accepts gets no button. Every other row gets a tag
                // recording the user, the position and the current follow state for
                // FollowClickListener2.
                if (!BlogApi.getInstance().matchesUser(clickuser.id, clickuser.name, clickuser.screenName)) {
                    FollowItemTag followItem = new FollowItemTag();
                    followItem.userId = clickuser.id;
                    followItem.screenName = clickuser.screenName;
                    followItem.position = handlePosition;
                    
                    holder.buttonView.setVisibility(View.VISIBLE);
                    if (clickuser.following) {
                        holder.buttonView.setBackgroundDrawable(SkinManager.getSkinDrawable(context,
                                R.drawable.button_gray_selector));
                        holder.buttonView.setText(R.string.cancel_follow);
                        followItem.following = true;
                    } else {
                        holder.buttonView.setBackgroundDrawable(SkinManager.getSkinDrawable(context,
                                R.drawable.button_green_selector));
                        holder.buttonView.setText(R.string.add_follow);
                        followItem.following = false;
                    }
                    holder.buttonView.setTag(followItem);
                    holder.buttonView.setOnClickListener(new FollowClickListener2(this));
                } else {
                    holder.buttonView.setVisibility(View.GONE);
                }
            }
            if (user.hasSysTags()) {
                holder.avatar.setBadgeResId(R.drawable.talent);
            } else {
                holder.avatar.setBadgeResId(0);
            }
            // A fresh key object is created on each bind and becomes the avatar's tag.
            // ItemImageCallback compares against it, so a load started for an earlier bind of this
            // row is not applied once the key differs.
            StringBuilder key = new StringBuilder();
            holder.avatar.setTag(key);
            ImageManager.getInstance(context).fetchProfile(key,
                    user.profileImageUrl, new ItemImageCallback(this, holder));
        }
        return convertView;
    }
}
