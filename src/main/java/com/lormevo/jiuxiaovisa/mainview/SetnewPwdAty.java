/*
 * Change-password screen with two masked password fields, an eye icon and a save button. The eye
 * icon switches both fields between masked and plain text. The save handler passes both texts to
 * saveData and, on true, shows a toast and finishes. Its layout ids and the title and first
 * argument passed to initActionbar are specific to this screen.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;

/**
 * 类：SetnewPwdAty
 * 功能：设置新密码界面
 */

public class SetnewPwdAty extends BaseAty implements View.OnClickListener {

	EditText etPwdOne, etPwdTwo;
	ImageView ivPwdEyes;
	Button btSave;
	/**
	 * Mirrors the fields' current state: false means masked, which is how initView leaves them,
	 * and each eye tap flips it.
	 */
	boolean isPasswordCansee = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnew_pwd_aty);

		initView();
	}

	public void initView() {
		rl_actionbar = findViewById(R.id.setnewpwd_actionbar);
		initActionbar(1, "修改密码", -1, this);

		etPwdOne = (EditText) findViewById(R.id.setnewpwd_et_getPassword1);
		etPwdTwo = (EditText) findViewById(R.id.setnewpwd_et_getPassword2);
		// Masking is set in code, so both fields start hidden whatever the layout declares,
		// matching the false flag.
		etPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ivPwdEyes = (ImageView) findViewById(R.id.setnewpwd_iv_eyes);
		ivPwdEyes.setOnClickListener(this);

		btSave = (Button) findViewById(R.id.setnewpwd_bt_save);
		btSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.setnewpwd_bt_save:
				// saveData shows its own failure toast, so nothing more is needed when it returns
				// false.
				if (saveData(etPwdOne.getText().toString(),etPwdTwo.getText().toString())){
					Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			case R.id.setnewpwd_iv_eyes:
				if (isPasswordCansee) {
					etPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivPwdEyes.setImageResource(R.drawable.eye_off);
					isPasswordCansee = false;
				} else {
					etPwdOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					etPwdTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivPwdEyes.setImageResource(R.drawable.eye_on);
					isPasswordCansee = true;
				}
				break;
		}
	}

	/**
	 * Succeeds only for two equal non-empty letter-digit strings, each 8 to 16 characters long
	 * inclusive. For example, 7 or 17 characters fail with the format toast.
	 */
	public boolean saveData(String pwd1,String pwd2) {
		// Empty input is caught first so that it gets its own message rather than the format one.
		if (TextUtils.isEmpty(pwd1)||TextUtils.isEmpty(pwd2)){
			Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CheckDatavalidity.isLetterDigit(pwd1)&&CheckDatavalidity.isLetterDigit(pwd2)
				&&pwd1.length()>=8&&pwd1.length()<=16&&pwd2.length()>=8&&pwd2.length()<=16){
			// Reached only when both strings are well formed, so a pair like "abcd1234" and
			// "abcd12345" lands here and gets the mismatch toast.
			if (!pwd1.equals(pwd2)){
				Toast.makeText(this,"两次密码不一致！",Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}else {
			Toast.makeText(this,"密码格式不正确！",Toast.LENGTH_SHORT).show();
			return false;
		}
	}

}
