/*
 * Shows a detail list built from the content rows of the first WdxqBean and turns taps on those
 * rows into actions. initParams reads the title, websiteType and areid extras. A handler message
 * with what 2 fills the list when cList is set. onItemClick reads the info string of the tapped
 * row: a tel or officetel prefix opens the dialer, and a map prefix opens MapActivity with the
 * first bean's map coordinates.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.ContentAdapter;
import com.melriza.cxgjj.bean.WdxqBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.util.List;

public class WdcxdtActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = "ContentActivity";
    private ListView mListView;
    private ContentAdapter mAdapter;
    private List<WdxqBean> cList;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Only the first bean of cList is used. If cList is null, the list keeps no
                    // adapter.
                    if (cList != null) {
                        mAdapter = new ContentAdapter(WdcxdtActivity.this, cList.get(0).getContent());
                        mListView.setAdapter(mAdapter);
                    }
                    break;
            }
            // Returning false means this callback has not consumed the message, so
            // Handler.handleMessage also runs.
            return false;
        }
    });
    private String title;
    private String websiteType;
    private String areid;

    @Override
    protected int getLayout() {
        return R.layout.activity_content;
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.wdcx);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        websiteType = intent.getStringExtra("websiteType");
        areid = intent.getStringExtra("areid");
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions index the content of the first bean, the same rows the handler gave to the
        // adapter.
        String info = cList.get(0).getContent().get(position).getInfo();
        if (info.indexOf("://") >= 0) {
            String[] ss = info.split("://");
            if ("tel".equals(ss[0]) || "officetel".equals(ss[0])) {
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ss[1].replaceAll("\n", "")));
                startActivity(intent);
            } else if ("map".equals(ss[0])) {
                //显示地图
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("x", cList.get(0).getMap().getX());
                intent.putExtra("y", cList.get(0).getMap().getY());
                intent.putExtra("info", ss[1]);
                // The title received from the launching intent is passed on to MapActivity.
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }

    }


}
