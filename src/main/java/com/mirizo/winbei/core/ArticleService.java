/*
 * Builds each API call as a path under one base URL plus either query parameters or a JSON body.
 * It sends the call through HttpUtil to the caller's response handler, which receives the raw
 * reply. Most calls identify the current user twice: as "reqbyuser" from paging, and as the user
 * id in the path from me(). Several public methods are aliases that forward unchanged to another
 * method. Changing the target method changes every alias too.
 */
package com.mirizo.winbei.core;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server calls for articles, users, circles, messages, payments, search and stocks, on
 * the signed loopj client (HttpUtil). Lists page with pageflag (0 first page, 1 next), pos (1-based
 * offset) or pagetime (PostTime of the last item held) and reqnum (0 = the server's page size).
 */
public class ArticleService {

    private static final String BASE_URL = "http://api.example:2100/api/v1/";

    private Context context;

    public ArticleService(Context context) {
        this.context = context;
    }

    /**
     * The signed-in user's uid, read fresh on each call. It is 0 when no one is signed in, and 0
     * then appears in paths and in reqbyuser.
     */
    private int me() {
        UserSimple user = ((WeiquanApp) context.getApplicationContext()).getCurrentUser();
        return user == null ? 0 : user.getUid();
    }

    /**
     * pos is sent only when positive and pagetime only when non-null; reqbyuser, pageflag and
     * reqnum are always sent. paging(1, 21, null, 20) sends reqbyuser, pageflag=1, pos=21,
     * reqnum=20.
     */
    private RequestParams paging(int pageflag, int pos, String pagetime, int reqnum) {
        RequestParams params = new RequestParams();
        params.put("reqbyuser", String.valueOf(me()));
        params.put("pageflag", String.valueOf(pageflag));
        if (pos > 0)
            params.put("pos", String.valueOf(pos));
        if (pagetime != null)
            params.put("pagetime", pagetime);
        params.put("reqnum", String.valueOf(reqnum));
        return params;
    }

    /**
     * All relative paths are resolved against BASE_URL. The get, post and put helpers differ only
     * in the HttpUtil method they call.
     */
    private void get(String path, RequestParams params, ResponseHandlerInterface handler) {
        HttpUtil.request(context, BASE_URL + path, params, handler);
    }

    /**
     * The request has no query parameters, only the JSON body, which may be null.
     */
    private void post(String path, String json, ResponseHandlerInterface handler) {
        HttpUtil.post(context, BASE_URL + path, null, json, handler);
    }

    private void put(String path, String json, ResponseHandlerInterface handler) {
        HttpUtil.requestWithEntity(context, BASE_URL + path, null, json, handler);
    }

    // ---- articles

    public void getTimelineArticles(int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        get("users/" + me() + "/friends/articles", paging(pageflag, 0, pagetime, reqnum), handler);
    }

    /**
     * The same "articles" endpoint as getArticlesByType, without the type filter.
     */
    public void getPublicArticles(int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        get("articles", paging(pageflag, 0, pagetime, reqnum), handler);
    }

    /**
     * Time-paged: the next page is asked for with pagetime, not pos.
     */
    public void getArticlesByType(int type, int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, 0, pagetime, reqnum);
        params.put("type", String.valueOf(type));
        get("articles", params, handler);
    }

    /**
     * Ranking pages are offset-paged with pos, and pagetime is never sent.
     */
    public void getRankingArticles(int pageflag, int pos, int reqnum, int orderby, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("orderby", String.valueOf(orderby));
        get("articles/rankings", params, handler);
    }

    /**
     * The uid in the path chooses whose articles are listed, while reqbyuser still reports the
     * signed-in user.
     */
    public void loadArticles(int uid, int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        get("users/" + uid + "/articles", paging(pageflag, 0, pagetime, reqnum), handler);
    }

    /**
     * Forwards to loadArticles with the same arguments.
     */
    public void getUserArticles(int uid, int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        loadArticles(uid, pageflag, pagetime, reqnum, handler);
    }

    /**
     * Paged and ordered like getRankingArticles, on the topics endpoint.
     */
    public void loadTopics(int pageflag, int pos, int reqnum, int orderby, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("orderby", String.valueOf(orderby));
        get("articles/topics", params, handler);
    }

    /**
     * A single fetch with paging(0, 0, null, 0): only reqbyuser, pageflag=0 and reqnum=0 go out,
     * so the server still knows who is asking.
     */
    public void getArticle(int articleId, ResponseHandlerInterface handler) {
        get("articles/" + articleId, paging(0, 0, null, 0), handler);
    }

    /**
     * Comments are time-paged, while forwards below are offset-paged.
     */
    public void getComments(int articleId, int pageflag, String pagetime, int reqnum, ResponseHandlerInterface handler) {
        get("articles/" + articleId + "/comments", paging(pageflag, 0, pagetime, reqnum), handler);
    }

    public void getForwards(int articleId, int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("articles/" + articleId + "/forwards", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * The commenting user's id is part of the path, not the JSON.
     */
    public void commentArticle(int articleId, String json, ResponseHandlerInterface handler) {
        post("articles/" + articleId + "/comments/reqbyuser/" + me(), json, handler);
    }

    /**
     * A request with no query parameters, so unlike the paged calls no reqbyuser is added. The
     * path segment "recomment" is sent as written.
     */
    public void recommendArticle(int articleId, ResponseHandlerInterface handler) {
        get("users/" + me() + "/recomment/articles/" + articleId, null, handler);
    }

    /**
     * Both this and recommend forward to recommendArticle.
     */
    public void recommentArticle(int articleId, ResponseHandlerInterface handler) {
        recommendArticle(articleId, handler);
    }

    public void recommend(int articleId, ResponseHandlerInterface handler) {
        recommendArticle(articleId, handler);
    }

    // ---- users

    public void getUserInfo(int uid, ResponseHandlerInterface handler) {
        get("users/" + uid, paging(0, 0, null, 0), handler);
    }

    /**
     * @param json {"Data":[uid]}
     */
    public void follow(String json, ResponseHandlerInterface handler) {
        post("users/" + me() + "/friends", json, handler);
    }

    /**
     * Forwards to follow with the same JSON.
     */
    public void addFollow(String json, ResponseHandlerInterface handler) {
        follow(json, handler);
    }

    /**
     * Goes to HttpUtil.delete directly rather than through the helpers, with no query parameters.
     */
    public void unfollow(int uid, ResponseHandlerInterface handler) {
        HttpUtil.delete(context, BASE_URL + "users/" + me() + "/friends/" + uid, null, handler);
    }

    /**
     * Forwards to unfollow.
     */
    public void removeFollow(int uid, ResponseHandlerInterface handler) {
        unfollow(uid, handler);
    }

    /** The users the current user invited, each with the rewards it brought (InviByAwards). */
    public void getInvitedUsers(int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("users/" + me() + "/invitations", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * Lists the fans of any uid, offset-paged.
     */
    public void loadFans(int uid, int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("users/" + uid + "/fans", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * Without a keyword, lists all of the current user's follows. With one, the same endpoint
     * filters them.
     */
    public void getFollowList(int pageflag, int pos, int reqnum, String keyword, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        if (keyword != null)
            params.put("keyword", keyword);
        get("users/" + me() + "/friends", params, handler);
    }

    /**
     * Only the paging fields are sent. The overload below adds type, order and top.
     */
    public void loadUsers(int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("users", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * Users of a type (0 = any), in an order (1 fans, 2 articles, 3 newest), the first top of them
     * (0 = all).
     */
    public void loadUsers(int pageflag, int pos, int reqnum, int usertype, int orderby, int top,
            ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("usertype", String.valueOf(usertype));
        params.put("orderby", String.valueOf(orderby));
        params.put("top", String.valueOf(top));
        get("users", params, handler);
    }

    /**
     * This and getUserList forward unchanged to the seven-argument loadUsers.
     */
    public void fetchUsers(int pageflag, int pos, int reqnum, int usertype, int orderby, int top,
            ResponseHandlerInterface handler) {
        loadUsers(pageflag, pos, reqnum, usertype, orderby, top, handler);
    }

    public void getUserList(int pageflag, int pos, int reqnum, int usertype, int orderby, int top,
            ResponseHandlerInterface handler) {
        loadUsers(pageflag, pos, reqnum, usertype, orderby, top, handler);
    }

    /**
     * Searches by name. The name is always added, unlike getFollowList's optional keyword.
     */
    public void searchUsers(int pageflag, int pos, int reqnum, String name, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("name", name);
        get("users/search/name", params, handler);
    }

    /**
     * Sent without paging, so no reqbyuser. The device code from Api goes with the phone and
     * purpose.
     */
    public void sendVerifyCode(String phone, int purpose, ResponseHandlerInterface handler) {
        RequestParams params = new RequestParams();
        params.put("mobilePhone", phone);
        params.put("purpose", String.valueOf(purpose));
        params.put("devicecode", Api.getDeviceCode());
        get("sms/send/verificationcode", params, handler);
    }

    /**
     * Sent to the same user endpoint as submitUserInfo, with only the phone and code fields in the
     * body.
     */
    public void bindMobilePhone(String phone, String verifyCode, ResponseHandlerInterface handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("MobilePhone", phone);
            json.put("VerificationCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        put("users/" + me(), json.toString(), handler);
    }

    /**
     * The caller builds the whole JSON body.
     */
    public void submitUserInfo(String json, ResponseHandlerInterface handler) {
        put("users/" + me(), json, handler);
    }

    /**
     * type selects the message kind. Offset-paged.
     */
    public void getMessages(int type, int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("type", String.valueOf(type));
        get("users/" + me() + "/messages", params, handler);
    }

    // ---- circles

    /**
     * @param json CertifiedCircleJsonObject, the filter
     */
    public void getCircles(int pageflag, int pos, int reqnum, int orderby, String json,
            ResponseHandlerInterface handler) {
        // The only call that sends both query parameters and a JSON body: paging and orderby in
        // the URL, the filter in the body.
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("orderby", String.valueOf(orderby));
        HttpUtil.post(context, BASE_URL + "rooms/search", params, json, handler);
    }

    /**
     * Keyword search over rooms, ordered by orderby.
     */
    public void searchCircles(int pageflag, int pos, int reqnum, int orderby, String keyword,
            ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("orderby", String.valueOf(orderby));
        params.put("keyword", keyword);
        get("rooms", params, handler);
    }

    /**
     * The same members endpoint as getCircleMembers, with a keyword added.
     */
    public void searchCircleMembers(int roomId, String keyword, int pageflag, int pos, int reqnum,
            ResponseHandlerInterface handler) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("keyword", keyword);
        get("rooms/" + roomId + "/members", params, handler);
    }

    /**
     * Sends only the base paging fields, like getArticle and getUserInfo.
     */
    public void getCircleInfo(int roomId, ResponseHandlerInterface handler) {
        get("rooms/" + roomId, paging(0, 0, null, 0), handler);
    }

    /**
     * Forwards to getCircleInfo.
     */
    public void loadRoomInfo(int roomId, ResponseHandlerInterface handler) {
        getCircleInfo(roomId, handler);
    }

    public void createCircle(String json, ResponseHandlerInterface handler) {
        post("rooms", json, handler);
    }

    public void updateCircle(int roomId, String json, ResponseHandlerInterface handler) {
        put("rooms/" + roomId, json, handler);
    }

    /**
     * Joins a public circle.
     */
    public void joinCircle(int roomId, ResponseHandlerInterface handler) {
        // An empty body: being added to the members collection is the whole request.
        post("rooms/" + roomId + "/members", null, handler);
    }

    /**
     * Orders a place in a private or paid circle.
     *
     * @param json OrdersCircleObject
     */
    public void joinCircle(int roomId, String json, ResponseHandlerInterface handler) {
        // Same roomId, different endpoint: an order is placed instead of a member being added.
        post("rooms/" + roomId + "/orders", json, handler);
    }

    /**
     * Lists all members with no filter, offset-paged.
     */
    public void getCircleMembers(int roomId, int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("rooms/" + roomId + "/members", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * The circle's join orders, which handleOrder approves or refuses.
     */
    public void getCircleOrders(int roomId, int pageflag, int pos, int reqnum, ResponseHandlerInterface handler) {
        get("rooms/" + roomId + "/orders", paging(pageflag, pos, null, reqnum), handler);
    }

    /**
     * @param status 100 approve, 101 refuse
     */
    public void handleOrder(int orderId, int status, String reason, ResponseHandlerInterface handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("Status", status);
            // With org.json, putting a null Reason removes the key, so a null reason is left out
            // of the body.
            json.put("Reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        put("orders/" + orderId, json.toString(), handler);
    }

    /**
     * Forwards to handleOrder.
     */
    public void handleJoinOrder(int orderId, int status, String reason, ResponseHandlerInterface handler) {
        handleOrder(orderId, status, reason, handler);
    }

    /**
     * The pay step of an unpaid order.
     *
     * @param json {"Platform":n[,"EntireUrl"]}
     */
    public void payOrder(int orderId, String json, ResponseHandlerInterface handler) {
        // Paid through the order id, not the room id.
        post("orders/" + orderId + "/pay", json, handler);
    }

    /**
     * @param rank 0 = all
     */
    public void getCircleComments(int roomId, int rank, int pageflag, int pos, int reqnum,
            ResponseHandlerInterface handler) {
        // rank is always sent, so 0 has to be passed explicitly to get every comment.
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("rank", String.valueOf(rank));
        get("rooms/" + roomId + "/comments", params, handler);
    }

    /**
     * Posts a comment on a circle. The JSON is built by the caller.
     */
    public void submitComment(int roomId, String json, ResponseHandlerInterface handler) {
        post("rooms/" + roomId + "/comments", json, handler);
    }

    /**
     * Leaves a circle.
     */
    public void exitCircle(int roomId, ResponseHandlerInterface handler) {
        // Leaves as the signed-in user: me() is both the member in the path and the requester.
        HttpUtil.delete(context, BASE_URL + "rooms/" + roomId + "/members/" + me(), null, handler);
    }

    /**
     * A room's chat messages older than lastId (0 = the newest page).
     *
     * @param self 1 = only the creator's and my own messages
     */
    public void loadChatHistory(int roomId, int lastId, int self, ResponseHandlerInterface handler) {
        // A fixed page of 20. Older pages are reached by lastid, not by pageflag or pos.
        RequestParams params = paging(0, 0, null, 20);
        params.put("lastid", String.valueOf(lastId));
        params.put("self", String.valueOf(self));
        get("rooms/" + roomId + "/messages", params, handler);
    }

    // ---- payments and the contest account

    /**
     * My expenses.
     */
    public void loadDetails(int pageflag, int pos, int reqnum, int type, long starttime, long endtime,
            ResponseHandlerInterface handler) {
        get("users/" + me() + "/payments", payments(pageflag, pos, reqnum, type, starttime, endtime), handler);
    }

    /**
     * My income.
     */
    public void loadOtherDetails(int pageflag, int pos, int reqnum, int type, long starttime, long endtime,
            ResponseHandlerInterface handler) {
        get("users/" + me() + "/payments/other", payments(pageflag, pos, reqnum, type, starttime, endtime), handler);
    }

    /**
     * Shared by expenses and income. The time bounds are passed through as given, and all three
     * filters are always sent.
     */
    private RequestParams payments(int pageflag, int pos, int reqnum, int type, long starttime, long endtime) {
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("type", String.valueOf(type));
        params.put("starttime", String.valueOf(starttime));
        params.put("endtime", String.valueOf(endtime));
        return params;
    }

    /**
     * No query parameters, so no reqbyuser.
     */
    public void requestAccountInfo(ResponseHandlerInterface handler) {
        get("users/" + me() + "/contestaccount", null, handler);
    }

    /**
     * Opening and binding send the same body and differ only in the last path segment.
     */
    public void openAccount(String account, String password, ResponseHandlerInterface handler) {
        post("users/" + me() + "/contestaccount/open", accountJson(account, password), handler);
    }

    public void bindAccount(String account, String password, ResponseHandlerInterface handler) {
        post("users/" + me() + "/contestaccount/bind", accountJson(account, password), handler);
    }

    /**
     * Account and password are sent as fields of a JSON body.
     */
    private String accountJson(String account, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("Account", account);
            json.put("Password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // ---- search and stocks

    /**
     * @param type 0 all, 1 articles, 2 users, 3 circles, 4 topics
     */
    public void search(int pageflag, int pos, int reqnum, String keyword, int type,
            ResponseHandlerInterface handler) {
        // One endpoint for every kind of result. type selects which kind is returned.
        RequestParams params = paging(pageflag, pos, null, reqnum);
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        get("search", params, handler);
    }

    /**
     * The full stock list, with no parameters.
     */
    public void loadStocks(ResponseHandlerInterface handler) {
        get("stocks", null, handler);
    }

    /**
     * Sent without paging, so no reqbyuser. Both filters go as query parameters on the same
     * endpoint as loadStocks.
     */
    public void searchStocks(String keyword, String market, ResponseHandlerInterface handler) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("market", market);
        get("stocks", params, handler);
    }
}
