/*
 * Lists the current user's PowerPoint files from cloud storage and lets each one be deleted or
 * downloaded. viewCreated builds the adapter over userFileList and the pull-to-refresh handler.
 * initData then fetches the keys under "user/" plus the id from MathUtils.getBlueId on a worker
 * thread and refills the list on the UI thread. Each row's edit button opens a bottom dialog whose
 * delete and download actions call App.ossClouds on their own worker threads and report back
 * through runOnUiThread. onResume scrolls to the top and calls refresh.autoRefresh, which reloads
 * through the same refresh listener.
 */
package com.gartadex.ppt.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.ppt.App;
import com.gartadex.ppt.R;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.MathUtils;
import com.gartadex.ppt.utils.PermissionUtils;
import com.gartadex.ppt.utils.RecyUtils;
import com.gartadex.ppt.utils.baserecycler.RecyclerAdapter;
import com.gartadex.ppt.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.ppt.utils.dialog.PopUpDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout refresh;
    /**
     * Empty-state view, shown in place of refresh when no fetched key passes the PowerPoint
     * filter.
     */
    @BindView(R.id.not_data_ll)
    ConstraintLayout notDataLl;


    /**
     * Built in initView over userFileList. initData and the refresh listener change that list and
     * then call notifyDataSetChanged on this adapter.
     */
    private RecyclerAdapter<String> userFileAdapter;
    /**
     * Full object keys such as "user/7/report.ppt". bindData shows only the part after the last
     * slash.
     */
    private List<String> userFileList = new ArrayList<>();
    /**
     * Centered progress popup, shown while a download runs and dismissed when its result is posted
     * back.
     */
    private Dialog loadDialog;


    /**
     * Gives BaseFragment a new Api on this fragment's context, which the base stores in its api
     * field.
     */
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }


    @Override
    public View getTitleView() {
        return null;
    }


    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // initView must run first, because initData notifies userFileAdapter, which
        // initView creates.
        initView();

        initData();
    }

    private void initData() {
        // The listing is fetched on a worker thread. The rows are replaced on the UI thread, so a
        // second fetch that overlaps the first still leaves each key once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The prefix matches the folder HomeFragment uploads into, so files picked there
                // appear here after the next reload.
                List<String> objectList = App.ossClouds.obtainList("user/" + MathUtils.getBlueId(mContext));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userFileList.clear();
                        for (String s : objectList) {
                            // Matching is by substring anywhere in the key, not by suffix. For
                            // example, "user/7/deck.pptx" already passes on its ".ppt" part.
                            if (s.contains(".ppt") || s.contains(".pptx")) {
                                userFileList.add(s);
                            }
                        }

                        userFileAdapter.notifyDataSetChanged();


                        // One or more kept keys show the list; zero keys show notDataLl and hide
                        // the refresh layout itself, so it cannot be pulled while the list is
                        // empty.
                        if (userFileList.size() >= 1) {
                            notDataLl.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                        } else {
                            notDataLl.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();

    }


    private void initView() {
        // Created once and reused for every download from any row.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER);


        userFileAdapter = new RecyclerAdapter<String>(userFileList) {

            @Override
            protected void bindData(RecyclerViewHolder holder, String item, int position) {

                // For example, "user/7/report.ppt" splits into three parts and the row shows
                // "report.ppt". A key without a slash is shown whole.
                String[] name = item.split("/");

                holder.setText(R.id.item_name, name[name.length - 1]);

                // A fresh listener is set on every bind and captures this row's item, so a
                // recycled holder acts on the key it currently shows.
                holder.findViewById(R.id.edit_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new bottom dialog is built on every tap. Close and delete dismiss it
                        // at once; download dismisses it only when the permission is already held.
                        Dialog dialog = PopUpDialog.btmMatchLog(mContext, R.layout.operation_layout, Gravity.BOTTOM);
                        dialog.show();

                        dialog.findViewById(R.id.close_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.delete_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                LogUtils.e(item);

                                // The delete runs on a worker thread, and the list is reloaded
                                // only when deleteFile reports success. On failure the dialog
                                // just closes.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (App.ossClouds.deleteFile(item)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // autoRefresh also runs the refresh listener set in
                                                    // initView, which clears the rows and calls initData
                                                    // once more.
                                                    initData();
                                                    refresh.autoRefresh();
                                                }
                                            });
                                        }
                                    }
                                }).start();

                                // Runs right after the worker starts, so the dialog closes before
                                // the delete has finished.
                                dialog.dismiss();
                            }
                        });


                        dialog.findViewById(R.id.download_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Without App.mPermission the request is made and the tap ends
                                // with the dialog still open. requestPermission does nothing on a
                                // grant, so the user must tap download again.
                                if (!PermissionUtils.isGranted(App.mPermission)) {
                                    requestPermission();
                                    return;
                                } else {

                                    // A failure to create App.downloadDir is only logged, and the
                                    // download is attempted regardless.
                                    try {
                                        File file = new File(App.downloadDir);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e("e=====" + e.getMessage());
                                    }

                                    String[] name = item.split("/");
                                    // Shown before the worker starts and dismissed in the posted
                                    // result, whether or not the download worked.
                                    loadDialog.show();

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The target is App.downloadDir plus the key's last
                                            // segment. For example, "user/42/deck.pptx" is saved as
                                            // App.downloadDir + "/deck.pptx".
                                            boolean downloaded = App.ossClouds.download(item, App.downloadDir + "/" + name[name.length - 1]);

                                            // Once the user has left the screen there is no
                                            // activity to report back to.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // On success the toast names App.downloadDir as the
                                                    // save folder; on failure it asks the user to retry
                                                    // later.
                                                    if (downloaded) {
                                                        ToastUtil.showShort(mContext, "已保存至" + App.downloadDir);
                                                    } else {
                                                        ToastUtil.showShort(mContext, "下载失败，请稍候再试");
                                                    }
                                                    loadDialog.dismiss();
                                                }
                                            });

                                        }
                                    }).start();


                                    dialog.dismiss();

                                }
                            }
                        });


                    }
                });

            }

            @Override
            protected int getLayoutIdType(int position) {
                return R.layout.adapter_collect;
            }


        };

        // Vertical list. The item click listener set below is empty, so only each row's edit
        // button leads to an action.
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(userFileAdapter);
        userFileAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the rows first clears the screen at once, before the worker's listing
                // arrives.
                userFileList.clear();
                userFileAdapter.notifyDataSetChanged();
                initData();
                // This stops the refresh indicator right away. The rows are refilled when the
                // worker in initData posts the listing.
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * Asks for App.mPermission only when it is missing. A grant triggers nothing further; a denial
     * shows a toast saying some features will not work.
     */
    private void requestPermission() {
        if (!PermissionUtils.isGranted(App.mPermission)) {
            PermissionUtils.permission(App.mPermission).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {

                    ToastUtil.showShort(mContext, "您没有给予必要权限,部分功能无法使用");

                }
            }).request();

        }

    }


    /**
     * Every resume scrolls back to the first row and starts a refresh, so files added or removed
     * while away are listed again.
     */
    @Override
    public void onResume() {
        super.onResume();

        recyclerView.smoothScrollToPosition(0);

        refresh.autoRefresh();
    }

    /**
     * Layout for this screen. It must contain recycler_view, refresh and not_data_ll, because the
     * view binding looks each one up as required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_document_layout;
    }


}
