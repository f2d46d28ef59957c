package com.bririnex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The launcher: the sign-in form. A signed-in user goes straight on to Home.
 */
public class LoginActivity extends BririNexActivity implements BririNexUser.LoginCallback {
	private EditText username, password;
	private TextView message;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BririNexUser.isLoggedIn()) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		message = (TextView) findViewById(R.id.message);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			login();
		}});
	}

	@Override
	protected boolean authenticate() {
		return true;
	}

	/**
	 * An empty field is reported here without a call; otherwise the service decides.
	 */
	void login() {
		String user = username.getText().toString().trim();
		String pass = password.getText().toString();
		if (user.length() == 0 || pass.length() == 0) {
			message.setText(R.string.loginEmpty);
			return;
		}
		message.setText(R.string.loginProgress);
		login.setEnabled(false);
		BririNexUser.login(user, pass, this);
	}

	@Override
	public void loginSuccess(BririNexUser user) {
		Analytics.track(Analytics.GENERAL, Analytics.LOGIN_SUCCESS);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	@Override
	public void loginFail(String msg) {
		Analytics.track(Analytics.GENERAL, Analytics.LOGIN_FAIL, msg);
		message.setText(msg);
		login.setEnabled(true);
	}

	/**
	 * Opens sign-in as the only screen of a new task.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	public static void logout(Activity activity) {
		BririNexUser.logout();
		Analytics.track(Analytics.GENERAL, Analytics.LOGOUT);
		start(activity);
		activity.finish();
	}
}
