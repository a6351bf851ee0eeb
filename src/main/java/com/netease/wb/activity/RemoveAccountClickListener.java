/*
 * Removes the named account when the dialog button is clicked, then asks AccountManager for its
 * current account. If that still equals the removed name, the app logs out with false.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;
import com.netease.wb.provider.AccountManager;

class RemoveAccountClickListener implements
				DialogInterface.OnClickListener {

			final AccountItemListener listener;

			final String accountName;
			
			RemoveAccountClickListener(AccountItemListener listener, String accountName) {
				this.listener = listener;
				this.accountName = accountName;
			}
			
			public void onClick(DialogInterface dialog, int which) {
				AccountManager accountManager = AccountManager
						.getInstance(listener.owner.context);
				accountManager.removeAccount(accountName);
				AccountManager accountManager_one = AccountManager
						.getInstance(listener.owner.context);
				// getAccount must return non-null here, since equals is called on its result.
				if(accountManager_one.getAccount().equals(accountName)){
					WbApp.getInstance().logout(false);
				}
				
			}
		}
