/*
 * Screen where the user types a new password twice. initView masks both fields and wires the eye
 * icon and the save button to onClick. An eye tap switches both fields together between masked and
 * plain text. Save passes both texts to saveData and shows a success toast and closes the screen
 * only when it returns true.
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

public class SetPwdFirstAty extends BaseAty implements View.OnClickListener {

	EditText etPwdOne, etPwdTwo;
	ImageView ivPwdEyes;
	Button btSave;
	/**
	 * True while both fields show plain text. It starts false to match the masking applied in
	 * initView, and each eye tap flips it.
	 */
	boolean isPasswordCansee = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd_first_aty);

		initView();
	}

	public void initView() {
		rl_actionbar = findViewById(R.id.setpwdfirst_actionbar);
		initActionbar(-1, "设置密码", -1, this);

		etPwdOne = (EditText) findViewById(R.id.setpwd_et_getPassword1);
		etPwdTwo = (EditText) findViewById(R.id.setpwd_et_getPassword2);
		etPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ivPwdEyes = (ImageView) findViewById(R.id.setpwd_iv_eyes);
		ivPwdEyes.setOnClickListener(this);

		btSave = (Button) findViewById(R.id.setpwd_bt_save);
		btSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.setpwd_bt_save:
				// On false, saveData has already shown the reason in a toast, so the screen stays
				// open for correction.
				if (saveData(etPwdOne.getText().toString(),etPwdTwo.getText().toString())){
					Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			case R.id.setpwd_iv_eyes:
				// Both fields change together with the icon, so all three stay in the same
				// visibility state.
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
	 * Returns true only if both strings are non-empty and equal, pass isLetterDigit and are 8 to 16
	 * characters long inclusive. Any failure shows a toast and returns false.
	 */
	public boolean saveData(String pwd1,String pwd2) {
		if (TextUtils.isEmpty(pwd1)||TextUtils.isEmpty(pwd2)){
			Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CheckDatavalidity.isLetterDigit(pwd1)&&CheckDatavalidity.isLetterDigit(pwd2)
				&&pwd1.length()>=8&&pwd1.length()<=16&&pwd2.length()>=8&&pwd2.length()<=16){
			// Equality is checked only after both strings pass the format test, so "abc12345"
			// against the 7-character "abc1234" gets the format toast, not the mismatch one.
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
