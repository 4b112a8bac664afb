/*
 * Collects a written appraisal of either the app or one order. The type extra chooses the input
 * hint and which BusinessHttp request the commit menu sends. When withPic is set, a photo grid is
 * shown and filled from the album picker's result. A successful response from either request shows
 * a toast and closes the screen.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.AlbumAdapter;
import com.zendetro.firefly.decoration.SpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EActivity(R.layout.activity_appraise)
public class AppraiseActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Allowed values of the type extra. Any other value gets an empty hint and sends nothing on
     * commit.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_CONSUMPTION = 2;
    /**
     * Controls only whether the photo grid is visible.
     */
    @Extra
    boolean withPic = false;
    /**
     * Used only by the order appraisal request.
     */
    @Extra
    String orderId;
    @Extra
    int type = TYPE_APP;

    @Bean
    AlbumAdapter adapter;
    @Bean
    BusinessHttp http;
    @ViewById
    EditText et_appraise;
    @ViewById
    RecyclerView rv_album;

    @DimensionPixelOffsetRes
    int album_space;

    @AfterViews
    void init() {
        toolbar.inflateMenu(R.menu.commit);
        toolbar.setOnMenuItemClickListener(this);
        rv_album.addItemDecoration(new SpaceDecoration(album_space, 4));
        rv_album.setAdapter(adapter);
        rv_album.setVisibility(withPic ? View.VISIBLE : View.GONE);

        String hint = "";
        // The hint depends on type and stays "" when no case matches.
        switch (type) {
            case TYPE_APP:
                hint = "我们的服务您还满意么？请留下您的宝贵意见！";
                break;
            case TYPE_CONSUMPTION:
                hint = "东西好不好，你来说的算~";
                break;
        }
        et_appraise.setHint(hint);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_commit:
                // The request runs asynchronously and the screen stays open until onHttpResult
                // sees success, so a failed request can be retried.
                if (check()) {
                    switch (type) {
                        case TYPE_APP:
                            http.appraiseApp(UserUtil.getUserId(), et_appraise.getText().toString());
                            break;
                        case TYPE_CONSUMPTION:
                            // The order appraisal also sends the image list held by the album
                            // adapter.
                            http.appraiseOrder(UserUtil.getUserId(), orderId, et_appraise.getText().toString(), adapter.getDataList());
                            break;
                    }
                }
                break;
        }
        return false;
    }

    private boolean check() {
        // Accepts 1 to 500 characters: 0 is rejected, 500 is accepted and 501 is rejected. Both
        // failures show the same toast.
        if (et_appraise.getText().length() < 1 || et_appraise.getText().length() > 500) {
            toast("它的极限是500字:-D");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paths chosen in the album picker come back under "result" and are added to the adapter's
        // list.
        if (requestCode == AlbumAdapter.REQUEST_ALBUM
                && resultCode == RESULT_OK) {
            ArrayList<String> imgList = data.getStringArrayListExtra("result");
            adapter.addData(imgList);
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Responses are matched by the http bean and the request method name. On failure the
        // screen stays open.
        if (result.match(http, "appraiseApp") || result.match(http, "appraiseOrder")) {
            if (result.isSuccess()) {
                toast("评价成功");
                finish();
            }
        }
    }
}
