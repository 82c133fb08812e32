/*
 * Binds MessagePush entries into adapter_zan_my rows with the title, a time from create_time
 * seconds × 1000, and an icon by type. The name field is hidden for every row.
 */
package com.dq.haoxuesheng.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.entity.MessagePush;
import com.dq.haoxuesheng.utils.TimeUtils;

import java.util.List;

public class MyZanAdapter extends BaseQuickAdapter<MessagePush, BaseViewHolder> {
    public MyZanAdapter(@Nullable List<MessagePush> data) {
        super(R.layout.adapter_zan_my, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessagePush item) {
        //评论人
        helper.setText(R.id.txt_name,"内容");
        // The view is set to GONE right after its text is set, so the fixed text is never shown.
        helper.setGone(R.id.txt_name,false);
        //标题
        helper.setText(R.id.txt,item.getData().getTitle());
        //时间
        helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getData().getCreate_time()) * 1000));

        //图标
        ImageView img=helper.getView(R.id.img);
        // The mapping matches MyCommentAdapter: "1", "2" and "3" each pick a drawable. Other
        // values leave the recycled row's icon as it was.
        if (item.getData().getType().equals("1")){
            img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_zuo));
        }else if (item.getData().getType().equals("2")){
            img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_xue));
        }else if (item.getData().getType().equals("3")){
            img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_lian));
        }


    }
}
