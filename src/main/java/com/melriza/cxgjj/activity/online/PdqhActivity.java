/*
 * Lists service points for taking a queue number, each row backed by a raw Map given to
 * PdqhAdapter. The data is built once in initParams. The row-click listener is attached in
 * findView, and initParams needs findView to have set listView first.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.PdlhActivity;
import com.melriza.cxgjj.adapter.PdqhAdapter;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of service points. Tapping any row opens PdlhActivity (网点排队).
 */
public class PdqhActivity extends BaseActivity {
    private static String TAG = PdqhActivity.class.getSimpleName();
    private ListView listView;
    /**
     * Raw Maps with the keys wdname, persons and distance, one Map per row.
     */
    private List<Map> list;
    private PdqhAdapter madapter;

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.pdqh);
        list=initData();
        madapter=new PdqhAdapter(this,list);
        listView.setAdapter(madapter);
    }

    @Override
    protected void findView() {
        listView=(ListView)findViewById(R.id.listview_common);
        // The listener is attached here, before the adapter is set in initParams.
        listView.setOnItemClickListener(listener);
    }
    private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position and id are not used, and no extras are put on the Intent, so the target
            // screen cannot tell which row was tapped.
            Intent intent=new Intent(PdqhActivity.this,PdlhActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Builds five maps with identical values: the point name, a queue count text and a distance
     * text. The rows therefore look the same.
     */
    private  List<Map> initData(){
        List<Map> list=new ArrayList<Map>();
        for(int i=0;i<5;i++){
            Map map=new HashMap();
            map.put("wdname", "伍家岗营业部");
            map.put("persons", "2人排队");
            map.put("distance", "0.5KM");
            list.add(map);
        }
        return list;
    }
}
