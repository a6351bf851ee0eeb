/*
 * Geocode callback that sets the activity title to the returned place's address. On a result or an
 * error, it first removes the activity's location listener from BlogApi.
 */
package com.netease.wb.activity;

import com.netease.comment.Place;
import com.netease.location.CommonUtils;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class TitleRequestCallback extends MessageDispatcher {

  final TimeLineActivity activity;

  TitleRequestCallback(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGeocode(int token, Place place) {
    BlogApi.getInstance().removeListener(activity.locationListener);
    // A null place or an empty address leaves the current title unchanged.
    if (place != null && !CommonUtils.isEmpty(place.address)) {
      activity.setTitle(place.address);
    }
  }

  @Override
  public void onGeocodeError(int token, int errorCode, String errorMessage) {
    BlogApi.getInstance().removeListener(activity.locationListener);
  }
}
