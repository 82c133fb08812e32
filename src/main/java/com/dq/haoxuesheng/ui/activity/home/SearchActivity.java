/*
 * Loads groups of search filters from the server and shows each group as a title above a
 * three-column grid of options, with a footer that holds a text field and a search button. Tapping
 * an option marks it as the only highlighted one in its group and stores its id in the field that
 * matches the group's type. The button reads those ids and the typed text, starts ListActivity
 * with them, then clears every choice. The ids and text are fields of the activity, written by the
 * nested adapters' listeners and read by the button and clearId. seekCondition runs at the end of
 * initView, after the adapter exists, because its callback updates that adapter.
 */
package com.dq.haoxuesheng.ui.activity.home;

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

public class SearchActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Holds the filter groups; the outer adapter wraps this same list, so the data appended in
     * seekCondition shows once notifyDataSetChanged is called.
     */
    private List<Search> lists = new ArrayList<>();
    private SearchAdapter mAdapter;
    private EditText etSearch;
    private Button butSearch;

    private View footView;
    /**
     * Current choices, where an empty string means nothing is chosen. The three ids are set by
     * option taps and all four are reset by clearId after each search.
     */
    private String grade_id = "", category_id = "", zishu_id = "", title = "";

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must come first because recycler is a bound field used just below.
        ButterKnife.bind(this);
        setTvTitle("搜索");
        setIvBack();
        mAdapter = new SearchAdapter(lists);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        // Inflating against the content view without attaching only gives the footer layout
        // params, which the next line replaces with full width and wrap-content height.
        footView = LayoutInflater.from(this).inflate(R.layout.include_search_foot, this.findViewById(android.R.id.content), false);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer is placed below every group row, which is why etSearch and butSearch are
        // looked up in footView and not in the activity.
        mAdapter.addFooterView(footView);
        etSearch = footView.findViewById(R.id.etSearch);
        butSearch = footView.findViewById(R.id.butSearch);
        butSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = etSearch.getText().toString().trim();
                // The search is refused only when Validation.StrisNull holds for all four values.
                // If any one of them fails that check, the search goes ahead, and the unchosen ids
                // are passed as empty strings.
                if (Validation.StrisNull(category_id) && Validation.StrisNull(grade_id)
                        && Validation.StrisNull(zishu_id) && Validation.StrisNull(title)) {
                    showMessage("请选择或输入条件");
                    return;
                }
                setIntent(grade_id, category_id, zishu_id, title);
                // The screen is reset after the list screen is started, so returning to it shows
                // no leftover choices.
                clearId();
            }
        });
        seekCondition();
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_search;
    }

    public void seekCondition() {
        // The response is expected to be a JSON object whose "data" array maps, element by
        // element, onto Search objects.
        OkgoUtils.getNotToken("1", "https://app.example/api/home/seekCondition", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("data");
                    List<Search> list = new Gson().fromJson(array.toString(), new TypeToken<List<Search>>() {
                    }.getType());
                    // The groups are appended rather than replacing the list, so the rows come
                    // from however many successful responses have arrived.
                    lists.addAll(list);
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A malformed response is only logged, and the list keeps whatever it already
                    // held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }

    public class SearchAdapter extends BaseQuickAdapter<Search, BaseViewHolder> {


        public SearchAdapter(@Nullable List<Search> data) {
            super(R.layout.item_home, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Search item) {
            TextView tvType = helper.getView(R.id.info_text);
            RecyclerView recyclerView = helper.getView(R.id.rv_home);
            tvType.setText(item.getTitle());
            // A new child adapter wraps the group's own info list each time the row binds, so the
            // istt flags stored in the model decide which option is drawn highlighted.
            SearchChildAdater mChildAdapter = new SearchChildAdater(item.getInfo());
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(mChildAdapter);

            mChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Selection works one per group: clear every flag in this group, store the
                    // tapped id by group type, then flag the tapped option. For example, tapping
                    // position 0 in a type "2" group sets category_id to that option's id and
                    // turns only it red. A type other than "1" to "3" is highlighted but stores no
                    // id.
                    for (Search.InfoBean bean : item.getInfo()) {
                        bean.setIstt(false);
                    }
                    if (item.getType().equals("1")) {
                        grade_id = item.getInfo().get(position).getId();
                    } else if (item.getType().equals("2")) {
                        category_id = item.getInfo().get(position).getId();
                    } else if (item.getType().equals("3")) {
                        zishu_id = item.getInfo().get(position).getId();
                    }
                    item.getInfo().get(position).setIstt(true);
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
        protected void convert(@NonNull BaseViewHolder helper, Search.InfoBean item) {
            TextView tvText = helper.getView(R.id.item_text);
            tvText.setText(item.getTitle());
            // Registering item_text as a child-click target is what routes its taps to
            // onItemChildClick in SearchAdapter.
            helper.addOnClickListener(R.id.item_text);
            // Selected options are drawn in red and all others in dark grey.
            if (item.getIstt()) {
                tvText.setTextColor(Color.rgb(241, 83, 83));
            } else {
                tvText.setTextColor(Color.rgb(51, 51, 51));
            }
        }
    }

    public void setIntent(String gradeId, String category_id, String zishu_id, String title) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("grade_id", gradeId);
        intent.putExtra("category_id", category_id);
        intent.putExtra("zishu_id", zishu_id);
        intent.putExtra("title", title);
        // The type extra is always "1" for searches started here.
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    public void clearId() {
        grade_id = "";
        category_id = "";
        zishu_id = "";
        title = "";
        etSearch.setText("");
        for (Search search : lists) {
            for (Search.InfoBean bean : search.getInfo()) {
                bean.setIstt(false);
            }
        }
        // Rebinding the outer rows builds fresh child adapters, so the cleared flags show as
        // un-highlighted.
        mAdapter.notifyDataSetChanged();
    }
}
