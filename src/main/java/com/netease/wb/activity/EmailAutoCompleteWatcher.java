/*
 * Watches the login user name field and rebuilds its drop-down of email suggestions on every edit.
 * It also shows or hides the name badge depending on whether the field is empty. onTextChanged
 * fills the activity's shared emailSuggestions list from LoginActivity.EMAIL_SUFFIXES, then
 * installs a fresh adapter over that list. beforeTextChanged does nothing.
 */
package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.netease.resources.R;

class EmailAutoCompleteWatcher implements TextWatcher{
    final LoginActivity activity;
    
    EmailAutoCompleteWatcher(LoginActivity activity){
        this.activity = activity;
    } 

    @Override
    public void afterTextChanged(Editable ed) {
        if(ed.toString().length() == 0) {
            activity.userNameBadge.hide();
        } else {
            activity.userNameBadge.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The shared list is cleared first, so suggestions from the previous text never carry
        // over.
        activity.emailSuggestions.clear();
        String mystring = s.toString();
        // With no '@' yet, the typed text itself is offered first if it already passes
        // isValidEmail, followed by the text plus each suffix.
        if (mystring.indexOf("@") == -1) {
            // No @ yet
            if(activity.isValidEmail(mystring)) {
                activity.emailSuggestions.add(mystring);
            }
            for(String value:LoginActivity.EMAIL_SUFFIXES) {
                activity.emailSuggestions.add(mystring + value);
            }
        } else if (mystring.charAt(mystring.length() - 1) == 64) {
            for(String value:LoginActivity.EMAIL_SUFFIXES) {
                activity.emailSuggestions.add(mystring.substring(0, mystring.length() - 1) + value);
            }
        } else {
            // Here's where we check for partial matches
            int atLoc = mystring.indexOf("@");
            String strAfter = mystring.substring(atLoc + 1);
            String strBefore = mystring.substring(0, atLoc);
            for(String value:LoginActivity.EMAIL_SUFFIXES) {
                // Partial domain: only suffixes containing the text after the first '@' are kept.
                // That text is never empty here, because the last character is not '@'.
                if (value.indexOf(strAfter) != -1) {
                    activity.emailSuggestions.add(strBefore + value);
                }
            }
        }
        // A new adapter is built over the same list on each change, and the field is invalidated
        // so the drop-down redraws.
        ArrayAdapter adapter = new ArrayAdapter(activity, 
                R.layout.dropdown_item, activity.emailSuggestions);
        activity.userNameInput.setAdapter(adapter);
        activity.userNameInput.invalidate();
    }

}
