/*
 * Binds forum post entries (JiaoLiu.LevelBean.DataBean) into adapter_jiaoliu rows: avatar,
 * nickname, time, like count and icon, comment count and text. create_time is taken as seconds and
 * multiplied by 1000 for TimeUtils.format, so "1600000000" becomes 1600000000000 ms. A delete icon
 * appears only on the logged-in user's own posts. Taps on the like and delete views are forwarded
 * to the adapter's child-click listener.
 */
package com.dq.haoxuesheng.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.entity.JiaoLiu;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.RoundImageView;
import com.dq.haoxuesheng.utils.TimeUtils;
import com.dq.haoxuesheng.utils.Validation;

import java.util.List;

public class JiaoLiuDetailAdapter extends BaseQuickAdapter<JiaoLiu.LevelBean.DataBean, BaseViewHolder> {
    public JiaoLiuDetailAdapter(@Nullable List<JiaoLiu.LevelBean.DataBean> data) {
        super(R.layout.adapter_jiaoliu, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, JiaoLiu.LevelBean.DataBean item) {
        //头像
        RoundImageView image = helper.getView(R.id.image);
        // The avatar URL is IMAGE_BASE plus the stored path. icon_default_user is the placeholder.
        GlideUtils.loadImageView(mContext, Config.IMAGE_BASE + item.getImage(), R.mipmap.icon_default_user, image);
        //昵称
        helper.setText(R.id.txt_name,item.getNickname());
        //时间
        helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));
        //点赞数
        helper.setText(R.id.txt_zan_num, item.getLike() + "");
        //点赞图标
        if (item.getZan().equals("0")) {
            // getZan() must be non-null. "0" selects ic_zan1, and every other value selects
            // ic_zan2.
            helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
        } else {
            helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
        }
        //是否是自己的帖子，显示或隐藏 删除按钮
        if (Validation.StrNotNull(MyPreferenceManager.getString("token", ""))) {

            // A stored token counts as logged in. The stored User's id is then compared with the
            // post's user_id as strings.
            if (UserInfo.getUser().getId().equals(item.getUser_id())) {
                helper.setGone(R.id.img_delete, true);
            } else {
                helper.setGone(R.id.img_delete, false);
            }
        } else {
            // Without a token the delete icon is always hidden.
            helper.setGone(R.id.img_delete, false);

        }
        //评论数量
        helper.setText(R.id.txt_ping_num, item.getCritic_sum() + "");
        //推荐内容
        helper.setText(R.id.tv_content, item.getContent());
        // Taps on these three views reach the OnItemChildClickListener with the row position, not
        // the item click listener.
        helper.addOnClickListener(R.id.txt_zan_num, R.id.img_zan, R.id.img_delete);
        //附件图片 二级评论 嵌套recycler
        RecyclerView recycler2 = helper.getView(R.id.recycler2);
    }
}
