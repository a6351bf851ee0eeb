/*
 * Turns an error response given as JSON text into fields, and maps a five-digit specific code to a
 * fixed Chinese message. parse always returns a new object, so callers must check parseStatus.
 * parseStatus becomes ERROR_FLAG when the JSON fails to parse, error_code is 0, message_code is
 * missing, or the last five characters of a seven-character message_code are not an integer.
 * message_code is split into a two-character interfaceCode and the integer specificCode.
 * getErrorMessage looks specificCode up among the ERROR_CODE_ constants, and applyErrorText uses
 * that lookup to replace the server's error text, but only after a successful parse.
 */
package com.netease.comment;

import com.netease.config.app.Logger;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

public class ErrorInfo {

	/**
	 * Codes 40025 to 40032 have messages in getErrorMessage. 40033 and 40034 have no case there,
	 * so they map to the empty string.
	 */
	public static final int ERROR_CODE_40025 = 40025;
	public static final int ERROR_CODE_40026 =	40026;
	public static final int ERROR_CODE_40027 = 40027;
	public static final int ERROR_CODE_40028 = 40028;
	public static final int ERROR_CODE_40029 = 40029;
	public static final int ERROR_CODE_40030 = 40030;
	public static final int ERROR_CODE_40031 = 40031;

	public static final int ERROR_CODE_40032 = 40032;
	public static final int ERROR_CODE_40033 = 40033;
	public static final int ERROR_CODE_40034 = 40034;
	/**
	 * #认证错误
	 */
	public static final int ERROR_CODE_40101 = 40101;          //登录错误，用户不存在
	public static final int ERROR_CODE_40102 = 40102;          //登录错误，用户已被禁止
	public static final int ERROR_CODE_40103 = 40103;          //登录错误，用户名密码不正确
	public static final int ERROR_CODE_40104 = 40104;          //认证失败
	public static final int ERROR_CODE_40105 = 40105;          //认证失败,参数缺失
	public static final int ERROR_CODE_40106 = 40106;          //认证失败,参数错误
	public static final int ERROR_CODE_40107 = 40107;          //认证失败,时间错误
	public static final int ERROR_CODE_40108 = 40108;          //认证失败,随机字符串重复
	public static final int ERROR_CODE_40109 = 40109;          //认证失败,签名算法不支持
	public static final int ERROR_CODE_40110 = 40110;          //认证失败,签名错误
	public static final int ERROR_CODE_40111 = 40111;          //认证失败
	public static final int ERROR_CODE_40112 = 40112;          //认证失败
	public static final int ERROR_CODE_40113 = 40113;          //认证失败
	public static final int ERROR_CODE_40114 = 40114;          //认证失败
	public static final int ERROR_CODE_40115 = 40115;          //认证失败
	public static final int ERROR_CODE_40116 = 40116;          //认证失败
	public static final int ERROR_CODE_40117 = 40117;          //认证失败
	public static final int ERROR_CODE_40118 = 40118;          //认证失败
	public static final int ERROR_CODE_40119 = 40119;          //认证失败
	public static final int ERROR_CODE_40120 = 40120;          //认证失败
	public static final int ERROR_CODE_40121 = 40121;          //认证失败
	/**
	 * #权限错误
	 */
	public static final int ERROR_CODE_40301 = 40301;           //微博帐号已经被激活过
	public static final int ERROR_CODE_40302 = 40302;           //不能修改用户密码，因为启用了密码保护
	public static final int ERROR_CODE_40303 = 40303;           //你的ip地址已经被禁止使用
	public static final int ERROR_CODE_40304 = 40304;           //网易通行证帐号已经被锁定
	public static final int ERROR_CODE_40305 = 40305;           //旧密码错误
	public static final int ERROR_CODE_40306 = 40306;           //内容包含违禁词，发布失败
	public static final int ERROR_CODE_40307 = 40307;           //应用程序不具备访问这个接口的权限
	public static final int ERROR_CODE_40308 = 40308;           //超出了访问频率限制
	public static final int ERROR_CODE_40309 = 40309;           //超出了网易通行证的访问限制
	public static final int ERROR_CODE_40310 = 40310;           //不能关注该用户 (帐号被锁定)
	public static final int ERROR_CODE_40311 = 40311;           //不能关注该用户 (被加黑名单了)
	public static final int ERROR_CODE_40312 = 40312;           //不能关注该用户 (超出频率限制)
	public static final int ERROR_CODE_40313 = 40313;           //不能获取该用户的收藏列表 (被加黑名单)
	public static final int ERROR_CODE_40314 = 40314;           //不能给未关注你的人发送私信
	public static final int ERROR_CODE_40315 = 40315;           //不能关注自己
	public static final int ERROR_CODE_40316 = 40316;           //不能删除私信，因为不是发送者
	public static final int ERROR_CODE_40317 = 40317;           //您已被拉为黑名单，内容发布失败
	public static final int ERROR_CODE_40318 = 40318;           //注册用户不允许的参数
	public static final int ERROR_CODE_40319 = 40319;           //私信数量超过上线3000封
	public static final int ERROR_CODE_40320 = 40320;           //微博长度超过限制
	/**
	 * 40321 to 40323 and 40325 to 40327 have neither a comment nor a case in getErrorMessage, so
	 * they yield the empty string.
	 */
	public static final int ERROR_CODE_40321 = 40321;
	public static final int ERROR_CODE_40322 = 40322;
	public static final int ERROR_CODE_40323 = 40323;
	public static final int ERROR_CODE_40324 = 40324;           //请不要短时间内重复发布相同内容
	public static final int ERROR_CODE_40325 = 40325;
	public static final int ERROR_CODE_40326 = 40326;
	public static final int ERROR_CODE_40327 = 40327;
	public static final int ERROR_CODE_40328 = 40328;           //服务器正忙，请稍候再试
	/**
	 * #对象不存在
	 */
	public static final int ERROR_CODE_40401 = 40401;           //用户不存在
	public static final int ERROR_CODE_40402 = 40402;           //微博已不存在，内容发布失败
	public static final int ERROR_CODE_40403 = 40403;           //	这个地点的微博不存在
	public static final int ERROR_CODE_40404 = 40404;           //私信不存在
	public static final int ERROR_CODE_40405 = 40405;           //该用户不在你的黑名单列表中
	public static final int ERROR_CODE_40406 = 40406;           //没有该用户的网易通行证
	public static final int ERROR_CODE_40407 = 40407;           //用户已经被删除
	public static final int ERROR_CODE_40408 = 40408;
	/**
	 * #服务器信息
	 * 微博服务器错误=50001
	 * 用户服务器错误=50002
	 * 图片服务器错误=50003
	 */
	public static final int ERROR_CODE_50001 = 50001;
	public static final int ERROR_CODE_50002 = 50002;
	public static final int ERROR_CODE_50003 = 50003;
	/**
	 * 50301, like 40408 above, has no case in getErrorMessage.
	 */
	public static final int ERROR_CODE_50301 = 50301;
	/**
	 * 参数相关
	 */
	public static final int ERROR_CODE_40001 = 40001;          //参数格式错误
	public static final int ERROR_CODE_40002 = 40002;           //缺少参数
	public static final int ERROR_CODE_40003 = 40003;           //参数超过限制长度
	/**
	 * This has the same comment as 40001, and getErrorMessage handles both in one case.
	 */
	public static final int ERROR_CODE_40004 = 40004;           //参数格式错误

	public static final int ERROR_CODE_40005 = 40005;	    //经度错误
	public static final int ERROR_CODE_40006 = 40006;	        //纬度错误
	public static final int ERROR_CODE_40007 = 40007;	        //字符串格式错误
	public static final int ERROR_CODE_40008 = 40008;	        //不合法的外域邮箱
	public static final int ERROR_CODE_40009 = 40009;	        //用户名已经被占用

	public static final int ERROR_CODE_40010 = 40010;	        //真实姓名长度不正确
	public static final int ERROR_CODE_40011 = 40011;	        //真实姓名格式不正确
	public static final int ERROR_CODE_40012 = 40012;	            //真实姓名内容被禁止使用
	public static final int ERROR_CODE_40013 = 40013;	            //手机号码格式不正确
	public static final int ERROR_CODE_40014 = 40014;	            //身份证号码格式不正确

	public static final int ERROR_CODE_40015 = 40015;	            //昵称已经被占用
	public static final int ERROR_CODE_40016 = 40016;	            //昵称内容被禁止使用
	public static final int ERROR_CODE_40017 = 40017;	            //昵称格式不正确（12中文汉字，24英文数字之内）
	public static final int ERROR_CODE_40018 = 40018;	            //密码不能为空
	public static final int ERROR_CODE_40019 = 40019;	            //密码格式不合法

	public static final int ERROR_CODE_40020 = 40020;	            //新密码不能和旧密码相同
	public static final int ERROR_CODE_40021 = 40021;	            //email不能为空
	public static final int ERROR_CODE_40022 = 40022;	            //email格式不正确
	public static final int ERROR_CODE_40023 = 40023;	            //省（自治区，直辖市）不能为空
	public static final int ERROR_CODE_40024 = 40024;	            //省（自治区，直辖市）不正确

	/**
	 * These are the two values parseStatus takes: NO_ERROR by default and ERROR_FLAG after any
	 * failed step. They are static but not final, so the comparison in applyErrorText uses
	 * whatever values they hold at that moment.
	 */
	public static int NO_ERROR = 0;
	public static int ERROR_FLAG = -1;
	
	/**
	 * Read from error_code. A value of 0 marks the parse as failed.
	 */
	public int errorCode = 0;
	/**
	 * Starts as NO_ERROR and is only ever set to ERROR_FLAG, inside the constructor. Once flagged,
	 * it never returns to NO_ERROR.
	 */
	public int parseStatus = NO_ERROR;

	public String request;
	public String error;
	/**
	 * Expected to be seven characters. For example, "0140306" makes interfaceCode "01" and
	 * specificCode 40306, which getErrorMessage turns into the message about content containing
	 * banned words.
	 */
	public String messageCode;
	public String interfaceCode;
	/**
	 * Stays 0 when messageCode is absent, is not seven characters long, or its tail is not an
	 * integer. getErrorMessage(0) returns the empty string.
	 */
	public int specificCode = 0;
	
	public ErrorInfo() {}

	/**
	 * 解析成ErrorInfo对象
	 */
	private ErrorInfo(String json) {
		// The raw input is logged before parsing and the toString dump after it, under the same
		// tag, so a failed parse still leaves both log lines.
		Logger.log("MBErrorInfo", "before:" + json);

		try {
			JsonObjectWrapper obj = new JsonObjectWrapper(json);
			request = obj.getString("request");
			error = obj.getString("error");
			errorCode = obj.getInt("error_code");
			messageCode = obj.getString("message_code");
			// Only an exact length of 7 is split. Any other length leaves interfaceCode null and
			// specificCode 0, and does not by itself set ERROR_FLAG.
			if (messageCode != null && messageCode.length() == 7) {
				interfaceCode = messageCode.substring(0, 2);
				try {
					// Integer.parseInt accepts a leading sign, so a tail such as "-1234" parses to
					// -1234 instead of failing. A non-numeric tail such as "4030x" throws, and
					// ERROR_FLAG is set.
					specificCode = Integer.parseInt(messageCode.substring(2));
				} catch (Exception e) {
					parseStatus = ERROR_FLAG;
				}
			}
			// This is checked after the split, so an errorCode of 0 or a missing messageCode sets
			// ERROR_FLAG even when specificCode was parsed.
			if (errorCode == 0 || messageCode == null)
				parseStatus = ERROR_FLAG;
		} catch (JsonException e) {
			// Fields read before the exception keep their values, and later fields stay at their
			// defaults.
			parseStatus = ERROR_FLAG;
			e.printStackTrace();
		}
		Logger.log("MBErrorInfo", "end:" + toString());
	}
	
	/**
	 * Never returns null. Failure shows only through parseStatus.
	 */
	public static ErrorInfo parse(String json){
		return new ErrorInfo(json);
	}

    /**
     * A lookup by the five-digit specific code, not by errorCode. For example, 40103 returns the
     * wrong-username-or-password text, and any code without a case, such as 40033 or 0, returns
     * the empty string.
     */
    public static String getErrorMessage(int specificCode) {
        String msg;
        switch (specificCode) {
            // Two codes fall through to one shared message.
            case ERROR_CODE_40001:
            case ERROR_CODE_40004:
                msg = "参数格式错误";
                break;
            case ERROR_CODE_40002:
                msg = "缺少参数";
                break;
            case ERROR_CODE_40003:
                msg = "参数超过限制长度";
                break;

            case ERROR_CODE_40005:
                msg = "经度错误";
                break;
            case ERROR_CODE_40006:
                msg = "纬度错误";
                break;
            case ERROR_CODE_40007:
                msg = "字符串格式错误";
                break;
            case ERROR_CODE_40008:
                msg = "不合法的外域邮箱";
                break;
            case ERROR_CODE_40009:
                msg = "用户名已经被占用";
                break;

            case ERROR_CODE_40010:
                msg = "真实姓名长度不正确";
                break;
            case ERROR_CODE_40011:
                msg = "真实姓名格式不正确";
                break;
            case ERROR_CODE_40012:
                msg = "真实姓名内容被禁止使用";
                break;
            case ERROR_CODE_40013:
                msg = "手机号码格式不正确";
                break;
            case ERROR_CODE_40014:
                msg = "身份证号码格式不正确";
                break;

            case ERROR_CODE_40015:
                msg = "昵称已经被占用";
                break;
            case ERROR_CODE_40016:
                msg = "昵称内容被禁止使用";
                break;
            case ERROR_CODE_40017:
                msg = "昵称格式不正确（12中文汉字，24英文数字之内）";
                break;
            case ERROR_CODE_40018:
                msg = "密码不能为空";
                break;
            case ERROR_CODE_40019:
                msg = "密码格式不合法";
                break;

            case ERROR_CODE_40020:
                msg = "新密码不能和旧密码相同";
                break;
            case ERROR_CODE_40021:
                msg = "email不能为空";
                break;
            case ERROR_CODE_40022:
                msg = "email格式不正确";
                break;
            case ERROR_CODE_40023:
                msg = "省（自治区，直辖市）不能为空";
                break;
            case ERROR_CODE_40024:
                msg = "省（自治区，直辖市）不正确";
                break;

            // The city, image-upload and activation messages (40025 to 40032) exist only here;
            // their constants carry no comment.
            case ERROR_CODE_40025:
                msg = "市不能为空";
                break;
            case ERROR_CODE_40026:
                msg = "市不正确";
                break;

            case ERROR_CODE_40027:
                msg = "不支持的图片文件格式";
                break;
            case ERROR_CODE_40028:
                msg = "上传图片的文件参数名不正确";
                break;
            case ERROR_CODE_40029:
                msg = "上传图片参数错误";
                break;
            case ERROR_CODE_40030:
                msg = "文件过大";
                break;

            case ERROR_CODE_40031:
                msg = "激活用户的时间过长，已过期";
                break;
            case ERROR_CODE_40032:
                msg = "图片文件格式不正确或上传数据已损坏";
                break;

            case ERROR_CODE_40101:
                msg = "登录错误，用户不存在";
                break;
            case ERROR_CODE_40102:
                msg = "登录错误，用户已被禁止";
                break;
            case ERROR_CODE_40103:
                msg = "登录错误，用户名密码不正确";
                break;
            case ERROR_CODE_40104:
                msg = "认证失败";
                break;
            case ERROR_CODE_40105:
                msg = "认证失败,参数缺失";
                break;
            case ERROR_CODE_40106:
                msg = "认证失败,参数错误";
                break;
            case ERROR_CODE_40107:
                msg = "认证失败,时间错误";
                break;
            case ERROR_CODE_40108:
                msg = "认证失败,随机字符串重复";
                break;
            case ERROR_CODE_40109:
                msg = "认证失败,签名算法不支持";
                break;
            case ERROR_CODE_40110:
                msg = "认证失败,签名错误";
                break;
            // 40111 to 40121 each have their own case but return the same generic
            // authentication-failure text as 40104, so the message alone cannot tell them apart.
            case ERROR_CODE_40111:
                msg = "认证失败";
                break;
            case ERROR_CODE_40112:
                msg = "认证失败";
                break;
            case ERROR_CODE_40113:
                msg = "认证失败";
                break;
            case ERROR_CODE_40114:
                msg = "认证失败";
                break;
            case ERROR_CODE_40115:
                msg = "认证失败";
                break;
            case ERROR_CODE_40116:
                msg = "认证失败";
                break;
            case ERROR_CODE_40117:
                msg = "认证失败";
                break;
            case ERROR_CODE_40118:
                msg = "认证失败";
                break;
            case ERROR_CODE_40119:
                msg = "认证失败";
                break;
            case ERROR_CODE_40120:
                msg = "认证失败";
                break;
            case ERROR_CODE_40121:
                msg = "认证失败";
                break;

            case ERROR_CODE_40301:
                msg = "微博帐号已经被激活过";
                break;
            case ERROR_CODE_40302:
                msg = "不能修改用户密码，因为启用了密码保护";
                break;
            case ERROR_CODE_40303:
                msg = "你的ip地址已经被禁止使用";
                break;
            case ERROR_CODE_40304:
                msg = "网易通行证帐号已经被锁定";
                break;
            case ERROR_CODE_40305:
                msg = "旧密码错误";
                break;
            case ERROR_CODE_40306:
                msg = "内容包含违禁词，发布失败";
                break;
            case ERROR_CODE_40307:
                msg = "应用程序不具备访问这个接口的权限";
                break;
            case ERROR_CODE_40308:
                msg = "超出了访问频率限制";
                break;
            case ERROR_CODE_40309:
                msg = "超出了网易通行证的访问限制";
                break;
            case ERROR_CODE_40310:
                msg = "不能关注该用户 (帐号被锁定)";
                break;
            case ERROR_CODE_40311:
                msg = "不能关注该用户 (被加黑名单了)";
                break;
            case ERROR_CODE_40312:
                msg = "不能关注该用户 (超出频率限制)";
                break;
            case ERROR_CODE_40313:
                msg = "不能获取该用户的收藏列表 (被加黑名单)";
                break;
            case ERROR_CODE_40314:
                msg = "不能给未关注你的人发送私信";
                break;
            case ERROR_CODE_40315:
                msg = "不能关注自己";
                break;
            case ERROR_CODE_40316:
                msg = "不能删除私信，因为不是发送者";
                break;
            case ERROR_CODE_40317:
                msg = "您已被拉为黑名单，内容发布失败";
                break;
            case ERROR_CODE_40318:
                msg = "注册用户不允许的参数";
                break;
            case ERROR_CODE_40319:
                msg = "私信数量超过上线3000封";
                break;
            case ERROR_CODE_40320:
                msg = "微博长度超过限制";
                break;
            // 40321 to 40323 are skipped here, and so are 40325 to 40327, so these codes reach
            // default.
            case ERROR_CODE_40324:
                msg = "请不要短时间内重复发布相同内容";
                break;
            case ERROR_CODE_40328:
                msg = "服务器正忙，请稍候再试";
                break;

            case ERROR_CODE_40401:
                msg = "用户不存在";
                break;
            case ERROR_CODE_40402:
                msg = "微博已不存在，内容发布失败";
                break;
            case ERROR_CODE_40403:
                msg = "这个地点的微博不存在";
                break;
            case ERROR_CODE_40404:
                msg = "私信不存在";
                break;
            case ERROR_CODE_40405:
                msg = "该用户不在你的黑名单列表中";
                break;
            case ERROR_CODE_40406:
                msg = "没有该用户的网易通行证";
                break;
            case ERROR_CODE_40407:
                msg = "用户已经被删除";
                break;

            case ERROR_CODE_50001:
                msg = "微博服务器错误";
                break;
            case ERROR_CODE_50002:
                msg = "用户服务器错误";
                break;
            case ERROR_CODE_50003:
                msg = "图片服务器错误";
                break;
            // Every unlisted code ends here with an empty string, never null. This includes 40033,
            // 40034, 40408, 50301 and 0.
            default:
                msg = "";
                break;
        }

        return msg;
    }
	
	/**
	 * Replaces the text read from the server with the local message for specificCode, but only
	 * when parsing succeeded. An unknown code therefore sets error to the empty string. A null
	 * argument is ignored.
	 */
	private static void applyErrorText(ErrorInfo error) {
		if (error != null && error.parseStatus != ERROR_FLAG)
			error.error = getErrorMessage(error.specificCode);
	}

	@Override
	public String toString(){
		// Each field goes on its own line ended by a carriage return. Null fields print as "null"
		// through string concatenation.
		StringBuffer sb = new StringBuffer();
		sb.append("request = " +request).append("\r")
		.append("error = "+error).append("\r")
		.append("error_code = "+ errorCode).append("\r")
		.append("message_code = " +messageCode).append("\r")
		.append("interface_code = "+ interfaceCode).append("\r")
		.append("specific_code = " +specificCode).append("\r");
		return sb.toString();
	}
}
