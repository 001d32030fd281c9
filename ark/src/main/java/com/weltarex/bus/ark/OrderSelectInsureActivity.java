/*
 * Lets the user pick one insurance option from the service model passed in the launching intent
 * and, when that option has a delivery price and the delivery switch is on, pick a mailing
 * addressee. onCreate reads the intent extras and sorts the insurances, onResume then draws the
 * insurance rows, and refreshAddressees draws one row per stored addressee. The selection is held
 * in each insurance's selected flag and in selectedAddressee together with addresseeUnselected,
 * which the static helpers update. Confirming returns the chosen insurance, the service model and
 * the addressee (or null) as RESULT_OK extras.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.api.AddresseeStore;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.Addressee;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.Insurance;
import com.weltarex.bus.ark.model.ServiceModel2;
import com.weltarex.bus.ark.util.InsureComparator;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class OrderSelectInsureActivity extends BaseActivity {
	private LinearLayout titleBar;
	private LinearLayout confirmLayout;
	private LinearLayout insureContainer;
	private LinearLayout insureDetailLayout;
	private CheckBox insureCheckBox;

	ServiceModel2 serviceModel;

	private Insurance selectedInsure;
	/**
	 * Taken from the intent, compared by equals against stored addressees to pre-check a row, and
	 * returned on confirm.
	 */
	Addressee selectedAddressee;
	BookType bookingType;
	String fromTime = null;

	LinearLayout addresseeLayout;
	private LinearLayout addresseeContainer;
	private RelativeLayout addressPickerLayout;
	private TextView titleText;
	private LinearLayout bottomLayout;
	/**
	 * Index-aligned with addresseeBoxes: the box tagged i belongs to addressees.get(i), and both
	 * are rebuilt together by refreshAddressees.
	 */
	ArrayList<Addressee> addressees = new ArrayList<Addressee>();
	private AddresseeStore addresseeStore = new AddresseeStore();
	ArrayList<CheckBox> addresseeBoxes = new ArrayList<CheckBox>();
	/**
	 * Reset to true on every refresh and cleared once any row is checked; confirm refuses delivery
	 * while it is true, even if selectedAddressee is set.
	 */
	boolean addresseeUnselected = true;
	/**
	 * Result code sent instead of RESULT_OK when request 22 comes back OK.
	 */
	public static int resultSelected = 11111;
	/**
	 * Position that selectItem applies after request 22 returns; while it is -1, no index matches,
	 * so selectItem marks every insurance unselected.
	 */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select_insure);

		titleBar = (LinearLayout) findViewById(R.id.ticket_layout_header);
		confirmLayout = (LinearLayout) findViewById(R.id.layout_confirm);
		insureContainer = (LinearLayout) findViewById(R.id.order_insure_list);

		insureDetailLayout = (LinearLayout) findViewById(R.id.layout_insure_ensure);

		addresseeLayout = (LinearLayout) findViewById(R.id.ll_addressee_select);
		addresseeContainer = (LinearLayout) findViewById(R.id.ll_addressee_select_content);
		addressPickerLayout = (RelativeLayout) findViewById(R.id.ll_addressee_select_appendlayout);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_order_bottom);

		insureCheckBox = (CheckBox) findViewById(R.id.cb_insure_ensure);
		titleText = (TextView) findViewById(R.id.ticket_txt_tips);
		insureCheckBox.setOnCheckedChangeListener(new InsureSwitchListener(this));

		serviceModel = new ServiceModel2();
		Intent i = getIntent();
		// Each key is read independently, so a missing extra leaves that field at its default.
		if (i != null && i.getExtras() != null) {
			Object serviceModelObj = i.getExtras().get("serviceModel");

			if (serviceModelObj != null) {
				serviceModel = (ServiceModel2) serviceModelObj;
				titleText.setText(serviceModel.getTitle());
			}

			Object obj2 = i.getExtras().get("select_addressee");
			if (obj2 != null) {
				selectedAddressee = (Addressee) obj2;
			}

			Object obj3 = i.getExtras().get("fromtime");
			if (obj3 != null)
				fromTime = (String) obj3;

			Object obj5 = i.getExtras().get("BookType");
			if (obj5 != null) {
				bookingType = (BookType) obj5;
			}

		}

		// finish does not end onCreate, so the listeners and addressee rows below are still set up
		// before the activity closes.
		if (serviceModel.getInsurances() == null || serviceModel.getInsurances().size() == 0) {
			showMessage("没找到保险信息");
			finish();
		} else {
			InsureComparator insureComparator = new InsureComparator();
			// Sorted in place, so every position stored in row tags and passed to selectItem
			// refers to this sorted order.
			Collections.sort(serviceModel.getInsurances(), insureComparator);
		}

		titleBar.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		insureDetailLayout.setOnClickListener(this);
		addressPickerLayout.setOnClickListener(this);

		// Only an addressee with an id above zero counts as real; it switches delivery on and
		// shows the picker.
		if (selectedAddressee != null && selectedAddressee.getId() > 0) {
			insureCheckBox.setChecked(true);
			addresseeLayout.setVisibility(View.VISIBLE);
		} else {
			insureCheckBox.setChecked(false);
			addresseeLayout.setVisibility(View.GONE);
		}
		// Insurance rows are not drawn here; onResume, which always follows onCreate, calls
		// refreshInsures.
		refreshAddressees();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 9 returning OK means the stored addressee list may have changed, so the rows are
		// rebuilt.
		case 9:
			if (resultCode == Activity.RESULT_OK) {
				refreshAddressees();
			}
			break;
		case 22:
			if (resultCode == Activity.RESULT_OK) {
				// Applies the pending position, then closes with resultSelected rather than
				// RESULT_OK and without result extras.
				selectItem(selectedIndex);
				setResult(resultSelected);
				finish();
			}
			break;
		default:
		}
	}

	/**
	 * Rebuilds every addressee row from the store, re-checking the row equal to selectedAddressee;
	 * the previous boxes are discarded, so stale boxes never receive checkAddressee updates.
	 */
	private void refreshAddressees() {
		addressees = addresseeStore.getAddressees();
		addresseeContainer.removeAllViews();
		addresseeUnselected = true;
		addresseeBoxes = new ArrayList<CheckBox>();
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Addressee addressee = null;
		for (int i = 0; i < addressees.size(); i++) {
			addressee = addressees.get(i);
			View addressView = factory.inflate(R.layout.order_addressee_select_item, null);
			CheckBox btn = (CheckBox) addressView.findViewById(R.id.cb_addressee_select);
			RelativeLayout rlBody = (RelativeLayout) addressView.findViewById(R.id.addresseeBody);
			RelativeLayout rlEdit = (RelativeLayout) addressView.findViewById(R.id.ll_addressee_edit);
			TextView textViewName = (TextView) addressView.findViewById(R.id.tv_addressee_choice_name);
			TextView textViewDistrict = (TextView) addressView.findViewById(R.id.tv_addressee_choice_district);
			TextView textViewAddress = (TextView) addressView.findViewById(R.id.tv_addressee_choice_addresss);
			TextView textViewPrice = (TextView) addressView.findViewById(R.id.tv_addressee_choice_price);
			View viewLineStraight = addressView.findViewById(R.id.vw_immed_line_straight);

			// The integer tag is the only link from a box back to its addressee index, read by
			// checkAddressee.
			btn.setTag(i);
			addresseeBoxes.add(btn);
			if (selectedAddressee != null && selectedAddressee.equals(addressee)) {
				btn.setChecked(true);
				addresseeUnselected = false;
			} else {
				btn.setChecked(false);
			}
			textViewName.setText(addressee.getName());
			textViewDistrict.setText(addressee.getDistrict());
			textViewAddress.setText(addressee.getAddress());
			textViewPrice.setText(addressee.getPrice());
			rlBody.setOnClickListener(new AddresseeItemClickListener(this, btn, i));
			btn.setOnCheckedChangeListener(new AddresseeCheckListener(this, i));
			btn.setOnClickListener(new AddresseeBoxClickListener(this, btn));
			rlEdit.setOnClickListener(new AddresseeEditListener(this, addressee));

			addresseeContainer.addView(addressView);
		}
	}

	// Checks only the addressee box whose tag equals the given position and selects that addressee
	static void checkAddressee(OrderSelectInsureActivity activity, int position) {
		for (CheckBox box : activity.addresseeBoxes) {
			Object tag = box.getTag();
			// Example: with boxes tagged 0, 1 and 2 and position 1, the middle box is checked, the
			// other two are unchecked and selectedAddressee becomes addressees.get(1).
			if (tag != null && StringUtils.isNumeric(tag.toString()) && Integer.parseInt(tag.toString()) == position) {
				box.setChecked(true);
				activity.addresseeUnselected = false;
				activity.selectedAddressee = activity.addressees.get(position);
			} else {
				box.setChecked(false);
			}
		}
	}

	static void markAddresseeSelected(OrderSelectInsureActivity activity) {
		activity.addresseeUnselected = false;
	}

	View.OnClickListener insureItemClickListener = new InsureItemClickListener(this);

	/**
	 * Sets the selected flag to 1 for the given position and 0 for all others, then redraws the
	 * rows.
	 */
	void selectItem(int position) {
		for (int j = 0; j < serviceModel.getInsurances().size(); j++) {
			Insurance insure = serviceModel.getInsurances().get(j);
			if (j == position) {
				insure.setSelected(1);
				// With no delivery price the detail panel is hidden and the delivery switch turned
				// off, so confirm will return no addressee for this option.
				if (insure.getDeliveryPrice() <= 0) {
					insureDetailLayout.setVisibility(View.GONE);
					insureCheckBox.setChecked(false);
				} else {
					insureDetailLayout.setVisibility(View.VISIBLE);
				}
			} else {
				insure.setSelected(0);
			}
		}
		refreshInsures();
	}

	// Shows the insurance's notice dialog when it has one, otherwise selects the insurance directly
	static void selectInsureWithNotice(OrderSelectInsureActivity activity, int position) {
		Insurance insure = activity.serviceModel.getInsurances().get(position);
		// A null or empty notice skips the dialog and selects at once.
		if (insure.getNotice() != null && !insure.getNotice().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			String notice = insure.getNotice();
			// The button labels come as one string split on '#': part 0 labels the negative button
			// and part 1 the positive one, so it needs at least two parts, for example "A#B".
			String[] buttons = insure.getNoticeButtons().split("#");
			String target = insure.getNoticeTarget();
			builder.setMessage(notice);
			builder.setPositiveButton(buttons[1], new InsureNoticePositiveListener(activity, buttons, target, position));
			builder.setNegativeButton(buttons[0], new InsureNoticeNegativeListener(activity, buttons, target, position));
			builder.show();
		} else {
			activity.selectItem(position);
		}
	}

	/**
	 * Redraws one row per insurance from the selected flags; row views and the checkbox both carry
	 * the position as a tag.
	 */
	private void refreshInsures() {
		insureContainer.removeAllViews();
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		Insurance insure = null;
		if (serviceModel.getInsurances() == null || serviceModel.getInsurances().size() == 0) {
			return;
		}
		for (int i = 0; i < serviceModel.getInsurances().size(); i++) {
			insure = serviceModel.getInsurances().get(i);

			View insureView = factory.inflate(R.layout.order_insure_item, null);
			LinearLayout insureDescContainer = (LinearLayout) insureView.findViewById(R.id.layout_desc);

			CheckBox txtName = (CheckBox) insureView.findViewById(R.id.cb_insure_select);
			txtName.setTag(i);
			txtName.setText(String.format("%s %s", insure.getName(), insure.getPrice()));
			// Only the selected row shows a tick on each description line and may hide the detail
			// panel; this method never makes the panel visible.
			if (insure.getSelected() == 1) {
				txtName.setChecked(true);
				if (insure.getDeliveryPrice() <= 0) {
					insureDetailLayout.setVisibility(View.GONE);
				}
				for (int j = 0; j < insure.getDescriptions().size(); j++) {
					View descView = factory.inflate(R.layout.order_insure_desc_item, null);
					TextView txtDesc = (TextView) descView.findViewById(R.id.txt_desc);
					ImageView tick = (ImageView) descView.findViewById(R.id.tick);
					tick.setImageDrawable(ARKApplication.getInstance().getResources().getDrawable(R.drawable.send_ticket_checked));
					txtDesc.setText(insure.getDescriptions().get(j));
					insureDescContainer.addView(descView);
				}
			} else {
				for (int j = 0; j < insure.getDescriptions().size(); j++) {
					View descView = factory.inflate(R.layout.order_insure_desc_item, null);
					TextView txtDesc = (TextView) descView.findViewById(R.id.txt_desc);
					txtDesc.setText(insure.getDescriptions().get(j));
					insureDescContainer.addView(descView);
				}
			}

			// The selected row gets no click listener, so tapping it again does nothing; all other
			// rows share the one insureItemClickListener instance.
			if (!txtName.isChecked()) {
				insureView.setOnClickListener(insureItemClickListener);
			}
			insureView.setTag(i);
			insureContainer.addView(insureView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_confirm:
			// Takes the first insurance whose flag is 1; after selectItem at most one is flagged.
			selectedInsure = null;
			for (Insurance insurance : serviceModel.getInsurances()) {
				if (insurance.getSelected() == 1) {
					selectedInsure = insurance;
					break;
				}
			}

			if (selectedInsure != null) {
				// With delivery on and a positive delivery price, an addressee with id above zero
				// must be set and a row checked since the last refresh.
				if (insureCheckBox.isChecked()) {
					if (selectedInsure.getDeliveryPrice() > 0
							&& (selectedAddressee == null || selectedAddressee.getId() <= 0 || addresseeUnselected)) {
						showMessage("请选择收件地址");
						// This break leaves the switch, so the activity stays open for the user to
						// choose.
						break;
					}
				} else {
					// With delivery off no addressee is returned, even if one was passed in.
					selectedAddressee = null;
				}

				Intent intent = new Intent();
				intent.putExtra("select_insurance", selectedInsure);
				intent.putExtra("serviceModel", serviceModel);
				intent.putExtra("select_addressee", selectedAddressee);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				showMessage("请选择保险选项");
			}
			break;
		case R.id.layout_insure_ensure:// 保险确是否选择用户
			// Toggles the addressee picker and keeps the delivery switch in step with its
			// visibility.
			if (addresseeLayout.getVisibility() == View.GONE) {
				insureCheckBox.setChecked(true);
				addresseeLayout.setVisibility(View.VISIBLE);
			} else {
				insureCheckBox.setChecked(false);
				addresseeLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_addressee_select_appendlayout:
			// Opens the editor with no addressee; the result is not handled here, while request 9
			// triggers a reload.
			Navigator.showAddresseeEditor(this, null);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume on every return to the activity, so rows reflect selections
		// made while it was paused.
		refreshInsures();
		super.onResume();
	}
}
