/*
 * Holds the server endpoints as static strings. baseUrl, payWapUrl, noticeUrl and gameLogHost can
 * be set through JVM system properties and fall back to built-in defaults. Every other URL is
 * built by appending query parameters such as ct and ac to baseUrl or gameLogHost.
 */
package cn.dalvotor.control;

import java.util.HashMap;

/**
 * 商务平台请求地址配置
 */
public class UrlConfig {
	/**
	 * The derived fields are concatenated once, when the class initializes. The property must
	 * therefore be set before first use, and a later change to baseUrl does not reach them. For a
	 * base B, loginUrl becomes B?ct=user&ac=login.
	 */
	public static String baseUrl=System.getProperty("dalvotor.baseUrl", "https://api.sdk.example/");
	//-----------------------融合SDK 接口地址-----------------------//
	//支付相关
	public static String payOrderUrl = baseUrl + "?ct=pay&ac=make_order";																	//支付下单地址
	
	public static String payWapUrl = System.getProperty("dalvotor.payWapUrl", "https://pay.sdk.example/?ct=wap");																	//wap适配
	
	public static String incomeWayUrl = baseUrl +"?ct=pay&ac=income_way";																//获取支付渠道列表地址
	//user相关
	public static String loginUrl = baseUrl + "?ct=user&ac=login";																		//登录相关
	//role相关
	public static String roleAddUrl = baseUrl + "?ct=role&ac=add";																		//角色相关：创建角色
	public static String roleLoginUrl = baseUrl + "?ct=role&ac=login";																	//角色相关：登录
	public static String roleLevelUrl = baseUrl + "?ct=role&ac=level";																	//角色相关：级别更新
	//monitor监控
	public static String monitorErrorUrl = baseUrl + "?ct=monitor&ac=error";															//监控各种故障
	
	//初始化相关
	public static String refreshTokenUrl = baseUrl + "?ct=init&ac=refresh_token";														//刷新token地址
	//初始化
	public static String initUrl=baseUrl+"?ct=init";																					//初始化地址
	//官方公告
	public static String noticeUrl=System.getProperty("dalvotor.noticeUrl", "https://files.sdk.example/sdk/notice.json");														// 获取公告接口
	
	//-------------------融合SDK 订单相关-----------------------//
			//融合SDK 渠道支付回调通知地址补充
	public static String payNotifyUrl = baseUrl + "?ct=pay&ac=notify";
			//平台及apk渠道对应的回调地址
	public static String notifyDalvotorUrl = baseUrl + "?ct=notify&channel=dalvotor" ;
	public static String notifyQq3kUrl = baseUrl + "?ct=notify&channel=qq3k" ;
	public static String notifyDalvotorBackupUrl = baseUrl + "?ct=notify&channel=dalvotor";
	public static String notifyYyb3kUrl = baseUrl + "?ct=notify&channel=yyb3k";
	public static String bdcpsNotifyUrl = baseUrl + "?channel=bdcps&ac=notify";
	//-----------------------------其他相关------------------------//
	//角色：游戏统计
	public static String gameLogHost = System.getProperty("dalvotor.gameLogHost", "http://gamelog.3g.qq.com/");
	/**
	 * Both log URLs are appended straight to gameLogHost, so an overriding host should end with a
	 * slash, as the default does.
	 */
	public static String gameLogUrl = gameLogHost + "game/log";
	public static String gameLogTestUrl = gameLogHost + "game/log/test";
		
	//web页信息统计
	public static String spreadIndexUrl = baseUrl + "?ct=spread&ac=index";								//web页面地址
	public static String spreadAddInfoUrl = baseUrl + "?ct=spread&ac=add_info";							//web页面地址  
	
	/**
	 * Built by double-brace initialization, which creates an anonymous HashMap subclass. The
	 * reference is final but the map can still be changed at runtime. It maps three library keys
	 * to display names.
	 */
	public static final HashMap<String,String> channelNames=new HashMap<String, String>(){
		{
			this.put("hwIDOpenSDK", "华为帐号");
			this.put("HiAnalytics", "华为统计");
			this.put("HuaweiPaySDK", "华为支付");
		}
	};
}
