/*
 * Loan calculator form. When the button is pressed, five text fields and a repayment-type spinner
 * are read and passed as string extras to DkssresultActivity. Only the provident fund amount, the
 * term and the provident fund rate are required. The commercial amount and rate may be empty and
 * are passed on as they are.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.TitleSpinnerAdapter;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;

/**
 * 贷款试算：输入贷款金额、期限、利率与还款方式，打开试算结果
 */
public class DkssActivity extends BaseActivity {

    /**
     * Position i is sent as repaymentType i+1.
     */
    private String[] hkfss = {"等额本息", "等额本金"};
    /**
     * Provident fund amount, commercial amount, term, provident fund rate and commercial rate,
     * read as raw text on each click.
     */
    private EditTextLayout gjjje, sdje, dkqx, gjjll, sdll;
    private Spinner hkfs;
    private Button ss;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkss;
    }

    @Override
    protected void findView() {
        gjjje = (EditTextLayout) findViewById(R.id.activity_dkss_gjjje);
        sdje = (EditTextLayout) findViewById(R.id.activity_dkss_sdje);
        dkqx = (EditTextLayout) findViewById(R.id.activity_dkss_dkqx);
        gjjll = (EditTextLayout) findViewById(R.id.activity_dkss_gjjll);
        sdll = (EditTextLayout) findViewById(R.id.activity_dkss_sdll);
        hkfs = (Spinner) findViewById(R.id.activity_dkss_hkfs);
        ss = (Button) findViewById(R.id.activity_dkss_btn);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dkss);
        // The order of hkfss fixes which repaymentType code each spinner position sends.
        hkfs.setAdapter(new TitleSpinnerAdapter(this, hkfss, 0));
        ss.setOnClickListener(v -> {
            // The text is compared with "" untrimmed, so a field holding only spaces passes. No
            // numeric check is made here, so values go on exactly as typed.
            if ("".equals(gjjje.getText()) || "".equals(dkqx.getText()) || "".equals(gjjll.getText())) {
                ToastUtils.showShort(this, "请输入公积金贷款金额、贷款期限和公积金贷款利率");
                return;
            }
            // Every value travels as a String extra, including repaymentType; for example,
            // choosing the second spinner item sends "2".
            Intent intent = new Intent(this, DkssresultActivity.class);
            intent.putExtra("surplusLoanAmount", gjjje.getText());
            intent.putExtra("commercialLoanAmount", sdje.getText());
            intent.putExtra("loanDuration", dkqx.getText());
            intent.putExtra("surplusLoanInterestRate", gjjll.getText());
            intent.putExtra("commercialLoanInterestRate", sdll.getText());
            intent.putExtra("repaymentType", String.valueOf(hkfs.getSelectedItemPosition() + 1));
            // Without a commercial part the result screen hides the commercial section.
            intent.putExtra("gjjflag", "".equals(sdje.getText()));
            startActivity(intent);
        });
    }
}
