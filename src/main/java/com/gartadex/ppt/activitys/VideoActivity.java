/*
 * Lists the videos of a category named by the cateId and type extras. One videoList call fills the
 * shared list and refreshes the adapter. A tap appends the video's id to a JSON id list in prefs
 * and opens the video's URL in WebActivity.
 */
package com.gartadex.ppt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.R;
import com.gartadex.ppt.beans.PlayDetailBean;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.RecyUtils;
import com.gartadex.ppt.utils.baserecycler.RecyclerAdapter;
import com.gartadex.ppt.utils.baserecycler.RecyclerViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Lists a category's videos; a tap records the video in "history" and plays it. */
public class VideoActivity extends BaseActivity {

    /**
     * The adapter's backing list: filled once by the videoList callback and indexed by click
     * position.
     */
    private final ArrayList<PlayDetailBean> videos = new ArrayList<>();

    public static void startActivity(Context context, String cateId, String type) {
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("cateId", cateId).putExtra("type", type));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("课程视频");
        RecyclerAdapter<PlayDetailBean> adapter = new RecyclerAdapter<PlayDetailBean>(videos) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean data, int position) {
                holder.setText(R.id.title, data.getName());
                holder.setText(R.id.content, data.getInfo());
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                // Each row uses the adapter_history layout.
                return R.layout.adapter_history;
            }
        };
        // position indexes videos, the same list the adapter shows.
        adapter.setOnItemClickListener((view, position) -> play(videos.get(position)));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(adapter);
        api.videoList(getIntent().getStringExtra("cateId"), getIntent().getStringExtra("type"), data -> {
            // The data field holds a JSON array; the TypeToken keeps its element type so Gson
            // builds PlayDetailBean objects.
            videos.addAll(new Gson().<List<PlayDetailBean>>fromJson(data.getData(), new TypeToken<List<PlayDetailBean>>() {
            }.getType()));
            // The whole list is refreshed, since the rows were added after the adapter was set.
            adapter.notifyDataSetChanged();
        });
    }

    private void play(PlayDetailBean video) {
        String history = SPUtil.getString(mContext, "history", "history_key");
        // Prefs return "" when nothing is stored, and that case starts a new list instead of
        // parsing.
        List<String> ids = TextUtils.isEmpty(history) ? new ArrayList<>() : new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
        // Ids are appended with duplicates kept, so playing video 3 twice turns ["3"] into
        // ["3","3"].
        ids.add(video.getId());
        SPUtil.save(mContext, "history", "history_key", new Gson().toJson(ids));
        // The video field is a path, made absolute by prefixing the backend host.
        WebActivity.Companion.startActivity(mContext, Api.HOST + video.getVideo(), video.getName());
    }

    @Override
    public View getTitleView() {
        return findViewById(R.id.layout_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recently_layout;
    }
}
