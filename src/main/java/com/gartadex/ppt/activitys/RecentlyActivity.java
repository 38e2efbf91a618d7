/*
 * Lists recently viewed items. It reads a JSON list of ids from the "history" preference, removes
 * duplicates, requests details for each id through api and appends each reply to a list shown in a
 * vertical RecyclerView. The adapter is built in initView before initData starts the requests,
 * because the reply callbacks call notifyDataSetChanged on it.
 */
package com.gartadex.ppt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.ppt.R;
import com.gartadex.ppt.beans.PlayDetailBean;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.RecyUtils;
import com.gartadex.ppt.utils.baserecycler.RecyclerAdapter;
import com.gartadex.ppt.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RecentlyActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    /**
     * Filled only by playDetail callbacks, in the order the replies arrive.
     */
    private ArrayList<PlayDetailBean> historyBeanArrayList = new ArrayList<>();
    private RecyclerAdapter<PlayDetailBean> historyBeanRecyclerAdapter;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,RecentlyActivity.class));
    }
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {
        // Null or empty stored text skips all requests, leaving the list empty.
        String history = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(history)) {
            // Parsed as a JSON array of strings. A null result or an empty array also leads to no
            // requests.
            List<String> objectList = new Gson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
            if (null != objectList) {
                if (objectList.size() > 0) {
                    // TreeSet drops repeated ids and sorts them as strings, so ["12","3","12"]
                    // becomes ["12","3"]. The order stored in history is not kept.
                    ArrayList<String> listResult = new ArrayList<>(new TreeSet<String>(objectList));
                    for (String id : listResult) {
                            // One request per distinct id. Replies may arrive in any order, and
                            // each one appends a row and refreshes the whole list.
                            api.playDetail(id, new IBaseRequestImp<PlayDetailBean>() {
                                @Override
                                public void onRequestSuccess(PlayDetailBean data) {
                                historyBeanArrayList.add(data);
                                historyBeanRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    private void initView() {
        setBackTitle("最近观看");
        historyBeanRecyclerAdapter=new RecyclerAdapter<PlayDetailBean>(historyBeanArrayList) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean data, int position) {

                ImageView img = holder.findViewById(R.id.img);
                // The image URL is a fixed host string with getPic appended, so getPic supplies
                // the path part.
                Glide.with(mContext).load("https://ppt.example"+data.getPic()).into(img);
                holder.setText(R.id.title,data.getName());
                holder.setText(R.id.content,data.getInfo());
            }

            @Override
            protected int getLayoutIdType(int position) {
                return R.layout.adapter_history;
            }
        };
        // Vertical layout manager, set before the adapter is attached.
        RecyUtils.setRyLayoutManagerVer(recyclerview,mContext);
        recyclerview.setAdapter(historyBeanRecyclerAdapter);
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recently_layout;
    }
}
