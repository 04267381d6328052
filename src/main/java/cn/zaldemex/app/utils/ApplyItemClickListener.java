/*
 * A callback whose six four-argument methods form one forwarding chain: onItemClick, onApply,
 * onApplyClick, onItemEvent, onLog, onLogEvent. Each passes its arguments unchanged to the next,
 * and the last does nothing. Overriding one link catches calls made to it and to every link before
 * it, while calls to later links never reach it. onJump stands apart from the chain and does
 * nothing by default.
 */
package cn.zaldemex.app.utils;

import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 列表条目点击的日志回调：适配器调用 onItemClick(事件编号, 事件参数, 目标页, 目标页参数)，
 * 跳转条目调用 onJump。调用方重写其中之一或同义的 onApply / onApplyClick / onItemEvent / onLog / onLogEvent。
 */
public abstract class ApplyItemClickListener {

    public void onItemClick(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
        // An override that calls super keeps the chain going; one that does not call super stops
        // it there.
        onApply(eventId, eventParam, page, pageParam);
    }

    public void onApply(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
        onApplyClick(eventId, eventParam, page, pageParam);
    }

    public void onApplyClick(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
        onItemEvent(eventId, eventParam, page, pageParam);
    }

    public void onItemEvent(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
        onLog(eventId, eventParam, page, pageParam);
    }

    public void onLog(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
        onLogEvent(eventId, eventParam, page, pageParam);
    }

    /**
     * This is the end of the chain. Without an override, a call made anywhere in the chain has no
     * effect.
     */
    public void onLogEvent(String eventId, AliParBean eventParam, String page, AliParBean pageParam) {
    }

    public void onJump(JumpAppBean bean) {
    }
}
