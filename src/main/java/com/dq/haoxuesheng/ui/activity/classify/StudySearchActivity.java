/*
 * Loads search conditions as groups of selectable options and shows each group as a titled
 * three-column grid. The chosen options plus a typed title become a search launched in
 * StudySearchListActivity. The activity fields type, category_id and title are the shared state:
 * option taps in the nested adapters write the first two, and the footer button reads the text box
 * into the third. The button then sends all three as extras and resets them. Each option's istt
 * flag drives its highlight colour; it is cleared within a group on a tap and in every group after
 * a search.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Search;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudySearchActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private SearchAdapter mAdapter;
    private View footView;
    private EditText etSearch;
    private Button butSearch;
    /**
     * Backs mAdapter directly, so appending to this list and calling notifyDataSetChanged is how
     * fetched groups appear.
     */
    private List<Search> lists = new ArrayList<>();
    /**
     * An empty string means no choice; type is set from a group whose type is "1", category_id
     * from a group whose type is "2".
     */
    private String type = "";
    private String category_id = "";
    private String title = "";

    @Override
    public int setCotentLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("搜索");
        setIvBack();
        mAdapter = new SearchAdapter(lists);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        // Inflating against the content view with attachToRoot false resolves the root's layout
        // attributes without attaching it; the adapter then owns the view as a footer, so it
        // renders after the last group and scrolls with them.
        footView = LayoutInflater.from(this).inflate(
                R.layout.include_search_foot, findViewById(android.R.id.content), false);

        // Overrides the inflated params so the footer spans the full width and is only as tall as
        // its contents.
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooterView(footView);
        etSearch = footView.findViewById(R.id.etSearch);
        butSearch = footView.findViewById(R.id.butSearch);

        butSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a box holding only spaces counts as empty.
                title = etSearch.getText().toString().trim();
                // At least one condition is required: if StrisNull reports all three, a message is
                // shown and nothing is launched.
                if (Validation.StrisNull(category_id)
                        && Validation.StrisNull(type)
                        && Validation.StrisNull(title)
                ) {
                    showMessage("请选择或输入条件");
                    return;
                }
                // The extras are taken before clearId runs, so the launched screen gets the values
                // while this screen returns to a blank form.
                setIntent(type, category_id, title);
                clearId();
            }
        });
        // Called from initView, so the groups are requested once when the screen is built; until
        // the response arrives only the footer is shown.
        seekCondition();
    }

    @Override
    public void initData() {

    }

    public void seekCondition() {
        // A failed request is ignored and a malformed body only prints a stack trace, leaving the
        // list empty with just the footer.
        OkgoUtils.getNotToken("1", "https://app.example/api/learn/seekCondition", new MyStringCallback() {


            @Override
            public void onTransformSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("data");
                    List<Search> bean = new Gson().fromJson(array.toString(), new TypeToken<List<Search>>() {
                    }.getType());
                    // Appends rather than replaces, so the groups accumulate if this request runs
                    // more than once.
                    lists.addAll(bean);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }


        });
    }

    public void setIntent(String type, String category_id, String title) {
        Intent mIntent = new Intent(this, StudySearchListActivity.class);
        mIntent.putExtra("category_id", category_id);
        mIntent.putExtra("title", title);
        mIntent.putExtra("type", type);
        startActivity(mIntent);
    }

    /**
     * Clears every option flag in every group and rebinds the outer adapter; rebinding builds
     * fresh child adapters, which redraws each grid without highlights.
     */
    public void clearId() {
        type = "";
        category_id = "";
        title = "";
        etSearch.setText("");
        for (Search s : lists) {
            for (Search.InfoBean i : s.getInfo()) {
                i.setIstt(false);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    public class SearchAdapter extends BaseQuickAdapter<Search, BaseViewHolder> {

        public SearchAdapter(@Nullable List<Search> data) {
            super(R.layout.item_home, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Search item) {
            TextView info_text = helper.getView(R.id.info_text);
            RecyclerView rv_home = helper.getView(R.id.rv_home);

            info_text.setText(item.getTitle());
            // A new child adapter is made on every bind, and the listener below captures this
            // item, so a tap only changes flags inside this one group.
            SearchChildAdater mChildAdapter = new SearchChildAdater(item.getInfo());
            rv_home.setLayoutManager(new GridLayoutManager(mContext, 3));
            rv_home.setAdapter(mChildAdapter);

            mChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // One choice per group: all flags in the group are cleared before the tapped
                    // one is set, so with options A, B, C, picking B after A leaves only B
                    // highlighted.
                    for (Search.InfoBean s : item.getInfo()) {
                        s.setIstt(false);
                    }

                    // The group's type decides which field receives the option id; a group of any
                    // other type still highlights the tap but changes neither field.
                    if (item.getType().equals("1")) {
                        type = item.getInfo().get(position).getId();
                    } else if (item.getType().equals("2")) {
                        category_id = item.getInfo().get(position).getId();
                    }
                    item.getInfo().get(position).setIstt(true);
                    // Only this grid is redrawn; the outer list and the other groups keep their
                    // state.
                    mChildAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public class SearchChildAdater extends BaseQuickAdapter<Search.InfoBean, BaseViewHolder> {

        public SearchChildAdater(@Nullable List<Search.InfoBean> data) {
            super(R.layout.item_home_child, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Search.InfoBean bean) {
            TextView view = helper.getView(R.id.item_text);
            view.setText(bean.getTitle());
            // Registers the text view for child clicks, which is what reaches the group's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.item_text);
            // Selected options are drawn in red, the rest in dark grey.
            if (bean.getIstt()) {
                view.setTextColor(Color.rgb(241, 83, 83));
            } else {
                view.setTextColor(Color.rgb(51, 51, 51));
            }
        }
    }
}
