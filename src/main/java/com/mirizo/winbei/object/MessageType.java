/*
 * Named int codes for message categories from 100 to 106, with trailing comments giving most of
 * them a label in Chinese.
 */
package com.mirizo.winbei.object;

public class MessageType {
	public static final int	ALL				= 100;	// 消息中心 100
	public static final int	COMMENT			= 101;	// 评论我的101
	public static final int	FORWARD			= 102;	// 分享提到 102
	public static final int	FANS			= 103;	// 新增粉丝 103
	public static final int	RECOMMENT		= 104;
	public static final int	WINBEI			= 105;	// 赢贝消息 105
	public static final int AT              = 106; //@我的圈子、文章、评论
}
