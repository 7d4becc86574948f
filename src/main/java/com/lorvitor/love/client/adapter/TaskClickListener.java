/*
 * Claims a task's reward when its icon is tapped, but only while receiveSymbol is 0. The
 * description decides the type: the first group sends GOLD with a GoldRewardCallback, the
 * red-packet group sends CHARM with a CharmRewardCallback, and any other description sends
 * nothing.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class TaskClickListener implements View.OnClickListener {
    final TaskAdapter adapter;
    final int position;

    TaskClickListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //(0：领取，1：去完成，其他：已领取)
        if (((Double) adapter.tasks.get(position).get("receiveSymbol")).intValue() == 0) {
            switch (adapter.tasks.get(position).get("description").toString()) {
                case "每日登录":
                case "悬赏被赞1次":
                case "打赏喜欢的悬赏":
                case "为喜欢的悬赏点赞":
                case "私聊喜欢的人并赠送1件礼物":
                case "悬赏被打赏1次":
                case "赢得1次悬赏":
                case "呼朋唤友玩对影（分享到微信好友、微信朋友圈、QQ好友、QQ空间）":
                    // The id is stored as a Double and passed on as a long.
                    adapter.rewardApi.receiveTaskReward(((Double) adapter.tasks.get(position).get("id")).longValue(), "GOLD", new GoldRewardCallback(this, adapter.context));
                    break;
                case "参加1次红包扫雷":
                case "发起1次红包扫雷":
                case "参加红包扫雷，累计收到2000钻石":
                case "发起红包扫雷，累计发出2000钻石":
                case "参加红包扫雷，累计收到20000钻石":
                case "发起红包扫雷，累计发出20000钻石":
                    adapter.rewardApi.receiveTaskReward(((Double) adapter.tasks.get(position).get("id")).longValue(), "CHARM", new CharmRewardCallback(this, adapter.context));
                    break;
            }
            // Redraws right away, before the request answers. The tasks list itself is not changed
            // here.
            adapter.notifyDataSetChanged();
        }
    }
}
