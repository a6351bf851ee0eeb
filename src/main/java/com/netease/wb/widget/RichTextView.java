/*
 * Renders text with tappable spans: a name after "@" gets a NameSpan, a "#topic#" gets a
 * SubjectSpan, an http URL gets a LinkSpan, and emoticons are replaced last. Every setText call
 * goes through setRichText, which applies these passes in that order to one Spannable. The topic
 * and URL passes can insert placeholder spaces for icons, and each later pass builds a fresh
 * matcher over the grown text. Highlighted topics and preview URLs are read at that moment, so
 * their setters only affect text set afterwards.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.KeyListener;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.activity.SettingActivity;
import com.netease.wb.activity.TextSizeChangeListener;
import com.netease.wb.provider.EmoticonManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view which supports rich content.
 * 
 */
public class RichTextView extends TextView {
    /** @名字 link type */
    public static final int TYPE_MENTION = 1;
    /** #话题# link type */
    public static final int TYPE_TOPIC = 2;
    /** 链接 link type */
    public static final int TYPE_URL = 3;
    public static final int TYPE_OTHER = 4;
    /** 用于构建超链接 */
    private static Pattern MENTION_PATTERN = Pattern.compile("@([\u4e00-\u9fa5a-zA-Z0-9]+)");
    /**
     * A half- or full-width '#', then characters that are neither '#' nor whitespace, then
     * optionally one closing '#' or whitespace character; in "#ab cd" the match is "#ab " with its
     * trailing space.
     */
    private static Pattern TOPIC_PATTERN = Pattern.compile("[#＃]([^#＃\\s]+)[#＃\\s]?");
    private static Pattern URL_PATTERN = Pattern
            .compile("http://[A-Za-z0-9]+(\\.[A-Za-z0-9]+)+(/([A-Za-z0-9]|[\\.\\+\\*\\(\\(\\?\\$\\-,;:@&=/~#%_!])*)*");
    static Pattern SHORT_URL_PATTERN = Pattern.compile("http://126.fm/[A-Za-z0-9]+");

    /**
     * Pixel size as TextView reports it, cached by applyTextSize and passed to the emoticon
     * replacement so emoticons match the text.
     */
    private float textSize;

    /**
     * Collects the mentions, topics and links found in the text.
     */
    public static List parseLinks(String text) {

        // Returns null, not an empty list, when CommonUtils.isEmpty reports the text empty.
        if (!CommonUtils.isEmpty(text)) {
            Spannable source = new SpannableStringBuilder(text);
            // Labels are grouped by kind, with all mentions first, then topics, then URLs, rather
            // than in order of appearance: "#t# @ab" gives [MENTION "@ab", TOPIC "#t#"]. Unlike
            // the span passes, a mention label keeps its '@' and a topic label keeps its closing
            // delimiter.
            List linkedList = new LinkedList();

            Matcher matcher = MENTION_PATTERN.matcher(source);
            while (matcher.find()) {
                int start = matcher.start() + 0;
                int end = matcher.end();
                if (start < end) {
                    linkedList.add(new TypedLabel(RichTextView.TYPE_MENTION, source.subSequence(start,
                            end).toString()));
                }
            }

            matcher = TOPIC_PATTERN.matcher(source);
            while (matcher.find()) {
                int start = matcher.start() + 0;
                int end = matcher.end();
                if (start < end) {
                    linkedList.add(new TypedLabel(RichTextView.TYPE_TOPIC, source.subSequence(
                            start, end).toString()));
                }
            }

            matcher = URL_PATTERN.matcher(source);
            while (matcher.find()) {
                int start = matcher.start() + 0;
                int end = matcher.end();
                if (start < end) {
                    linkedList.add(new TypedLabel(RichTextView.TYPE_URL, source.subSequence(start,
                            end).toString()));
                }
            }

            return linkedList;
        } else {
            return null;
        }
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // -1 selects the saved setting; applyTextSize uses getContext(), so the field assigned
        // below is not needed yet.
        applyTextSize(-1);
        this.context = context;
    }

    public RichTextView(Context context) {
        super(context);

        applyTextSize(-1);
        this.context = context;
    }

    /**
     * Values below 1 select the size saved by SettingActivity; any other value goes to
     * setTextSize, which reads it as scaled pixels, and textSize then caches the resulting pixel
     * size.
     */
    void applyTextSize(int defaultValue) {
        if (defaultValue < 1) {
            setTextSize(SettingActivity.getTextSize(getContext()));
        } else {
            setTextSize(defaultValue);
        }
        textSize = getTextSize();
    }

    private void applyMentionSpans(Spannable source) {
        Matcher matcher = MENTION_PATTERN.matcher(source);
        while (matcher.find()) {
            // Skips the '@' so the span and the name given to NameSpan cover only the name: "@ab"
            // at 0 gives a span over 1..3 named "ab". This pass inserts nothing, so it needs no
            // offset.
            int start = matcher.start() + 1;
            int end = matcher.end();
            if (start < end) {
                source.setSpan(new NameSpan(this, source.subSequence(start, end).toString()), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void applyTopicSpans(Spannable source) {
        Matcher matcher = TOPIC_PATTERN.matcher(source);

        // added counts the placeholder characters this loop has inserted so far, and every later
        // match is shifted right by that amount.
        int added = 0;
        // 高亮的话题前插入两个空格放置图标
        while (matcher.find()) {
            int start = matcher.start() + added;
            int end = matcher.end() + added;
            if (start < end) {
                String text = source.subSequence(start, end).toString();

                boolean isColumnTopic = false;

                // A highlighted topic gets two spaces inserted before it, which needs source to be
                // a SpannableStringBuilder; any other Spannable fails the cast below.
                if (isHighlightedTopic(text)) {
                    isColumnTopic = true;
                    ((SpannableStringBuilder) source).insert(start, "  ");
                    // The icon sits on the second inserted space, baseline-aligned, and the first
                    // space stays as a gap: "#t#" at 0 becomes "  #t#" with the icon at 1..2 and,
                    // after the shift below, the SubjectSpan at 2..5.
                    source.setSpan(new ImageSpan(context, R.drawable.micro_clumn_icon, 1),
                            start + 1, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += 2;
                    added += 2; // we inserted two spaces as image span placeholders
                    end += 2; // re-set end index because the string does already contain our spaces
                }

                // text was read before the insertion, so SubjectSpan gets the topic with its '#'
                // marks and any trailing delimiter, while the span covers the shifted range.
                source.setSpan(new SubjectSpan(this, text, isColumnTopic), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Compares the topic name without its marks: the first character is dropped, a trailing '#' or
     * '＃' is dropped too, and trim removes a trailing whitespace delimiter, so "#news#" and "#news
     * " both look up "news". A null or empty highlightTopics highlights nothing.
     */
    private boolean isHighlightedTopic(String subject) {
        if (highlightTopics != null && !highlightTopics.isEmpty() && subject != null) {
            // remove the # signs
            String subjectEx = null;
            if (subject.endsWith("#") || subject.endsWith("＃")) {
                subjectEx = subject.substring(1, subject.length() - 1);
            } else {
                subjectEx = subject.substring(1, subject.length());
            }
            subjectEx = subjectEx.trim();

            if (highlightTopics.contains(subjectEx)) {
                return true;
            }
        }

        return false;
    }

    private String[] previewUrls = null;

    private void applyUrlSpans(Spannable source) {
        Matcher matcher = URL_PATTERN.matcher(source);
        // Same offset scheme as the topic pass, with one placeholder per preview URL.
        int added = 0;
        while (matcher.find()) {
            int start = matcher.start() + added;
            int end = matcher.end() + added;
            String text = source.subSequence(start, end).toString();

            if (isPreviewUrl(text)) {
                added++;
                if (((SpannableStringBuilder) source).length() == end) {
                    ((SpannableStringBuilder) source).append(" ");
                } else {
                    ((SpannableStringBuilder) source).insert(end, " ");
                }
                source.setSpan(new ImageSpan(context, R.drawable.preview_icon, 1), end, end + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                end++;
            }

            if (start < end) {
                source.setSpan(new LinkSpan(this, text), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Exact, case-sensitive comparison against each entry; a null or empty array matches nothing.
     */
    private boolean isPreviewUrl(String url) {
        if (previewUrls == null || previewUrls.length <= 0) {
            return false;
        }

        for (int i = 0; i < previewUrls.length; i++) {
            if (previewUrls[i].equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks each short-link match with a RichImageSpan showing the click_view_image drawable.
     */
    private void applyShortUrlSpans(Spannable source) {
        Matcher matcher = SHORT_URL_PATTERN.matcher(source);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (start < end) {
                source.setSpan(new RichImageSpan(this, getContext(), R.drawable.click_view_image),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    SpanClickInterceptor linkClickListener;

    public void setOnLinkClickListener(SpanClickInterceptor listener) {
        linkClickListener = listener;
    }

    public void setRichText(CharSequence text) {
        // Null shows as empty text. A Spannable argument is decorated in place, so the caller's
        // object gains the spans and any inserted spaces; other text is copied into a new
        // SpannableStringBuilder.
        CharSequence text2 = (text != null) ? (text) : ("");

        Spannable spannable = (text2 instanceof Spannable) ? ((Spannable) text2)
                : (new SpannableStringBuilder(text2));

        // Mentions go first because they insert nothing; topics and URLs then each start a new
        // matcher, so their positions account for the spaces inserted before them.
        applyMentionSpans(spannable);
        applyTopicSpans(spannable);
        applyUrlSpans(spannable);

        // This have to be always last one.
        EmoticonManager.getInstance(getContext()).replaceEmoticons(spannable, textSize); // 应用表情

        // Goes straight to TextView, skipping the setText override in this class, which would call
        // back into this method.
        super.setText(spannable, TextView.BufferType.SPANNABLE);

        // setMovementMethod turns focusable and clickable on in TextView, so the three calls below
        // turn them off again.
        if (movementEnabled) {
            setMovementMethod(LinkTouchMethod.getInstance());
        } else {
            setMovementMethod(null);
        }

        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    public void setPrefixedText(String prefix, CharSequence text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        CharSequence text2 = (text != null) ? (text) : ("");
        if (prefix != null) {
            spannable.append("@");
            spannable.append(prefix);
            spannable.append("：");
        }
        spannable.append(text2);

        applyMentionSpans(spannable);
        applyTopicSpans(spannable);
        applyUrlSpans(spannable);

        // This have to be always last one.
        EmoticonManager.getInstance(getContext()).replaceEmoticons(spannable, textSize);

        // 对于有些来说 尤其是微博 删除前方的@符号
        if (spannable.length() > 0 && spannable.charAt(0) == '@') {
            spannable.delete(0, 1);
        }

        super.setText(spannable, BufferType.SPANNABLE);
        if (movementEnabled) {
            setMovementMethod(LinkTouchMethod.getInstance());
        } else {
            setMovementMethod(null);
        }

        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    /**
     * @see com.netease.wb.activity.SettingActivity
     */
    private TextSizeChangeListener settingsListener = new RichTextTouchHandler(this);

    /** highlighted topics */
    private HashSet highlightTopics;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so SettingActivity holds the listener only
        // while the view is in a window.
        SettingActivity.registerTextSizeListener(settingsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        SettingActivity.unregisterTextSizeListener(settingsListener);
        super.onDetachedFromWindow();
    }

    /**
     * Whatever the key listener changes, the view ends up not focusable, not clickable and not
     * long-clickable.
     */
    @Override
    public void setKeyListener(KeyListener listener) {
        super.setKeyListener(listener);
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The BufferType is ignored and all text goes through setRichText; a call made from
        // TextView's own constructor arrives before this class's fields are initialised, while
        // movementEnabled still reads false and textSize is 0.
        setRichText(text);
    }

    /**
     * Kept by reference and read on the next setRichText or setPrefixedText; text already shown is
     * not re-marked.
     */
    public void setHighlightTopics(HashSet highlightTopics) {
        this.highlightTopics = highlightTopics;
    }

    /**
     * Decides between LinkTouchMethod and no movement method on every setRichText and
     * setPrefixedText.
     */
    boolean movementEnabled = true;
    private Context context;

    /**
     * Applies at once to the current text and is kept for later text.
     */
    public void setLinkMovementEnabled(boolean linkable) {
        movementEnabled = linkable;
        if (movementEnabled) {
            setMovementMethod(LinkTouchMethod.getInstance());
        } else {
            setMovementMethod(null);
        }

        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    /**
     * Like the highlighted topics, this only affects text set afterwards, and an entry must equal
     * the matched URL exactly.
     */
    public void setPreviewUrls(String[] previewUrls) {
        this.previewUrls = previewUrls;
    }
}
