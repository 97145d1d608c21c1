package com.lordeto.topInfo.api;

import org.json.JSONObject;

/**
 * For each NitApi request, at most one of these two methods is called.
 */
public interface ApiCallback {

    /**
     *成功回调
     * @param result
     */
    void onSuccessResponse(JSONObject result);

    /**
     * 错误响应回调
     * @param error
     */
    void onErrorResponse(String error);
}
