/*
 * Builds a task under request code 1008 that carries one item id; when executed it asks
 * PacketFactory for a query packet for that id and delivers it. It extends AsyncTask2 directly,
 * not BlogBaseTransaction.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.PacketFactory;
import com.netease.util.TaskResult;

public class ItemRequest extends AsyncTask2 {

	private String itemId;

	/**
	 * @param executor TaskExecutor
	 * @param requestCode int
	 */
	protected ItemRequest(TaskExecutor executor, int requestCode)
	{
		super(executor, requestCode);
	}

	/**
	 * @param executor TaskExecutor
	 * @param id String
	 * @return ItemRequest
	 */
	public static ItemRequest newItem(TaskExecutor executor, String id)
	{
		// The id is assigned after construction, so a task built through the protected constructor
		// alone carries a null id into execute.
		ItemRequest tr = new ItemRequest(executor, 1008);
		tr.itemId = id;
		return tr;
	}

	@Override
	public void execute()
	{
		deliver(PacketFactory.getInstance().createQueryPacket(itemId));
	}

	public void setListener(final LinkFrame itemListener)
	{
	}

    @Override
    public void onEvent(int eventCode, Object resultData) {
    }

    @Override
    public void onResult(Object arg0, TaskResult[] results) {
    }

    @Override
    public void onError(Exception e) {
    }

}
