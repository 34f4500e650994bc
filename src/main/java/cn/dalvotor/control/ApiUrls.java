/*
 * Holds the SDK's endpoint addresses as static strings. Each address is built by concatenating a
 * base URL with a fixed query when the class is first loaded.
 */
package cn.dalvotor.control;

import java.util.HashMap;

public class ApiUrls {
    /**
     * The fields below copy this value once, during class initialisation. Reassigning baseUrl
     * later does not change them, because none of these fields is final and each is computed only
     * once.
     */
    public static String baseUrl = "https://sdk-api.example/";
    public static String payOrderUrl = baseUrl + "?ct=pay&ac=make_order";
    public static String incomeWayUrl = baseUrl + "?ct=pay&ac=income_way";
    public static String loginUrl = baseUrl + "?ct=user&ac=login";
    public static String roleAddUrl = baseUrl + "?ct=role&ac=add";
    public static String roleLoginUrl = baseUrl + "?ct=role&ac=login";
    public static String roleLevelUrl = baseUrl + "?ct=role&ac=level";
    public static String errorMonitorUrl = baseUrl + "?ct=monitor&ac=error";
    public static String refreshTokenUrl = baseUrl + "?ct=init&ac=refresh_token";
    public static String initUrl = baseUrl + "?ct=init";
    public static String emptyUrl = "";
    public static String payNotifyUrl = baseUrl + "?ct=pay&ac=notify";
    public static String dalvotorNotifyUrl = baseUrl + "?ct=notify&channel=dalvotor";
    public static String qq3kNotifyUrl = baseUrl + "?ct=notify&channel=qq3k";
    public static String yyb3kNotifyUrl = baseUrl + "?ct=notify&channel=yyb3k";
    public static String bdcpsNotifyUrl = baseUrl + "?channel=bdcps&ac=notify";
    /**
     * The log addresses use their own base, separate from baseUrl.
     */
    public static String logBaseUrl = "http://gamelog.3g.qq.com/";
    public static String gameLogUrl = logBaseUrl + "game/log";
    public static String gameLogTestUrl = logBaseUrl + "game/log/test";

    /**
     * This field refers to the same map object as UrlConfig.channelNames. Being final fixes only
     * the reference, so changes to the map's contents show through both names.
     */
    public static final HashMap paramMap=UrlConfig.channelNames;
}
