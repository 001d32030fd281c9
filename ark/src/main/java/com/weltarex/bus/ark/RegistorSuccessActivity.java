/*
 * Shows a confirmation screen after registration. The title's first words are coloured through
 * inline HTML, and the privilege list is HTML built by AppUtil.getPrivilegeHtml. Tapping back_btn
 * closes the screen.
 */
package com.weltarex.bus.ark;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.util.AppUtil;

public class RegistorSuccessActivity extends BaseActivity {
	private LinearLayout headerLayout;
	private Button backButton;
	private TextView titleView;
	private TextView privilegeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		headerLayout = (LinearLayout) findViewById(R.id.header);
		backButton = (Button) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title);
		privilegeView = (TextView) findViewById(R.id.egais_privilege);
		// Html.fromHtml turns the font tag into a coloured span, so only the words inside it take
		// the orange colour.
		titleView.setText(Html.fromHtml("<font color=#f04e22>开启成功</font>，您已享有以下特权："));
		String content = AppUtil.getPrivilegeHtml();
		privilegeView.setText(Html.fromHtml(content));
		
		headerLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public final void showMessage(String message) {
		super.showMessage(message);

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The header also has this listener but no case here, so a header tap reaches only
		// super.onClick.
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
			break;
		}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
