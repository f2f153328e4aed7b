/*
 * Shows the user's account header above a fixed menu list, and keeps the header in line with the
 * login state. initParams builds the menu, paints the header from BaseApp.ISLOGIN and registers a
 * receiver for the login broadcast. It relies on findView having already filled listView and the
 * header views. Menu taps start an implicit intent named by the row's action string. A header tap
 * opens the profile screen or the login screen. Login broadcasts and activity results with LOGINOK
 * both repaint the header through refreshUI.
 */
package com.melriza.cxgjj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.LoginActivity;
import com.melriza.cxgjj.activity.setting.GrxxxgActivity;
import com.melriza.cxgjj.adapter.CommonTitleItemAdapter;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView usericon;
    private TextView usertype;
    private TextView userid;
    private ListView listView;
    /**
     * Header block; its click listener is this fragment, which routes the tap in onClick.
     */
    private LinearLayout grxx_layout;

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initParams() {
        // Kept in a field because itemClickListener looks rows up by position, and the adapter is
        // built from this same list so the positions line up.
        flist = refreshData();
        listView.setAdapter(new CommonTitleItemAdapter(getContext(), flist));
        //是否登陆
        refreshUI(BaseApp.ISLOGIN);

        // Lets the header follow logins made elsewhere while this fragment lives; onDestroy
        // unregisters it from the same activity.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cx.gjj.cxgjj.LOGIN");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void findView(View view) {
        grxx_layout = (LinearLayout) view.findViewById(R.id.fragment_mine_grxx_layout);
        usericon = (ImageView) view.findViewById(R.id.fragment_mine_usericon);
        usertype = (TextView) view.findViewById(R.id.fragment_mine_usertype);
        userid = (TextView) view.findViewById(R.id.fragment_mine_userid);
        listView = (ListView) view.findViewById(R.id.fragment_mine_lv);
        // Both listeners are attached here, before initParams sets the adapter.
        listView.setOnItemClickListener(itemClickListener);
        grxx_layout.setOnClickListener(this);

    }

    private List<FunctionBean> flist;
    /**
     * 底部菜单列表
     *
     * @return 菜单项列表
     */
    private List<FunctionBean> refreshData() {
        List<FunctionBean> list = new ArrayList<FunctionBean>();
        // fucs, ims and action are read at the same index, so all three must keep the same length
        // and order; a 0 in fucs, as at indexes 1 and 5, marks a blank spacer row.
        int[] fucs = new int[]{R.string.xxzx,0,R.string.set,R.string.qrcode,R.string.bbxx,0,R.string.yyy};

        int[] ims = new int[]{R.mipmap.icon_xxzx,0,R.mipmap.icov_sz,R.mipmap.icon_khdewm,R.mipmap.icon_bbxx,0,R.mipmap.icon_yyy};
        String[] action = new String[]{"com.cx.gjj.app.XXZX","","com.cx.gjj.app.SETTINGS","com.cx.gjj.app.QRCODE","com.cx.gjj.app.BBXX","","com.cx.gjj.app.YYY"};
        for (int i = 0; i < fucs.length; i++) {
            FunctionBean bean = new FunctionBean();
            // Spacer rows get category "4", an empty name, an empty action and image 0; real rows
            // get category "1" and their string, so index 2 becomes the settings text with icov_sz
            // and "com.cx.gjj.app.SETTINGS".
            if(fucs[i] == 0){
                bean.setCategory("4");
                bean.setFucName("");
            }else{
                bean.setCategory("1");
                bean.setFucName(getResources().getString(fucs[i]));
            }
            bean.setAction(action[i]);
            bean.setImgRes(ims[i]);
            list.add(bean);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initParams, and runs before super.onDestroy.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            String action = flist.get(i).getAction();
            // Spacer rows have an empty action, so tapping them starts nothing.
            if(!"".equals(action)){
                Intent intent = new Intent(action);
                startActivity(intent);
            }
        }
    };

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits this one action.
            if(null != intent && "cx.gjj.cxgjj.LOGIN".equals(intent.getAction())){
                // A broadcast without the "login" extra counts as logged out.
                boolean islogin = intent.getBooleanExtra("login", false);
                refreshUI(islogin);
            }
        }
    }

    /**
     * 个人信息布局点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.fragment_mine_grxx_layout){
            Intent intent = new Intent();
            // The target depends on the global flag at tap time, not on what the header shows.
            if (BaseApp.ISLOGIN) {
                intent.setClass(getActivity(), GrxxxgActivity.class);
            }else{
                intent.setClass(getActivity(),LoginActivity.class);
            }
            startActivity(intent);
            // Slide-in animation for whichever screen was started.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private MyBroadcastReceiver receiver;
    /**
     * 刷新页面显示
     * @param islogin
     */
    private void refreshUI(boolean islogin) {
        if (islogin) {
            usericon.setImageResource(R.mipmap.ydl);
            userid.setText(BaseApp.USER.getUserid());
            // Level "0" gets the unverified badge, gray text and the ptyh label; every other
            // level, including null, gets the verified badge in orange.
            if("0".equals(BaseApp.USER.getLevel())){//未认证
                usertype.setBackgroundResource(R.mipmap.wrz);
                usertype.setText(R.string.ptyh);
                usertype.setTextColor(getResources().getColor(R.color.main_gray));
            }else{//已认证
                usertype.setBackgroundResource(R.mipmap.yrz);
                usertype.setText(R.string.rzyh);
                usertype.setTextColor(getResources().getColor(R.color.main_orange));
            }
            usertype.setVisibility(View.VISIBLE);
        } else {
            // Logged out: generic icon, a login-or-register prompt in place of the id, and the
            // badge hidden.
            usericon.setImageResource(R.mipmap.wdl);
            userid.setText(R.string.loginorregister);
            usertype.setVisibility(View.GONE);
        }
    }
    /**
     * 返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LOGINOK result repaints the header; other results leave it unchanged.
        if(resultCode == LOGINOK){
            // data is read without a null check, so a LOGINOK result must carry an intent.
            Boolean login = data.getBooleanExtra("login", false);
            refreshUI(login);
        }
    }
}
