/*
 * Receives item actions from the context menu opened for one building floor. Only action 5 has an
 * effect: it asks the floor's parent to mark that floor demolished. Every other action is ignored.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.BuildingView;
import com.netease.wb.widget.ItemActionListener;

class FloorItemActionListener implements ItemActionListener{
		 
		final BuildingFloorLoadListener loadListener;
		
		final BuildingFloor buildingFloor;
		
		FloorItemActionListener(BuildingFloorLoadListener loadListener,BuildingFloor buildingFloor) {
			this.loadListener = loadListener;
			this.buildingFloor = buildingFloor;
		}
		

		@Override
		public void onItemAction(int action, Status status) {
			// The parent must be a BuildingView, or the cast throws ClassCastException.
			if(action == 5){
				((BuildingView)buildingFloor.getParent()).markFloorDemolished(buildingFloor);
			}
			
		}
	}
