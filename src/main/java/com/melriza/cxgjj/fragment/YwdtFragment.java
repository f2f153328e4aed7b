/*
 * Shows a fixed menu of eight functions, each with a title, an icon and an intent action string,
 * and opens the chosen function by implicit intent. initParams builds the entries with initData
 * and sets the adapter. The click listener, set in findView, checks the login state first.
 * Logged-out users are sent to the login action, and an empty action only shows a notice.
 */
package com.melriza.cxgjj.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.CommonTitleItemAdapter;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Base.BaseFragment;
import com.melriza.cxgjj.common.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YwdtFragment extends BaseFragment {
    private ListView listView;
    private List<FunctionBean> list;
    /**
     * Login is checked before the row's action, so a logged-out tap on any row opens the login
     * screen and never starts that row's own action.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String action = list.get(position).getAction();
            if (BaseApp.getInstance().getIsLogined()) {
                if("".equals(action)){
                    ToastUtils.showShort(getActivity(),"敬请期待!");
                }else{
                    Intent intent = new Intent(action);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("com.cx.gjj.app.LOGIN");
                startActivity(intent);
            }
        }
    };


    @Override
    protected void initParams() {
        list = initData();
        listView.setAdapter(new CommonTitleItemAdapter(getContext(), list));
    }

    @Override
    protected void findView(View view) {
        listView = (ListView) view.findViewById(R.id.listview_common);
        listView.setOnItemClickListener(listener);
    }

    private List<FunctionBean> initData() {
        List<FunctionBean> list = new ArrayList<>();
        // The three arrays are read in parallel by index and the loop runs to titles.length, so
        // they must keep the same length and order. The last entry reuses the first entry's icon.
        int titles[] = new int[]{R.string.gjjzhcx, R.string.gjjmxcx, R.string.dkxxcx, R.string.dkmxcx, R.string.dkjdcx, R.string.dktqhk, R.string.tqywbl, R.string.yhkbd};
        int icons[] = new int[]{R.mipmap.icon_gjjzhcx, R.mipmap.icon_gjjmxcx, R.mipmap.icon_dkxxcx, R.mipmap.icon_dkmxcx, R.mipmap.icon_dkjdcx, R.mipmap.icon_dktqhk, R.mipmap.icon_tqywbl, R.mipmap.icon_gjjzhcx};
        String action[] = new String[]{"com.cx.gjj.app.GJJZHCX", "com.cx.gjj.app.GJJMXCX", "com.cx.gjj.app.DKXXCX", "com.cx.gjj.app.DKMXCX", "com.cx.gjj.app.DKJDCX", "com.cx.gjj.app.DKTQHK", "com.cx.gjj.app.TQYWBL", "com.cx.gjj.app.BANKBIND"};
        for (int i = 0; i < titles.length; i++) {
            FunctionBean bean = new FunctionBean();
            // Every entry gets category "1" and needLogin true. The click listener checks login by
            // itself and does not read needLogin.
            bean.setCategory("1");
            bean.setAction(action[i]);
            bean.setImgRes(icons[i]);
            bean.setFucName(getResources().getString(titles[i]));
            bean.setNeedLogin(true);
            list.add(bean);
        }
        return list;
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }
}
