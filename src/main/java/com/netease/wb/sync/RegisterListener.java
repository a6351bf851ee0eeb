package com.netease.wb.sync;

/**
 * Server callback listener for making a register request
 */
public interface RegisterListener {
    /**
     * Callback method for the register result
     * 
     * @param status the result code, as defined in RegisterTask
     * @param msg the result message
     */
    public void onRegisterResult(int status, String msg);
}
