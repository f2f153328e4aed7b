/*
 * Compares the figures from the trial result screen with a commercial loan. It takes the monthly
 * payment and repayment total from the Intent, together with the commercial amount, term, rate and
 * repayment type, and sends them to the comparison API. The six returned values fill two rows, one
 * for monthly amounts and one for totals. Each row holds the gjjdk value, the sydk value and the
 * balance value for ce. The request is made once, as soon as initParams has read the extras.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款试算-试算结果-与商贷比较
 */
public class DksssdbjActivity extends BaseActivity {

    public static final String TAG = "DksssdbjActivity";
    /**
     * Package-private. Assigned only in initParams, and null for any extra the sender did not
     * supply.
     */
    String loanDuration,monthRepaymentAmount,repaymentSum,commercialLoanAmount,commercialLoanInterestRate,
    		repaymentType;
    private TextView tv_yhke_gjjdk,tv_yhke_sydk,tv_yhke_ce,tv_hkze_gjjdk,tv_hkze_sydk,tv_hkze_ce;
    @Override
    protected int getLayout() {
        return R.layout.activity_dkss_sdbj;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        // The text views filled by the reply must already be bound by findView before this method
        // runs.
        setTitle(R.string.vssd);
        Intent it = getIntent();
        monthRepaymentAmount = it.getStringExtra("monthRepaymentAmount");//公积金月供
        repaymentSum = it.getStringExtra("repaymentSum");//公积金还款总额
        commercialLoanAmount = it.getStringExtra("commercialLoanAmount");//商贷金额
        loanDuration = it.getStringExtra("loanDuration");//月数
        commercialLoanInterestRate = it.getStringExtra("commercialLoanInterestRate");//商贷利率
        repaymentType = it.getStringExtra("repaymentType");//还款类型
        // Nothing retries the call, so after a failure the rows keep their layout text.
        httpRequest();
    }

    @Override
    protected void findView() {
    	tv_yhke_gjjdk = (TextView) findViewById(R.id.dkss_sdbj_tv_yhke_gjjdk);
    	tv_yhke_sydk = (TextView) findViewById(R.id.dkss_sdbj_tv_yhke_sydk);
    	tv_yhke_ce = (TextView) findViewById(R.id.dkss_sdbj_tv_yhke_ce);
    	tv_hkze_gjjdk = (TextView) findViewById(R.id.dkss_sdbj_tv_hkze_gjjdk);
    	tv_hkze_sydk = (TextView) findViewById(R.id.dkss_sdbj_tv_hkze_sydk);
    	tv_hkze_ce = (TextView) findViewById(R.id.dkss_sdbj_tv_hkze_ce);
    }

    private void httpRequest() {
        // The dialog is dismissed in onSuccess or onError, and again in onFinished.
        mprogressHUD = ProgressHUD.show(DksssdbjActivity.this, "加载中...", false, false, null);
        // The argument order is the monthly amount and total first, then the term, then the
        // commercial amount, rate and type. This differs from the order in which the extras are
        // read.
        api.getComparetoSd(monthRepaymentAmount,repaymentSum,loanDuration,
        		commercialLoanAmount,commercialLoanInterestRate,repaymentType,new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject rootData = new JSONObject(result);
                    // A missing recode gets the generic failure toast. A recode other than
                    // "000000" shows msg, which is null if msg is absent. On "000000", each view
                    // is set only if its key exists in result.
                    if (rootData.has("recode")) {
                        String recode = rootData.getString("recode");
                        String msg = null;
                        if (rootData.has("msg")) {
                            msg = rootData.getString("msg");
                        }

                        if ("000000".equals(recode)) {
                            if (rootData.has("result")) {
                            	JSONObject jsonObject = rootData.getJSONObject("result");
                            	// Values are shown exactly as the server sends them, with no unit
                            	// suffix added.
                            	if(jsonObject.has("surplusMonthRepaymentAmount")){
                            		tv_yhke_gjjdk.setText(jsonObject.getString("surplusMonthRepaymentAmount"));
                            	}
                            	if(jsonObject.has("commercialMonthRepaymentAmount")){
                            		tv_yhke_sydk.setText(jsonObject.getString("commercialMonthRepaymentAmount"));
                                }
                            	if(jsonObject.has("balanceMonthRepaymentAmount")){
                            		tv_yhke_ce.setText(jsonObject.getString("balanceMonthRepaymentAmount"));
                                }
                            	if(jsonObject.has("surplusRepaymentSum")){
                            		tv_hkze_gjjdk.setText(jsonObject.getString("surplusRepaymentSum"));
                                }
                            	if(jsonObject.has("commercialRepaymentSum")){
                            		tv_hkze_sydk.setText(jsonObject.getString("commercialRepaymentSum"));
                                }
                            	if(jsonObject.has("balanceRepaymentSum")){
                            		tv_hkze_ce.setText(jsonObject.getString("balanceRepaymentSum"));
                            	}
                            }
                        } else {
                        	Toast.makeText(DksssdbjActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                    	Toast.makeText(DksssdbjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                	// Any JSON parse or type error ends here. Views set before the failing key
                	// keep their values.
                	Toast.makeText(DksssdbjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	dialogdismiss();
                // The toast is chosen by the class name at the start of ex.toString(). Other
                // errors show no toast.
                if(ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
            	dialogdismiss();
                super.onFinished();
            }
        });
    }
}
