/*
 * Landing screen with three routes: continue without logging in to the main screen, open login, or
 * open registration with "from" 0. Each route starts the target screen and finishes this one, so
 * going back does not return here.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;

public class FirstPageAty extends BaseAty implements View.OnClickListener {

    TextView tv_noLogin;
    Button bt_Login,
            bt_Regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page_aty);
        initView();
    }

    public void initView() {
        tv_noLogin = (TextView) findViewById(R.id.firstpage_tv_nologin);
        bt_Login = (Button) findViewById(R.id.firstpage_bt_login);
        bt_Regist = (Button) findViewById(R.id.firstpage_bt_regist);
        tv_noLogin.setOnClickListener(this);
        bt_Login.setOnClickListener(this);
        bt_Regist.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One intent serves all three routes; for any other view it is built but never started.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.firstpage_tv_nologin:
                intent.setClass(FirstPageAty.this, MainActivity.class);
                startActivity(intent);
                FirstPageAty.this.finish();
                break;
            case R.id.firstpage_bt_login:
                intent.setClass(FirstPageAty.this, LoginAty.class);
                startActivity(intent);
                FirstPageAty.this.finish();
                break;
            case R.id.firstpage_bt_regist:
                intent.setClass(FirstPageAty.this, RegistAty.class);
                intent.putExtra("from",0);
                startActivity(intent);
                FirstPageAty.this.finish();
                break;
            default:
                break;
        }
    }
}
