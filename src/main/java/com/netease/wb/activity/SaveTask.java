/*
 * Saves a status array for an AppConfig in the background. The worker thread writes it through
 * MessageProvider under the owner's type and key, and the count is handled on the UI thread.
 */
package com.netease.wb.activity;

import android.os.AsyncTask;

import com.netease.wb.provider.MessageProvider;

class SaveTask extends AsyncTask<com.netease.comment.Status[], Integer, Integer> {
    
    final AppConfig owner;
    private boolean refresh;
    
    public SaveTask(AppConfig owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }
    
    protected Integer saveBlogs(com.netease.comment.Status[]... params) {
        com.netease.comment.Status[] status = params[0];
        // Returns the array length only when the save reports success; otherwise it returns 0.
        if (MessageProvider.saveStatuses(owner.activity, status, owner.type, owner.key)) {
            return status.length;
        }
        else {
            return 0;
        }
    }
    
    protected void handleSaveResult(Integer result) {
        super.onPostExecute(result);
        // Reloads when anything was saved or lastCount is positive; for example, 0 saved with
        // lastCount 3 still reloads.
        if (result > 0 || owner.lastCount > 0) {
            owner.reload();
        }
        
        // The refresh flag picks the callback: the saved count goes to onPageLoaded, and otherwise
        // lastCount goes to onItemPosition.
        if (refresh) {
            owner.onPageLoaded(result);
        }
        else {
            owner.onItemPosition(owner.lastCount);
        }
    }

    @Override
    protected Integer doInBackground(com.netease.comment.Status[]... params) {
        return saveBlogs(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleSaveResult(result);
    }
}
