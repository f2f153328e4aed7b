/*
 * Lets the user pick one of three satisfaction levels and then submit. The radio group listener
 * stores the choice as a code string in myd. The submit button posts message 0 to a Handler, which
 * then shows a one-button dialog with the success text. The getLayout, initParams and findView
 * overrides give BaseActivity the layout, the title bar settings and the view wiring.
 */
package com.melriza.cxgjj.activity.online;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;

public class Fwpj3Activity extends BaseActivity {
    private static String TAG = Fwpj3Activity.class.getSimpleName();
    private RadioGroup pj;
    private RadioButton my;
    private RadioButton jbmy;
    private RadioButton bmy;
    private Button tj;
    private AlertDialog dialog;
    private String myd;
    /**
     * The Handler is bound to the Looper of the thread that constructs the activity. Only what ==
     * 0 is acted on; any other message code is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // Both texts come from string resources, so the dialog follows the app's locale.
                showDialog(getResources().getString(R.string.fwpj_success),getResources().getString(R.string.iknow));
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_fwpj3;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.fwpj);
    }

    @Override
    protected void findView() {
        pj=(RadioGroup)findViewById(R.id.fwpj3_pj_rg);
        my=(RadioButton) findViewById(R.id.fwpj3_my);
        jbmy=(RadioButton) findViewById(R.id.fwpj3_jbmy);
        bmy=(RadioButton) findViewById(R.id.fwpj3_bmy);
        tj=(Button)findViewById(R.id.fwpj3_tj);

        // Both listeners are attached here, so no choice is recorded and no submit is possible
        // until findView has run.
        pj.setOnCheckedChangeListener(onCheckedChangeListener);
        tj.setOnClickListener(clickListener);
    }

    /**
     * Maps the checked button to a code: my gives "2", jbmy gives "1" and bmy gives "0". Any other
     * id leaves myd unchanged, and myd stays null until a button is checked.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.fwpj3_my:
                    myd="2";
                    break;
                case R.id.fwpj3_jbmy:
                    myd="1";
                    break;
                case R.id.fwpj3_bmy:
                    myd="0";
                    break;
            }

        }

    };
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is not shown inside the click itself: the message is queued with no
            // delay, and the handler shows the dialog when the Looper reaches it.
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * @param text   展示内容
     * @param action 按钮名称
     */
    public void showDialog(String text, String action) {
        View view = View.inflate(this, R.layout.layout_common_dailog, null);
        TextView contents = (TextView) view.findViewById(R.id.common_dialog_title);
        TextView actions = (TextView) view.findViewById(R.id.common_dialog_action);
        contents.setText(text);
        actions.setText(action);
        actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each call builds a new AlertDialog and overwrites the field, so dismiss always acts on
        // the most recent one.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();
    }
}
