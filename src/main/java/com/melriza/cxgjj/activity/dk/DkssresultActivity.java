/*
 * Shows the result of a loan trial calculation by reading the loan inputs from the starting
 * Intent, sending them to the calculation API and writing the reply into the gd and sd result
 * rows. The sd block is hidden when the Intent's gjjflag is true. One button forwards the surplus
 * inputs to the repayment plan screen. The other forwards values saved from the reply to the
 * comparison screen, so it only carries real figures after a successful reply has been parsed.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款试算-试算结果
 */
public class DkssresultActivity extends BaseActivity {

    public static final String TAG = "DkssresultActivity";
    private LinearLayout layout_sdresult;
    private EditTextLayout tv_gdyhke;
    private EditTextLayout tv_gdyhlxze;
    private EditTextLayout tv_gdhkze;
    private EditTextLayout tv_sdyhke;
    private EditTextLayout tv_sdyhlxze;
    private EditTextLayout tv_sdhkze;
    private TextView tv_notice;
    private Button btn_dkss_hkjh;
    private Button btn_dkss_ysdbj;
    /**
     * Assigned only in initParams from Intent extras. Each is null when its extra is absent, and
     * all are passed to the API as they are.
     */
    private String commercialLoanAmount,loanDuration,commercialLoanInterestRate,
    				repaymentType,surplusLoanAmount,surplusLoanInterestRate;
    /**
     * When true, the sd result block is hidden. It is false when the extra is missing.
     */
    private boolean gjjflag;
    /**
     * Written from the reply and forwarded by the comparison button. They stay empty strings until
     * a successful reply carries the matching keys, so a tap before that forwards empty values.
     */
    private String monthRepaymentAmount = "";
    private String repaymentSum = "";
    private String balance = "";
    @Override
    protected int getLayout() {
        return R.layout.activity_dkss_result;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("试算结果");
        // Views such as layout_sdresult and both buttons are used below, so this method relies on
        // findView having assigned them first.
        Intent it = getIntent();
        surplusLoanAmount = it.getStringExtra("surplusLoanAmount");
        loanDuration = it.getStringExtra("loanDuration");
        surplusLoanInterestRate = it.getStringExtra("surplusLoanInterestRate");
        commercialLoanInterestRate = it.getStringExtra("commercialLoanInterestRate");
        repaymentType = it.getStringExtra("repaymentType");
        commercialLoanAmount = it.getStringExtra("commercialLoanAmount");
        gjjflag = it.getBooleanExtra("gjjflag",false);
        if(gjjflag){
        	layout_sdresult.setVisibility(View.GONE);
        }
        btn_dkss_hkjh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DkssresultActivity.this,DksshkjhActivity.class);
				// The plan screen gets only the surplus amount and rate together with the term and
				// type. No commercial value is sent.
				intent.putExtra("surplusLoanAmount", surplusLoanAmount);
				intent.putExtra("loanDuration", loanDuration);
				intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRate);
				intent.putExtra("repaymentType", repaymentType);
				startActivity(intent);
		        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
        btn_dkss_ysdbj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DkssresultActivity.this,DksssdbjActivity.class);
				// Sends the two values saved from the reply with the inputs. The extra named
				// commercialLoanAmount carries the surplusLoanAmount field.
				intent.putExtra("monthRepaymentAmount", monthRepaymentAmount);
				intent.putExtra("repaymentSum", repaymentSum);
				intent.putExtra("commercialLoanAmount", surplusLoanAmount);
				intent.putExtra("loanDuration", loanDuration);
				intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRate);
				intent.putExtra("repaymentType", repaymentType);
				startActivity(intent);
		        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
        // The listeners are set before the request starts, so both buttons respond while the call
        // is still in flight.
        httpRequest();
    }

    @Override
    protected void findView() {
    	layout_sdresult = (LinearLayout) findViewById(R.id.activity_dkss_result_sdlayout);
    	tv_gdyhke = (EditTextLayout) findViewById(R.id.dkss_result_gdyhke);
    	tv_gdyhlxze = (EditTextLayout) findViewById(R.id.dkss_result_gdyhlxze);
    	tv_gdhkze = (EditTextLayout) findViewById(R.id.dkss_result_gdhkze);
    	tv_sdyhke = (EditTextLayout) findViewById(R.id.dkss_result_sdyhke);
    	tv_sdyhlxze = (EditTextLayout) findViewById(R.id.dkss_result_sdyhlxze);
    	tv_sdhkze = (EditTextLayout) findViewById(R.id.dkss_result_sdhkze);
    	tv_notice = (TextView) findViewById(R.id.dkss_result_tips);
    	btn_dkss_hkjh = (Button) findViewById(R.id.dkss_result_btn_hkjh);
    	btn_dkss_ysdbj = (Button) findViewById(R.id.dkss_result_btn_vssd);
    }

    private void httpRequest() {
        // The dialog is dismissed on every outcome: in onSuccess, in onError, and again in
        // onFinished.
        mprogressHUD = ProgressHUD.show(DkssresultActivity.this, "加载中...", false, false, null);
        api.getDkss(surplusLoanAmount,commercialLoanAmount,loanDuration,
        		surplusLoanInterestRate,commercialLoanInterestRate,repaymentType,new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject rootData = new JSONObject(result);
                    // A reply without recode gets the generic failure toast. A recode other than
                    // "000000" shows msg, which is null if msg is absent. On "000000", rows are
                    // filled from the result object when it exists, and each row only when its key
                    // is present, so a missing key leaves that row as laid out.
                    if (rootData.has("recode")) {
                        String recode = rootData.getString("recode");
                        String msg = null;
                        if (rootData.has("msg")) {
                            msg = rootData.getString("msg");
                        }

                        if ("000000".equals(recode)) {
                            if (rootData.has("result")) {
                            	JSONObject jsonObject = rootData.getJSONObject("result");
                            	if(jsonObject.has("sdrepaymentSum")){
                            		// The sd keys get a "元" suffix: sdrepaymentSum goes to
                            		// sdyhlxze, sdmonthRepaymentAmount to sdyhke, and
                            		// sdrepaymentRateSum to sdhkze.
                            		tv_sdyhlxze.setInfo(jsonObject.getString("sdrepaymentSum")+"元");
                            	}
                            	if(jsonObject.has("sdmonthRepaymentAmount")){
                                	tv_sdyhke.setInfo(jsonObject.getString("sdmonthRepaymentAmount")+"元");
                                }
                            	if(jsonObject.has("sdrepaymentRateSum")){
                                	tv_sdhkze.setInfo(jsonObject.getString("sdrepaymentRateSum")+"元");
                                }
                            	if(jsonObject.has("monthRepaymentAmount")){
                            		// Kept without the "元" suffix because the same string is
                            		// forwarded to the comparison screen. The repaymentSum field
                            		// below is likewise taken from the reply's repaymentRateSum,
                            		// not from its repaymentSum.
                            		monthRepaymentAmount = jsonObject.getString("monthRepaymentAmount");
                                	tv_gdyhke.setInfo(monthRepaymentAmount);
                                }
                            	if(jsonObject.has("repaymentRateSum")){
                            		repaymentSum = jsonObject.getString("repaymentRateSum");
                                	tv_gdhkze.setInfo(repaymentSum);
                                }
                            	if(jsonObject.has("repaymentSum")){
                            		tv_gdyhlxze.setInfo(jsonObject.getString("repaymentSum")+"元");
                            	}
                            	if(jsonObject.has("balance")){
                            		// The value is embedded in the sentence. A balance of 1234.56
                            		// appears as "1234.56元" inside the notice.
                            		tv_notice.setText("等额本金还款较等额本息少 "+jsonObject.getString("balance")+"元 利息");
                            	}
                            }
                        } else {
                        	Toast.makeText(DkssresultActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                    	Toast.makeText(DkssresultActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                	Toast.makeText(DkssresultActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	dialogdismiss();
                // ex.toString() begins with the exception's class name, so the match picks the
                // toast. Any other error type shows no toast here.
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
