/*
 * Makes the appended mail label in system-session messages clickable: a tap opens web mail through
 * the session activity, and the label is drawn in the skin's rich-text link colour without an
 * underline.
 */
package com.netease.wb.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class MessageSessionLinkSpan extends ClickableSpan {

    final MessageSessionActivity activity;

    public MessageSessionLinkSpan(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
      this.activity.openWebMail();
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
      ds.setUnderlineText(false);
      ds.setColor(SkinManager.getSkinColor(this.activity  , R.color.rich_text_click));
    }
  }
