package cn.zaldemex.p.activity;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族消息接收器
 */
public class MeizuTestReceiver extends MeizuPushReceiver {}
