package com.mirizo.winbei.sina;

/**
 * 新浪微博 SDK 依赖的配置信息
 */
public interface Constants {

    /** 应用的 APP_KEY */
    public static final String  APP_KEY          = "YOUR_SINA_APP_KEY";
    
    /** 授权回调页 */
    public static final String  REDIRECT_URL     = "http://www.sample.example/";

    /** Weibo open API */
    public static final String  API_SERVER       = "http://api.weibo.example:2100/2";
    
    /**
     * OAuth2.0 授权时申请的权限，多个权限用逗号分隔。
     */
    public static final String  SCOPE            = 
            "email," 
            +"direct_messages_read,direct_messages_write,"
            +"friendships_groups_read,friendships_groups_write,"
            +"statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
}
