package com.netease.comment;

/**
 * A page of the column rank list: [{"status":{...},"isNew":..,"count":..}], the per-item count
 * being the rank value.
 */
public class TweetList {
    private Status[] statuses;

    /**
     * Never returns null; getStatuses is null when the text does not parse.
     */
    public static TweetList parse(String json) {
        TweetList list = new TweetList();
        list.statuses = Status.parseStatusListKind6(json);
        return list;
    }

    public Status[] getStatuses() {
        return statuses;
    }
}
