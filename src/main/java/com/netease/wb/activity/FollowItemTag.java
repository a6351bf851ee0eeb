/*
 * Tag carried by a person-list follow button: the row's user, its position and whether that user
 * is followed.
 */
package com.netease.wb.activity;

public class FollowItemTag {
    public String userId;
    public String screenName;
    public boolean following;
    public int position;
    
    @Override
    public boolean equals(Object object) {
        if(object != null && (object instanceof FollowItemTag) != false ) {
            // Two tags are equal when either the userId or the screenName matches; both need not
            // match.
            return ((FollowItemTag)object).userId.equals(userId) || ((FollowItemTag)object).screenName.equals(screenName);
        }
        return false;
    }
}
