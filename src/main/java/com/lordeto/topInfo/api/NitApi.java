/*
 * Wraps each server endpoint in a static method that builds a request body, sends it through
 * VolleyDataRequester and hands the outcome to an ApiCallback. Every call except logout posts a
 * string map of form fields, adding the token read from UserPrefs when one is stored. It then
 * parses the reply text into a JSONObject for onSuccessResponse, while logout sends and receives
 * JSON directly. Transport failures reach onErrorResponse as the VolleyError message text. The
 * endpoint strings are static fields concatenated once from currentBaseUrl when the class loads,
 * and they are the only class-level state the methods read.
 */
package com.lordeto.topInfo.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyDataRequester;
import com.android.volley.VolleyError;
import com.lordeto.topInfo.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance data: callers use the static methods directly, and each call builds its own
 * map, requester and listeners, so calls made back to back share no request object.
 */
public class NitApi {

    public static String getToken() {
        return null;
    }

    public static String devBaseUrl = "http://203.0.113.12:8080/nit/";
    /**
     * This value is copied into currentBaseUrl at class load. The endpoint URLs are concatenated
     * once during static initialization, so reassigning currentBaseUrl later (for example to
     * devBaseUrl) leaves every URL below on the old base. Declaration order matters too: if
     * currentBaseUrl were declared after the URLs, they would read it as null and become, e.g.,
     * "nullimg/getPicCode".
     */
    // The system property nit.base.url, when set, points the app at another server.
    public static String baseUrl = System.getProperty("nit.base.url", "https://api.service.example/nit/");
    // 当前使用url
    public static String currentBaseUrl = baseUrl;

    // 获取图形验证码
    public static String picCodeUrl = currentBaseUrl + "img/getPicCode";

    // 验证图形验证码
    public static String verifyPicCodeUrl = currentBaseUrl + "img/verifyPicCode";

    // 发送手机短信验证码
    public static String sendSmsCodeUrl = currentBaseUrl + "sms/sendMsgCode";

    // 短信验证码登录/注册接口
    public static String loginBySmsCodeUrl = currentBaseUrl + "sms/loginBySmsCode";

    // 修改用戶
    public static String modifyUserUrl = currentBaseUrl + "user/modifyUser";

    // 修改用戶密码
    public static String modifyPasswordUrl = currentBaseUrl + "user/modifyPassword";

    // 退出登录接口
    public static String loginOutUrl = currentBaseUrl + "user/loginOut";

    // 我的咨询消息列表接口
    public static String messageListUrl = currentBaseUrl + "message/messageList";

    // 密码登录接口
    public static String loginByPasswordUrl = currentBaseUrl + "user/loginByPassword";

    // 发现首页
    public static String newsIndexUrl = currentBaseUrl + "news/index";

    // 文章内容接口
    public static String newsDetailUrl = currentBaseUrl + "news/newsDetail";

    // 快讯列表接口
    public static String informationListUrl = currentBaseUrl + "information/informationList";

    // 资讯列表接口
    public static String newsListUrl = currentBaseUrl + "news/newsList";

    // 添加文章收藏接口
    public static String addCollectUrl = currentBaseUrl + "coollect/addCoollect";

    // 取消文章收藏接口
    public static String delCollectUrl = currentBaseUrl + "coollect/delCoollect";

    // 文章收藏列表接口
    public static String collectListUrl = currentBaseUrl + "coollect/coollectList";

    /**
     * Read only by wxLogin; like every other URL here it is fixed at class load from the base
     * value in effect at that moment.
     */
    public static String wechatLoginUrl = currentBaseUrl + "wechat/wechatLogin";

    /**
     * 获取发现首页数据
     */
    public static void getHomePageData(Context context, final ApiCallback callback) {
        // A fresh map per call; for this endpoint the token is the only possible field, so a user
        // with no stored token sends an empty body.
        Map<String, String> params = new HashMap<>();
        // The token is fetched on every call rather than cached in this class, so a token saved
        // through UserPrefs after a login is used by the very next request.
        String nitToken = UserPrefs.getNitToken(context);
        // TextUtils.isEmpty is true for both null and "", so in either case the nitToken key is
        // left out entirely instead of being sent blank.
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        // Each call starts a new builder from the context and configures it step by step;
        // requestString comes last because it is the call that sends, and its string reply is what
        // the listener below receives.
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(newsIndexUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    // Receives the raw reply body as text; turning it into JSON happens here, not
                    // inside the requester.
                    @Override
                    public void onResponse(String json) {
                        // With a null callback the reply is dropped without being parsed, so
                        // callers can send the request and ignore the result.
                        if (callback != null) {
                            // If parsing fails, the parser's message goes to onErrorResponse.
                            // onSuccessResponse is also called inside this try, so an exception
                            // thrown by the callback itself is caught and only printed.
                            try {
                                // Any reply that parses as a JSON object counts as success; no
                                // status field is read, so a server-side refusal wrapped in JSON
                                // still arrives at onSuccessResponse and the callback must inspect
                                // it.
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                // A JSONException thrown from inside onSuccessResponse, such as
                                // getString on a missing key, is caught here as well, so a caller
                                // can see its success handler run partway and then get
                                // onErrorResponse for the same reply.
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    // Runs when the requester reports a VolleyError instead of delivering a reply
                    // body.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the message text is passed on, so the error's type and any response
                        // details are dropped; getMessage can return null, so every
                        // onErrorResponse implementation must accept a null string.
                        String msg = error.getMessage();
                        if (callback != null) {
                            // Called whether or not msg is null; the callback is the only place
                            // the failure is reported.
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 获取发现首页快讯资讯数据
     */
    public static void getShortMsgData(Context context, int page, final ApiCallback callback) {
        // Same structure as getHomePageData, with a page number added and the request aimed at
        // informationListUrl.
        Map<String, String> params = new HashMap<>();
        // The page is sent as decimal text, for example 3 becomes "3"; no bounds are checked, so 0
        // or a negative value reaches the server unchanged.
        params.put("page", String.valueOf(page));
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(informationListUrl)
                .setMethod(VolleyDataRequester.Method.POST)
                .setBody(params)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    // Parsing and error routing are the same as in getHomePageData, including the
                    // case where a non-JSON exception from the callback is only printed.
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null message passes straight through to the callback here too.
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }


    /**
     * 获取发现首页新闻资讯数据
     */
    public static void getNormalNewsData(Context context, int page, final ApiCallback callback) {
        // Identical to getShortMsgData except for the target, newsListUrl, so both lists are paged
        // with the same "page" key and the same text format.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(newsListUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 获取图形验证码接口
     */
    public static void getPicCode(Context context, String mobile, final ApiCallback callback) {
        // Body for picCodeUrl: the phone number, plus the token when one is stored.
        Map<String, String> params = new HashMap<>();
        // The mobile is stored without any check; HashMap accepts a null value, so what reaches
        // the server for a null mobile depends on how the requester encodes the map.
        params.put("mobile", mobile);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(picCodeUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 验证图形验证码接口
     */
    public static void verifyPicCode(Context context, String mobile, String picCode, final ApiCallback callback) {
        // Both the mobile and the typed picCode go in the same body; neither is trimmed or
        // validated in this method.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("picCode", picCode);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        // The parsed reply is passed on without looking at any result field, so deciding whether
        // the code was accepted is left to the callback.
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(verifyPicCodeUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }


    /**
     * 获取短信验证码接口
     */
    public static void getSmsCode(Context context, String mobile, final ApiCallback callback) {
        // Same body shape as getPicCode, sent to sendSmsCodeUrl.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(sendSmsCodeUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }


    /**
     * 短信验证码登录接口
     */
    public static void loginBySmsCode(Context context, String mobile, String smsCode, final ApiCallback callback) {
        // The login request still carries any token already stored, so a device that has a token
        // sends it alongside the new credentials.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // smsCode is sent exactly as given, so leading zeros typed by the user are kept.
        params.put("smsCode", smsCode);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(loginBySmsCodeUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                // Nothing from the login reply is saved here; storing a returned
                                // token through UserPrefs, if the reply has one, falls to the
                                // callback, and later calls only pick it up after that.
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 密码登录接口
     */
    public static void loginByPwd(Context context, String mobile, String password, final ApiCallback callback) {
        // Mirrors loginBySmsCode, with password in place of smsCode and loginByPasswordUrl as the
        // target.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(loginByPasswordUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                // As with the SMS login, the reply is only parsed and forwarded;
                                // no token is written to UserPrefs by this method.
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 退出登录接口
     */
    public static void logout(Context context, final ApiCallback callback) {
        // Unlike every other call, logout sends a JSON object: the stored nitToken, so the server
        // can end that session. No method is set on the builder.
        JSONObject jsonObject = new JSONObject();
        // With no stored token the object stays empty and an empty JSON object is still sent to
        // loginOutUrl.
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            try {
                jsonObject.put("nitToken", nitToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Pairs a JSON body with a JSON response listener and requestJson, so the reply arrives
        // already parsed and no string-to-JSON step is needed.
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(loginOutUrl)
                .setBody(jsonObject)
                .setJsonResponseListener(new VolleyDataRequester.JsonResponseListener() {
                    // Because the object comes in parsed, there is no try block around
                    // onSuccessResponse; an exception thrown by the callback is not caught in this
                    // method.
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (callback != null) {
                            // The stored token is not cleared here; unless the success callback
                            // removes it, later calls keep sending the same nitToken.
                            callback.onSuccessResponse(jsonObject);
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path matches the string-based calls, so callers can handle a
                        // logout failure the same way as any other.
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestJson();
    }

    /**
     * 重置、忘记、设置密码接口
     */
    public static void settingPwd(Context context, String mobile, String smsCode, String password, final ApiCallback callback) {
        // Sets or resets the password: mobile, smsCode and the new password all go to
        // modifyPasswordUrl in one request, plus the token when stored.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("password", password);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(modifyPasswordUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 修改用户接口
     */
    public static void modifyUser(Context context, String headImgUrl, String nickName, final ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // headImgUrl is put as given, even when it is null or empty.
        params.put("headImgUrl", headImgUrl);
        // A null or empty nickName is turned into "", so the nickName key always holds a non-null
        // value; for example null becomes "" and "abc" stays "abc".
        params.put("nickName", TextUtils.isEmpty(nickName) ? "" : nickName);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(modifyUserUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 添加文章收藏接口
     */
    public static void addCoollect(Context context, String newsId, final ApiCallback callback) {
        // Without a stored token the body holds only newsId; the id is sent unchanged and
        // unchecked.
        Map<String, String> params = new HashMap<>();
        params.put("newsId", newsId);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(addCollectUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 取消文章收藏接口
     */
    public static void calcelCoollect(Context context, String newsId, final ApiCallback callback) {
        // Counterpart of addCoollect: the same newsId body goes to delCollectUrl.
        Map<String, String> params = new HashMap<>();
        params.put("newsId", newsId);
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(delCollectUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }


    /**
     * 获取文章收藏接口
     */
    public static void getCoollectList(Context context, final ApiCallback callback) {
        // The body is the token alone, or empty when no token is stored; unlike the two news
        // lists, no page field is sent.
        Map<String, String> params = new HashMap<>();
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(collectListUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    /**
     * 我的模块获取咨询消息列表接口
     */
    public static void getMyMsgList(Context context, final ApiCallback callback) {
        // Same token-only body as getCoollectList, sent to messageListUrl.
        Map<String, String> params = new HashMap<>();
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(messageListUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }


    /**
     * 微信登录
     *
     * @param code
     * @param callback
     */
    public static void wxLogin(Context context, String code, final ApiCallback callback) {
        // Here the token is added before the request-specific field; a HashMap keeps no insertion
        // order, so this ordering does not change the body.
        Map<String, String> params = new HashMap<>();
        String nitToken = UserPrefs.getNitToken(context);
        if (!TextUtils.isEmpty(nitToken)) {
            params.put("nitToken", nitToken);
        }
        // The code is passed through unchanged and may be null, like the other unchecked fields in
        // this class.
        params.put("code", code);
        VolleyDataRequester.withDefaultHttps(context)
                .setUrl(wechatLoginUrl)
                .setBody(params)
                .setMethod(VolleyDataRequester.Method.POST)
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        if (callback != null) {
                            try {
                                // As with the other logins, the reply is handed over as a
                                // JSONObject and nothing in it is stored by this method, so the
                                // caller must persist any token it needs.
                                callback.onSuccessResponse(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onErrorResponse(e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setResponseErrorListener(new VolleyDataRequester.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        if (callback != null) {
                            callback.onErrorResponse(msg);
                        }
                    }
                })
                .requestString();
    }

    public static String getDeviceId() {
        return null;
    }
}
