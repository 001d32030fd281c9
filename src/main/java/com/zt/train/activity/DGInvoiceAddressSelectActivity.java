/*
 * Lets the user turn mailing of a package invoice on or off and pick one saved addressee, then
 * returns the choice as the "selectAddress" result extra. The address passed in under that same
 * key decides the switch's start state. Turning the switch on reloads addressees from TrainDBUtil,
 * flags one through ensureSelection and rebuilds one row per addressee, each with a checkbox
 * tagged with its index. Row taps go through selectAddressee, which keeps the checked boxes, the
 * models' selected flags and selectedAddressee in step. The confirm button reads those flags back,
 * and a RESULT_OK coming back with request code 4102 rebuilds the list.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.AddresseeModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import java.util.ArrayList;

public class DGInvoiceAddressSelectActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Current choice, set from the intent, by ensureSelection, by selectAddressee and by the
     * confirm button; null means no address is sent back.
     */
    private AddresseeModel selectedAddressee;
    /**
     * Replaced wholesale on each database read; the selected flags on these models are what the
     * confirm button reads.
     */
    private ArrayList<AddresseeModel> addressees = new ArrayList<AddresseeModel>();
    /**
     * Checkbox of each rendered row, in list order; its tag holds the row index that
     * selectAddressee matches against.
     */
    private ArrayList<IcoView> addressViews = new ArrayList<IcoView>();

    private LinearLayout addresseeGroup;
    private LinearLayout addresseeList;
    private RelativeLayout addAddressLayout;
    private IcoView addAddressCheck;
    private SwitchButton switchButton;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_address_select);
        setupTitle();
        initViews();
        // The intent must be read before setupListeners, which decides the switch's start state
        // from selectedAddressee; initViews comes first so the views it touches exist.
        readIntentAddress();
        setupListeners();
    }

    private void setupTitle() {
        initTitle("套餐发票", "确定").setButtonClickListener(new IButtonClickListener() {
            @Override
            public void right(View v) {
                // The first flagged addressee wins; if none is flagged, selectedAddressee keeps
                // its earlier value and the check below judges that.
                if (switchButton.isChecked()) {
                    for (AddresseeModel addressee : addressees) {
                        if (addressee.isSelected()) {
                            selectedAddressee = addressee;
                            break;
                        }
                    }
                    // The id must be positive, so an entry without a stored id is refused as well
                    // as no entry at all.
                    if (selectedAddressee == null || selectedAddressee.getAddressid() <= 0) {
                        showToastMessage("请选择收件地址");
                        return;
                    }
                } else {
                    // With mailing off, a null address is returned so the caller gets no mailing
                    // address.
                    selectedAddressee = null;
                }

                DGInvoiceAddressSelectActivity.this.returnSelectedAddress();
            }

            @Override
            public boolean left(View v) {
                DGInvoiceAddressSelectActivity.this.finish();
                return super.left(v);
            }
        });
    }

    private void initViews() {
        addresseeGroup = (LinearLayout) findViewById(R.id.ly_addressee_group);
        addresseeList = (LinearLayout) findViewById(R.id.ly_addressee_list);
        addAddressLayout = (RelativeLayout) findViewById(R.id.ly_addressee_add);
        addAddressCheck = (IcoView) findViewById(R.id.chk_add_address);
        divider = findViewById(R.id.line);
        switchButton = (SwitchButton) findViewById(R.id.switch_btn);
        // Turning on shows the list and rereads it from the database each time; turning off only
        // hides it, leaving the models and the choice as they were.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    divider.setVisibility(View.VISIBLE);
                    addresseeGroup.setVisibility(View.VISIBLE);
                    loadAddressees();
                } else {
                    addresseeGroup.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }
        });
    }

    private void readIntentAddress() {
        // Null when the caller passes no address.
        selectedAddressee = (AddresseeModel) getIntent().getSerializableExtra("selectAddress");
    }

    private void setupListeners() {
        addAddressLayout.setOnClickListener(this);
        addAddressCheck.setOnClickListener(this);

        // Only an incoming address with a positive id starts with mailing on; the list is read and
        // flagged here, but row views are built only by loadAddressees.
        if (selectedAddressee != null && selectedAddressee.getAddressid() > 0) {
            switchButton.setChecked(true);
            addresseeGroup.setVisibility(View.VISIBLE);
            addressees = TrainDBUtil.getInstance().getAllAddresseeList();
            ensureSelection();
        } else {
            switchButton.setChecked(false);
            addresseeGroup.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_addressee_add || id == R.id.chk_add_address) {
            // Null opens the edit screen for a new address; onActivityResult rebuilds the list
            // only on RESULT_OK with request code 4102.
            TrainNavigator.openAddressEdit(this, (AddresseeModel) null);
        }
    }

    private void returnSelectedAddress() {
        Intent intent = new Intent();
        // May put null when mailing is off; the caller gets RESULT_OK either way.
        intent.putExtra("selectAddress", selectedAddressee);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void loadAddressees() {
        addressees = TrainDBUtil.getInstance().getAllAddresseeList();
        // Old rows and checkbox references are dropped before rebuilding, so each tag in
        // addressViews matches an index in the fresh list.
        addresseeList.removeAllViews();
        addressViews = new ArrayList<IcoView>();

        // Runs before inflating so each row's initial check state comes from the model flags.
        ensureSelection();

        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < addressees.size(); i++) {
            final AddresseeModel addressee = addressees.get(i);
            final View view = inflater.inflate(R.layout.select_addressee_item, null);
            final RelativeLayout edit_layout = (RelativeLayout) view.findViewById(R.id.rl_edit);
            final RelativeLayout select_layout = (RelativeLayout) view.findViewById(R.id.rl_select);
            final IcoView checkBox = (IcoView) view.findViewById(R.id.chk_add);
            final IcoView edit = (IcoView) view.findViewById(R.id.txt_edit);
            final TextView name = (TextView) view.findViewById(R.id.addressee_name);
            final TextView mobile = (TextView) view.findViewById(R.id.addressee_mobile);
            final TextView zipcode = (TextView) view.findViewById(R.id.addressee_zipcode);
            final TextView add = (TextView) view.findViewById(R.id.addressee_add);

            // The row index is the key selectAddressee compares against to find the box to check.
            checkBox.setTag(i);
            checkBox.setOnclickable(false);
            edit.setOnclickable(false);
            addressViews.add(checkBox);

            if (addressee.isSelected()) {
                checkBox.setSelect(true);
            } else {
                checkBox.setSelect(false);
            }

            name.setText(addressee.getName());
            mobile.setText(addressee.getMobile());
            zipcode.setText(addressee.getZipCode());
            add.setText(addressee.getAddress());

            final int index = i;
            // A tap on the row's select area checks it even if it is already checked, and updates
            // the choice without recording the event.
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    checkBox.setSelect(true);
                    selectAddressee(index);
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A tap on the checkbox checks this row, clears the others and records the
                    // event; tapping an already checked box does nothing.
                    if (!checkBox.isSelect()) {
                        selectAddressee(index);
                        addUmentEventWatch("IS_mail_insurance_invoice");
                    }
                }
            });
            // Opens the edit screen for this row's addressee; the list is rebuilt afterwards only
            // on RESULT_OK with request code 4102.
            edit_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TrainNavigator.openAddressEdit(DGInvoiceAddressSelectActivity.this, addressee);
                }
            });
            addresseeList.addView(view);
        }
    }

    /**
     * With no current choice the first addressee is flagged and becomes the choice, e.g. a list of
     * three gets item 0; otherwise every addressee whose id equals the choice's is flagged and the
     * rest cleared. A null or empty list clears the choice.
     */
    private void ensureSelection() {
        if (addressees != null && !addressees.isEmpty()) {
            if (selectedAddressee == null) {
                if (addressees != null && addressees.size() > 0) {
                    addressees.get(0).setSelected(true);
                    selectedAddressee = addressees.get(0);
                }
            } else {
                for (AddresseeModel addressee : addressees) {
                    // Matching is by id rather than identity, so a choice from the intent or from
                    // an older list carries over to freshly loaded models; if no id matches,
                    // nothing is flagged but selectedAddressee is kept.
                    if (addressee.getAddressid() == selectedAddressee.getAddressid())
                        addressee.setSelected(true);
                    else
                        addressee.setSelected(false);
                }
            }
        } else {
            selectedAddressee = null;
        }
    }

    /**
     * Only a checkbox whose tag parses as an integer equal to index is checked; every other
     * checkbox, including one with a missing tag, is cleared. The addressees' selected flags follow,
     * as the confirm button returns the addressee so flagged.
     */
    private void selectAddressee(int index) {

        for (IcoView checkBox : addressViews) {
            Object tag = checkBox.getTag();
            if ((tag != null && PubFun.isInteger(tag.toString())) && (Integer.parseInt(tag.toString()) == index)) {
                checkBox.setSelect(true);
                selectedAddressee = addressees.get(index);
            } else {
                checkBox.setSelect(false);
            }
        }
        // Flags follow identity with the model picked above, e.g. index 2 leaves only
        // addressees.get(2) flagged.
        for (AddresseeModel addressee : addressees) {
            addressee.setSelected(addressee == selectedAddressee);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The rebuild also reruns ensureSelection against the current choice, so it survives
            // the reload if its id is still present.
            if (requestCode == 4102) {
                loadAddressees();
            }
        }
    }
}
