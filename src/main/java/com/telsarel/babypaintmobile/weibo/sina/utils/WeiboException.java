/*
 * Defines a checked exception for the app's Sina Weibo utilities and a static lookup that turns
 * the service's numeric error codes into Chinese-language message text. Instances carry an integer
 * error code that only one constructor sets; the other constructors keep the standard message and
 * cause handling of Exception. The lookup is static and independent of any instance, so a caller
 * passes it a code, for example one read from a failed response, and gets back either the matching
 * text or an empty string.
 */
package com.telsarel.babypaintmobile.weibo.sina.utils;

/**
 * Extends Exception rather than RuntimeException, so every method that lets it propagate must
 * declare it or catch it.
 */
public class WeiboException extends Exception{
	/**
	 * Starts at -1 and changes only when the (String, int) constructor runs. -1 is not a case in
	 * getErrorMessage, so looking up an instance's default code yields the empty string.
	 */
	private int errorCode = -1;
	
    /**
     * Leaves message and cause null and the error code at -1.
     */
    public WeiboException() {
        super();
    }

    /**
     * Given an argument typed as Exception, Java picks this overload over the Throwable one; both
     * pass the cause up unchanged. Throwable then derives the message from cause.toString().
     */
    public WeiboException(final Exception cause) {
        super(cause);
    }

    /**
     * Only the message is set; the error code stays -1.
     */
    public WeiboException(final String msg) {
        super(msg);
    }

    /**
     * The only constructor that records a code. It stores the code without checking it against the
     * lookup table, so codes with no case there are kept as given.
     */
    public WeiboException(final String msg, final int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * Keeps the caller's message instead of the one Throwable would build from the cause; the
     * error code stays -1.
     */
    public WeiboException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    /**
     * Accepts any Throwable, including Errors, with the same message derivation as the Exception
     * overload.
     */
    public WeiboException(final Throwable cause) {
        super(cause);
    }
	
    /**
     * Maps a code to fixed text through one switch with a case per known code and no further
     * processing. Codes fall into two ranges, 10001–10025 and 20001–21333, with gaps; for example
     * 10004 or 20004 reach the default branch. The result is never null, and the same code always
     * returns the same string.
     */
    public static String getErrorMessage(int errorCode){
    	// Starts empty so the value is defined before the switch. The default branch assigns the
    	// same empty value again.
    	String errorMessage = "";
		// Each case ends in a break, so no case falls through into the next; removing a break
		// would make that code return the following case's text.
		switch (errorCode) {
			case 10001:
				errorMessage = "系统错误";
	            break;
			case 10002:
				errorMessage = "服务端资源不可用";
	            break;
			case 10003:
				errorMessage = "远程服务出错";
	            break;
			case 10005:
				errorMessage = "该资源需要appkey拥有更高级的授权";
	            break;
			case 10006:
				errorMessage = "缺少 source参数(appkey)";
	            break;
			case 10007:
				// The returned text still holds a literal %s. The method fills in nothing, so a
				// caller that wants the placeholder replaced has to apply String.format with its
				// own argument.
				errorMessage = "不支持的 MediaType (%s)";
	            break;
			case 10008:
				errorMessage = "错误:  return参数错误，请参考API文档";
	            break;
			case 10009:
				errorMessage = "任务过多，系统繁忙";
	            break;
			case 10010:
				errorMessage = "任务超时";
	            break;
			case 10011:
				errorMessage = "RPC错误";
	            break;
			case 10012:
				errorMessage = "非法请求";
	            break;
			case 10013:
				errorMessage = "不合法的微博用户";
	            break;
			case 10014:
				errorMessage = "第三方应用访问api接口权限受限制";
	            break;
			case 10016:
				// One %s placeholder, returned unfilled like the one for 10007.
				errorMessage = "错误:  return缺失必选参数:  return%s，请参考API文档";
	            break;
			case 10017:
				// Two %s placeholders, one for each value the text compares, so String.format
				// needs two arguments here; with only one, formatting throws
				// MissingFormatArgumentException.
				errorMessage = "错误:  return参数值非法,希望得到 (%s),实际得到 (%s)，请参考API文档";
	            break;
			case 10018:
				errorMessage = "请求长度超过限制";
	            break;
			case 10020:
				errorMessage = "接口不存在";
	            break;
			case 10021:
				errorMessage = "请求的HTTP METHOD不支持";
	            break;
			case 10022:
				errorMessage = "IP请求超过上限";
	            break;
			case 10023:
				errorMessage = "用户请求超过上限";
	            break;
			case 10024:
				// A single %s placeholder, left for the caller to fill.
				errorMessage = "用户请求接口%s超过上限";
	            break;
			case 10025:
				errorMessage = "内部接口参数错误";
	            break;
			case 20001:
				errorMessage = "IDS参数为空";
	            break;
			case 20002:
				errorMessage = "uid参数为空";
	            break;
			case 20003:
				errorMessage = "用户不存在";
	            break;
			case 20005:
				errorMessage = "不支持的图片类型,仅仅支持JPG,GIF,PNG";
	            break;
			case 20006:
				errorMessage = "图片太大";
	            break;
			case 20007:
				errorMessage = "请确保使用multpart上传了图片";
	            break;
			case 20008:
				errorMessage = "内容为空";
	            break;
			case 20009:
				errorMessage = "id列表太长了";
	            break;
			case 20012:
				// This case and the next differ only in the character limit stated in the text,
				// 140 here and 300 for 20013. The method itself enforces neither limit.
				errorMessage = "输入文字太长，请确认不超过140个字符";
	            break;
			case 20013:
				errorMessage = "输入文字太长，请确认不超过300个字符";
	            break;
			case 20014:
				errorMessage = "传入参数有误，请再调用一次";
	            break;
			case 20016:
				errorMessage = "发微博太多啦，休息一会儿吧";
	            break;
			case 20017:
				errorMessage = "你刚刚已经发送过相似内容了哦，先休息一会吧";
	            break;
			case 20019:
				errorMessage = "不要太贪心哦，发一次就够啦";
	            break;
			case 20023:
				errorMessage = "很抱歉，此功能暂时无法使用，如需帮助请联系@微博客服 或者致电客服电话400 690 0000";
	            break;
			case 20031:
				errorMessage = "需要弹出验证码";
	            break;
			case 20032:
				// Unlike the others, this text reports a successful post with delayed syncing. A
				// caller that treats every non-empty result as a failure will also treat this code
				// as one.
				errorMessage = "微博发布成功。目前服务器数据同步可能会有延迟，请耐心等待1-2分钟。谢谢";
	            break;
			case 20033:
				errorMessage = "登陆状态异常";
	            break;
			case 20101:
				errorMessage = "不存在的微博";
	            break;
			case 20102:
				errorMessage = "不是你发布的微博";
	            break;
			case 20103:
				errorMessage = "不能转发自己的微博";
	            break;
			case 20109:
				errorMessage = "微博 id为空";
	            break;
			case 20111:
				errorMessage = "不能发布相同的微博";
	            break;
			case 20112:
				errorMessage = "由于作者隐私设置，你没有权限查看此微博";
	            break;
			case 20114:
				errorMessage = "标签名太长";
	            break;
			case 20115:
				errorMessage = "标签不存在";
	            break;
			case 20116:
				errorMessage = "标签已存在";
	            break;
			case 20117:
				errorMessage = "最多200个标签";
	            break;
			case 20118:
				errorMessage = "最多5个标签";
	            break;
			case 20119:
				errorMessage = "标签搜索失败";
	            break;
			case 20120:
				errorMessage = "由于作者设置了可见性，你没有权限转发此微博";
	            break;
			case 20121:
				errorMessage = "visible参数非法";
	            break;
			case 20122:
				errorMessage = "应用不存在";
	            break;
			case 20123:
				errorMessage = "最多屏蔽200个应用";
	            break;
			case 20124:
				errorMessage = "最多屏蔽500条微博";
	            break;
			case 20125:
				errorMessage = "没有屏蔽过此应用";
	            break;
			case 20126:
				errorMessage = "不能屏蔽新浪应用";
	            break;
			case 20127:
				errorMessage = "已添加了此屏蔽";
	            break;
			case 20128:
				errorMessage = "删除屏蔽失败";
	            break;
			case 20129:
				errorMessage = "没有屏蔽任何应用";
	            break;
			case 20201:
				errorMessage = "不存在的微博评论";
	            break;
			case 20203:
				errorMessage = "不是你发布的评论";
	            break;
			case 20204:
				errorMessage = "评论ID为空";
	            break;
			case 20206:
				errorMessage = "作者只允许关注用户评论";
	            break;
			case 20207:
				errorMessage = "作者只允许可信用户评论";
	            break;
			case 20401:
				errorMessage = "域名不存在";
	            break;
			case 20402:
				errorMessage = "verifier错误";
	            break;
			case 20403:
				errorMessage = "屏蔽用户列表中存在此uid";
	            break;
			case 20404:
				errorMessage = "屏蔽用户列表中不存在此uid";
	            break;
			case 20405:
				errorMessage = "uid对应用户不是登录用户的好友";
	            break;
			case 20406:
				errorMessage = "屏蔽用户个数超出上限";
	            break;
			case 20407:
				errorMessage = "没有合适的uid";
	            break;
			case 20408:
				errorMessage = "从feed屏蔽列表中，处理用户失败";
	            break;
			case 20501:
				errorMessage = "错误:  returnsource_user 或者target_user用户不存在";
	            break;
			case 20502:
				errorMessage = "必须输入目标用户id或者 screen_name";
	            break;
			case 20503:
				errorMessage = "关系错误，user_id必须是你关注的用户";
	            break;
			case 20504:
				errorMessage = "你不能关注自己";
	            break;
			case 20505:
				errorMessage = "加关注请求超过上限";
	            break;
			case 20506:
				errorMessage = "已经关注此用户";
	            break;
			case 20507:
				errorMessage = "需要输入验证码";
	            break;
			case 20508:
				errorMessage = "根据对方的设置，你不能进行此操作";
	            break;
			case 20509:
				errorMessage = "悄悄关注个数到达上限";
	            break;
			case 20510:
				errorMessage = "不是悄悄关注人";
	            break;
			case 20511:
				errorMessage = "已经悄悄关注此用户";
	            break;
			case 20512:
				errorMessage = "你已经把此用户加入黑名单，加关注前请先解除";
	            break;
			case 20513:
				errorMessage = "你的关注人数已达上限";
	            break;
			case 20522:
				errorMessage = "还未关注此用户";
	            break;
			case 20523:
				errorMessage = "还不是粉丝";
	            break;
			case 20601:
				errorMessage = "列表名太长，请确保输入的文本不超过10个字符";
	            break;
			case 20602:
				errorMessage = "列表描叙太长，请确保输入的文本不超过70个字符";
	            break;
			case 20603:
				errorMessage = "列表不存在";
	            break;
			case 20604:
				errorMessage = "不是对象所属者";
	            break;
			case 20605:
				errorMessage = "列表名或描叙不合法";
	            break;
			case 20606:
				errorMessage = "记录已存在";
	            break;
			case 20607:
				errorMessage = "错误:  return数据库错误，请联系系统管理员";
	            break;
			case 20608:
				errorMessage = "列表名冲突";
	            break;
			case 20610:
				errorMessage = "目前不支持私有分组";
	            break;
			case 20611:
				errorMessage = "创建list失败";
	            break;
			case 20612:
				errorMessage = "目前只支持私有分组";
	            break;
			case 20613:
				errorMessage = "错误:  return不能创建更多的列表";
	            break;
			case 20614:
				errorMessage = "已拥有列表上下，请参考API文档";
	            break;
			case 20615:
				errorMessage = "成员上线，请参考API文档";
	            break;
			case 20616:
				errorMessage = "不支持的分组类型";
	            break;
			case 20617:
				errorMessage = "最大返回300条";
	            break;
			case 20618:
				errorMessage = "uid 不在列表中";
	            break;
			case 20701:
				errorMessage = "不能提交相同的标签";
	            break;
			case 20702:
				errorMessage = "最多两个标签";
	            break;
			case 20704:
				errorMessage = "您已经收藏了此微博";
	            break;
			case 20705:
				errorMessage = "此微博不是您的收藏";
	            break;
			case 20706:
				errorMessage = "操作失败";
	            break;
			case 20801:
				errorMessage = "trend_name是空值";
	            break;
			case 20802:
				errorMessage = "trend_id是空值";
	            break;
			case 21001:
				errorMessage = "标签参数为空";
	            break;
			case 21002:
				errorMessage = "标签名太长，请确保每个标签名不超过14个字符";
	            break;
			case 21103:
				errorMessage = "该用户已经绑定手机";
	            break;
			// Returns the same string as code 20402, so the text alone cannot tell the two codes
			// apart; keep the numeric code if that matters.
			case 21104:
				errorMessage = "verifier错误";
	            break;
			case 21105:
				errorMessage = "你的手机号近期频繁绑定过多个帐号，如果想要继续绑定此帐号，请拨打客服电话400 690 0000申请绑定";
	            break;
			case 21108:
				errorMessage = "原始密码错误";
	            break;
			case 21109:
				errorMessage = "新密码错误";
	            break;
			case 21110:
				errorMessage = "此用户暂时没有绑定手机";
	            break;
			case 21113:
				errorMessage = "教育信息不存在";
	            break;
			case 21115:
				errorMessage = "职业信息不存在";
	            break;
			case 21117:
				errorMessage = "此用户没有qq信息";
	            break;
			case 21120:
				errorMessage = "此用户没有微号信息";
	            break;
			case 21121:
				errorMessage = "此微号已经存在";
	            break;
			case 21301:
				errorMessage = "认证失败";
	            break;
			case 21302:
				errorMessage = "用户名或密码不正确";
	            break;
			case 21303:
				errorMessage = "用户名密码认证超过请求限制";
	            break;
			case 21304:
				errorMessage = "版本号错误";
	            break;
			case 21305:
				errorMessage = "缺少必要的参数";
	            break;
			case 21306:
				errorMessage = "Oauth参数被拒绝";
	            break;
			case 21307:
				errorMessage = "时间戳不正确";
	            break;
			case 21308:
				errorMessage = "nonce参数已经被使用";
	            break;
			case 21309:
				errorMessage = "签名算法不支持";
	            break;
			case 21310:
				errorMessage = "签名值不合法";
	            break;
			case 21311:
				errorMessage = "consumer_key不存在";
	            break;
			case 21312:
				errorMessage = "consumer_key不合法";
	            break;
			case 21313:
				errorMessage = "consumer_key缺失";
	            break;
			case 21314:
				errorMessage = "Token已经被使用";
	            break;
			case 21315:
				errorMessage = "Token已经过期";
	            break;
			case 21316:
				errorMessage = "Token不合法";
	            break;
			// Same text as 21316. Two different codes therefore share one message.
			case 21317:
				errorMessage = "Token不合法";
	            break;
			case 21318:
				errorMessage = "Pin码认证失败";
	            break;
			case 21319:
				errorMessage = "授权关系已经被解除";
	            break;
			case 21320:
				errorMessage = "不支持的协议";
	            break;
			case 21321:
				errorMessage = "未审核的应用使用人数超过限制";
	            break;
			case 21322:
				errorMessage = "重定向地址不匹配";
	            break;
			case 21323:
				errorMessage = "请求不合法";
	            break;
			case 21324:
				errorMessage = "client_id或client_secret参数无效";
	            break;
			case 21325:
				errorMessage = "提供的Access Grant是无效的、过期的或已撤销的";
	            break;
			case 21326:
				errorMessage = "客户端没有权限";
	            break;
			case 21327:
				// Worded close to 21315 and 21327 but with its own text. Callers that test for
				// token expiry should compare codes, not strings.
				errorMessage = "Token过期";
	            break;
			case 21328:
				errorMessage = "不支持的 GrantType";
	            break;
			case 21329:
				errorMessage = "不支持的 ResponseType";
	            break;
			case 21330:
				errorMessage = "用户或授权服务器拒绝授予数据访问权限";
	            break;
			case 21331:
				errorMessage = "服务暂时无法访问";
	            break;
			case 21332:
				errorMessage = "Access_Token 无效";
	            break;
			case 21333:
				errorMessage = "禁止使用此认证方式";
	            break;
			// Reached by any code with no case above, including 0, negatives and the instance
			// default of -1. The empty string is what marks an unknown code, so callers should
			// test isEmpty() rather than null.
			default:
				errorMessage = "";
	        }
		// The only exit point. Since every branch assigns a literal, the result is one of the
		// fixed strings in the table or empty.
		return errorMessage;
    }
}
