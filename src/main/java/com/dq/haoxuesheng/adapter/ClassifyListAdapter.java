/*
 * Binds Study items into rows of adapter_classifylist. The title is set directly and the intro is
 * rendered from HTML. The category label and the image are each shown only when their field is
 * non-empty per Validation.StrNotNull.
 */
package com.dq.haoxuesheng.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.entity.Study;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.Validation;

import java.util.List;

public class ClassifyListAdapter extends BaseQuickAdapter<Study, BaseViewHolder> {
    public ClassifyListAdapter(@Nullable List<Study> data) {
        super(R.layout.adapter_classifylist, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Study item) {
        //标题
        helper.setText(R.id.txt_title, item.getTitle());
        //内容
        ImageView image = helper.getView(R.id.image);
        // FROM_HTML_MODE_COMPACT exists only from API 24. Older devices use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper.setText(R.id.txt_con, Html.fromHtml(item.getIntro(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            helper.setText(R.id.txt_con, Html.fromHtml(item.getIntro()));
        }
        //是否显示分类标题 和 内容

        if (Validation.StrNotNull(item.getCategory())) {
            // In BaseViewHolder, setGone(id, true) makes the view visible and false sets it to
            // GONE, so a recycled row hides a label left over from a previous item.
            helper.setGone(R.id.txt_class, true);
            helper.setText(R.id.txt_class, item.getCategory());
        } else {
            helper.setGone(R.id.txt_class, false);
        }
        if (Validation.StrNotNull(item.getImage())) {
            image.setVisibility(View.VISIBLE);
            // The server's relative image path is appended to IMAGE_BASE as-is. default_z shows
            // while loading or on failure.
            GlideUtils.loadImageView(mContext, Config.IMAGE_BASE + item.getImage(), R.mipmap.default_z, image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
