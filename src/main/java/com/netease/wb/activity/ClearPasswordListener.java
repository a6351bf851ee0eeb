/*
 * Click listener that empties the login screen's password field, reading the field directly from
 * the LoginActivity it holds.
 */
package com.netease.wb.activity;

import android.view.View;

class ClearPasswordListener implements View.OnClickListener{
        final LoginActivity activity;
        
        ClearPasswordListener (LoginActivity activity){
            this.activity = activity;
        } 
        
        @Override
        public void onClick(View v) {
            activity.passwordInput.setText("");
        }

}
