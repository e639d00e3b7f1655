/*
 * Application subclass that holds process-wide state: the logged-in user, the QQ and Sina
 * sessions, the image loader's display options, API clients created on first use, and a list of
 * registered activities. onCreate sets up the image loader, reads a string from the native
 * library, restores the session, then initializes request signing, settings, the API layer and the
 * databases. restoreSession reads the first user row flagged login = 1 from UserDao, rebuilds that
 * user's third-party sessions from AccountDao, and fails when the session for the user's own login
 * type is invalid. logoutAll and clearLocalSession wipe both DAOs, the in-memory user and tokens,
 * and the blog cache; only logoutAll also signs out remotely.
 */
package com.mirizo.winbei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.api.FriendApi;
import com.mirizo.winbei.api.UserApi;
import com.mirizo.winbei.api.SmsApi;
import com.mirizo.winbei.api.ThirdPartySearchImpl;
import com.mirizo.winbei.api.UserDataApi;
import com.mirizo.winbei.api.ThirdPartySearchApi;
import com.mirizo.winbei.blog.AppInitializer;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.db.UserDao;
import com.mirizo.winbei.db.AccountDao;
import com.mirizo.winbei.request.RequestSigner;
import com.mirizo.winbei.object.ClientInfoObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.LogOutListener;
import com.mirizo.winbei.sina.LogoutAPI;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.util.AppUpdater;
import com.mirizo.winbei.util.TransitionUtils;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.Tencent;

import java.util.LinkedList;
import java.util.List;

public class WeiquanApp extends Application {

    /**
     * Assigned in onCreate and handed out by getInstance.
     */
    private static WeiquanApp instance;

    private UserApi userApi;
    private SmsApi smsApi;
    private ThirdPartySearchImpl thirdPartySearchApi;

    static {
        // Loads the native library when the class is loaded, before onCreate, so the native
        // stringFromJNI method can be resolved; without it that call throws UnsatisfiedLinkError.
        System.loadLibrary("hello-winbei");
    }

    /**
     * @return WeiboAuth instance
     */
    public static WeiboAuth createWeiboAuth(Context context) {
        // Returns a new WeiboAuth on each call, built from the app key, redirect URL and the
        // comma-separated list of permission scopes to request.
        return new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://www.app.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }

    /**
     * Activities registered through addActivity; exitApp finishes each non-null entry.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Stays null until restoreSession or loadLoginUser sets it, and is set back to null by logout
     * and clear.
     */
    private UserSimple currentUser = null;
    private FriendApi friendApi;

    private void setCurrentUser(UserSimple currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Synchronized, so concurrent callers see a single check of the shared field.
     */
    public synchronized static WeiquanApp getInstance() {
        if (null == instance) {
            instance = new WeiquanApp();
        }
        return instance;
    }

    public String getJniString() {
        return jniString;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void launchActivity(Activity fromActivity,
                               Class<? extends Activity> toActivity,
                               Bundle extras) {
        // Extras are copied onto the intent only when non-null, then the target is started with
        // the slide-in transition.
        Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity);
        if (extras != null) {
            if (intent.getExtras() != null) {
                intent.replaceExtras(extras);
            } else {
                intent.putExtras(extras);
            }
        }
        fromActivity.startActivity(intent);
        TransitionUtils.slideInFromRight(fromActivity);
    }

    public void initImageLoader(Context context) {
        // The memory cache decodes images at most 480x800 and is capped at 2 MB (2 * 1024 * 1024
        // bytes). The disk cache is capped at 50 MB or 100 files. Downloads use five threads at
        // priority NORM_PRIORITY - 2, which is 3. Connection timeout is 5 * 1000 = 5000 ms and
        // read timeout 30 * 1000 = 30000 ms. LIFO order loads the most recently requested image
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        // ImageLoader must be initialized this way before any displayImage call, which is why
        // onCreate calls this method first.
        ImageLoader.getInstance().init(config);
        // Shared by general images: a loading image while fetching or for an empty URI, a failure
        // image on error, both caches on, and RGB_565 for two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_loading)
                .showImageForEmptyUri(R.drawable.bg_loading)
                .showImageOnFail(R.drawable.bg_loading_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Same caching as displayOptions, but the account drawable covers loading, empty and
        // failed avatars.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.account)
                .showImageForEmptyUri(R.drawable.account)
                .showImageOnFail(R.drawable.account)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private DisplayImageOptions displayOptions = null;
    private DisplayImageOptions avatarOptions = null;

    /**
     * Only the Sina login code stores the account id on the current user and persists it with
     * updateUser; any other result is ignored. currentUser must already be set.
     */
    public void bindSinaAccount(UserThirdParty thirdParty, int result) {
        switch (result) {
            case Constants.LoginType.SINA_LOGIN:
                currentUser.setSinaAccount(thirdParty.AccountId);
                getUserDao().updateUser(currentUser);
                break;
            default:
                break;
        }
    }

    public void setSinaToken(Oauth2AccessToken sinaToken) {
        this.sinaToken = sinaToken;
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }

    /**
     * Finishes all tracked activities; kills the process when forceExit is set.
     */
    public void exitApp(boolean forceExit) {
        // An exception from any finish call stops the loop and is printed, and the finally block
        // still exits the process when forceExit is set.
        try {
            for (Activity activity : activities) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (forceExit) {
                System.exit(0);
            }
        }
    }

    /**
     * Restores the stored third party session of the given login type.
     *
     * @return false if the restored session is no longer valid
     */
    public boolean restoreThirdPartySession(int loginType, int userId) {
        switch (loginType) {
            case Constants.LoginType.QQ_LOGIN:
                // Looks up the stored QQ account for this user; with no stored account, or a
                // Tencent session already in memory, the case falls through to return true.
                UserThirdParty qqAccount = getAccountDao().findAccount(userId, Constants.LoginType.QQ_LOGIN);
                if (qqAccount != null && tencent == null) {
                    // tencent is assigned before the validity check and is cleared again when it
                    // fails, so a later QQ call repeats this block.
                    tencent = Tencent.createInstance(TencentAPI.APP_ID, getApplicationContext());
                    tencent.setAccessToken(qqAccount.Token, qqAccount.ExpireIn);
                    tencent.setOpenId(qqAccount.AccountId);
                    if (!tencent.isSessionValid()) {
                        tencent = null;
                        Toast.makeText(this, R.string.third_party_relogin, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                break;
            case Constants.LoginType.SINA_LOGIN:
                // With no stored Sina account, or a token already in memory, nothing is rebuilt
                // and the method returns true.
                UserThirdParty sinaAccount = getAccountDao().findAccount(userId, Constants.LoginType.SINA_LOGIN);
                if (sinaAccount != null && sinaToken == null) {
                    Oauth2AccessToken token = new Oauth2AccessToken();
                    token.setUid(sinaAccount.AccountId);
                    token.setToken(sinaAccount.Token);
                    // A non-numeric ExpireIn makes Long.parseLong throw NumberFormatException out
                    // of this method.
                    token.setExpiresTime(Long.parseLong(sinaAccount.ExpireIn));
                    // The token is cleared again when expired, so a later Sina call repeats this
                    // check.
                    sinaToken = token;
                    if (!sinaToken.isSessionValid()) {
                        sinaToken = null;
                        Toast.makeText(this, R.string.third_party_relogin, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Saves the given user, then makes the first row flagged login = 1 current; that row comes
     * from the query, not from the argument. Returns false when no row carries the flag.
     */
    public boolean loadLoginUser(UserSimple user) {
        // load logined user info
        UserDao userDao = getUserDao();
        getUserDao().saveUser(user);
        List<UserSimple> checkUsers = userDao.query(null, "login = 1", null, null, null, null, null);
        if (checkUsers.size() > 0) {
            setCurrentUser(checkUsers.get(0));
            return true;
        }
        return false;
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public DisplayImageOptions getAvatarOptions() {
        return avatarOptions;
    }

    private String jniString = null;

    /**
     * Restores the logged in user and its third party sessions.
     *
     * @return true if a valid user session is available
     */
    public boolean restoreSession() {
        // Returns true as soon as a user is in memory, without checking its tokens again.
        if (currentUser != null) {
            return true;
        } else {
            //load user logined
            List<UserSimple> userLogined = getUserDao().query(null, "login = 1", null, null, null, null, null);
            if (userLogined.size() > 0) {
                UserSimple user = userLogined.get(0);
                boolean sinaResult = false;
                if (user.getSinaAccount() != null) {
                    sinaResult = restoreThirdPartySession(Constants.LoginType.SINA_LOGIN, user.getUid());
                }
                boolean qqResult = false;
                if (user.getQqAccount() != null) {
                    qqResult = restoreThirdPartySession(Constants.LoginType.QQ_LOGIN, user.getUid());
                }
                // Only the session matching the login type decides the result. For a QQ user whose
                // Tencent session is invalid, qqResult is false and the method returns false with
                // currentUser still null. A failed Sina session does not block a QQ user. A Sina
                // user with no stored Sina account keeps sinaResult false and fails. Any other
                // login type passes, because the switch has no default.
                switch (user.getLoginType()) {
                    case Constants.LoginType.QQ_LOGIN:
                        if (!qqResult) return false;
                        break;
                    case Constants.LoginType.SINA_LOGIN:
                        if (!sinaResult) return false;
                        break;
                }
                setCurrentUser(user);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both DAO getters go through getInstance with the application context on every call, rather
     * than keeping a field.
     */
    public UserDao getUserDao() {
        return UserDao.getInstance(getApplicationContext());
    }

    public AccountDao getAccountDao() {
        return AccountDao.getInstance(getApplicationContext());
    }

    public UserSimple getCurrentUser() {
        if (currentUser == null) {
            Log.d("winbei", "no existing user");
        }
        return currentUser;
    }

    /**
     * Clears the stored user data without logging out of the third party services.
     */
    public void clearLocalSession() {
        // Clears the user and account tables, the in-memory user and both tokens, and the cached
        // blogs, without any remote logout call.
        getUserDao().clear();
        getAccountDao().clear();
        setCurrentUser(null);
        setSinaToken(null);
        setTencent(null);
        BlogCache.blogs.clear();
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Null means no QQ session is in memory; restoreThirdPartySession rebuilds it only while it is
     * null.
     */
    private Tencent tencent = null;

    public Oauth2AccessToken getSinaToken() {
        return sinaToken;
    }

    /**
     * Null means no Sina session is in memory; restoreThirdPartySession rebuilds it only while it
     * is null.
     */
    private Oauth2AccessToken sinaToken = null;

    /**
     * Receives the result of the Sina logout request sent by logoutAll.
     */
    private RequestListener logoutListener = new LogOutListener();

    /**
     * Clears the stored user data and logs out of the third party services.
     */
    public void logoutAll() {
        getUserDao().clear();
        getAccountDao().clear();
        // A remote logout is sent only for sessions that are still valid; expired ones are dropped
        // locally below.
        if (null != tencent && tencent.isSessionValid()) {
            tencent.logout(getApplicationContext());
        }
        if (null != sinaToken && sinaToken.isSessionValid()) {
            LogoutAPI logoutAPI = new LogoutAPI(sinaToken);
            logoutAPI.logout(logoutListener);
        }

        setCurrentUser(null);
        setSinaToken(null);
        setTencent(null);
        BlogCache.blogs.clear();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the method reports false.
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    public native String stringFromJNI();

    public void initApi() {
        // The false and null arguments are passed to Api.init unchanged.
        Api.init(getApplicationContext(), false, null);
    }

    public void initDatabases() {
        // Calls each DAO getter once at startup and discards the result.
        getUserDao();
        getAccountDao();
    }

    public UserApi getUserApi() {
        // Each API client is created on the first call to its getter and the same object is
        // returned afterwards.
        if (userApi == null) {
            userApi = new UserApi();
        }
        return userApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("winbei", "winbei is starting!");

        initImageLoader(getApplicationContext());
        // jniString is null until this line runs, so getJniString returns null before onCreate.
        jniString = stringFromJNI();
        restoreSession();

        // The static instance is assigned only after restoreSession has run.
        instance = this;
        RequestSigner.init(getApplicationContext());

        AppInitializer.loadSettings(this);

        initApi();
        initDatabases();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("winbei", "memory is low, gc is invoking");
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    public SmsApi getSmsApi() {
        if (smsApi == null) {
            smsApi = new SmsApi();
        }
        return smsApi;
    }

    public FriendApi getFriendApi() {
        if (friendApi == null) {
            friendApi = new FriendApi();
        }
        return friendApi;
    }

    public UserDataApi getUserDataApi() {
        if (userDataApi == null) {
            userDataApi = new UserDataApi();
        }
        return userDataApi;
    }

    private UserDataApi userDataApi;

    /**
     * The device and build sent with articles, comments, orders and profile updates. Platform 0 is
     * Android, as in the version request's clienttype.
     */
    public ClientInfoObject getClientInfo() {
        // The version code and name are read through AppUpdater.
        AppUpdater updater = new AppUpdater(this);
        ClientInfoObject info = new ClientInfoObject();
        info.setClientBrand(Build.BRAND);
        info.setClientModel(Build.MODEL);
        info.setPlatform(0);
        info.setVersionCode(updater.getVersionCode());
        info.setVersionName(updater.getVersionName());
        return info;
    }

    /**
     * Remote images are fetched only while a network is available; otherwise views keep their
     * default image.
     */
    public boolean shouldLoadImages() {
        return isNetworkAvailable();
    }

    public ThirdPartySearchApi getThirdPartySearchApi() {
        if (thirdPartySearchApi == null) {
            thirdPartySearchApi = new ThirdPartySearchImpl();
        }
        return thirdPartySearchApi;
    }

}
