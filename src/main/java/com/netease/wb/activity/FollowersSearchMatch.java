/*
 * One search hit: a user plus the start and end of the highlighted span in the name. Matches order
 * by start ascending, and a null other compares as smaller.
 */
package com.netease.wb.activity;

import com.netease.comment.UserBrief;

class FollowersSearchMatch implements Comparable {
     
    final FollowersSearchAdapter owner; //粉丝列表adapter
     UserBrief user; //用户Brief
     int start; //搜索内容串 起始位置
     int end; //搜索内容串结束位置 

     public FollowersSearchMatch(FollowersSearchAdapter owner, UserBrief u, int start, int end) {
        this.owner = owner;
          user = u;
          this.start = start;
          this.end = end;
     }

     public int compareStart(FollowersSearchMatch other) {
          if (other == null) {
               return 1;
          }
          return this.start - other.start;
     }

     @Override
     public int compareTo(Object o) {
          // Only another FollowersSearchMatch can be compared; any other type makes the cast
          // throw.
          FollowersSearchMatch other = (FollowersSearchMatch) o;
          return compareStart(other);
     }
}
