/*
 * Plain holder for one entry in the building list: its index, display label and the optional
 * status it refers to.
 */
package com.netease.wb.activity;

import com.netease.comment.OptionalStatus;

class BuildingListItem {
    
    private final BuildingStatuesDetailActivity activity;
    
    public int index;
    public String label;
    public OptionalStatus info;

    
    BuildingListItem(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }
    


}
