/*
 * Shows the service items of a package handed in through the launching intent, lets the user pick
 * one and optionally a mailing addressee, and hands both back to the caller as the activity
 * result. onCreate sets up the title bar and the inflated address views, reads the intent, and
 * then builds the list, so serviceItems and servicePackage exist before the adapter is made.
 * Tapping an item or the title bar's confirm button leads to returnResult, unless the item's
 * action code is 1 or 2, which open another page instead. selectedItem, selectedAddressee and the
 * addressee lists are shared by the list, the address rows and the result.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.train.R;
import com.zt.train.adapter.ServiceItemAdapter;
import com.zt.train.util.ServicePriceComparator;
import com.zt.train.helper.TrainNavigator;

import java.util.ArrayList;
import java.util.Collections;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 订单选择保险
 */

public class DGOrderSelectInsureActivity extends BaseActivity implements View.OnClickListener {

    private ListView serviceList;
    private LinearLayout addresseeGroup;
    private View headerView, addressView;
    private RelativeLayout addAddressLayout;
    private IcoView addAddressIcon;
    private View divider;
    private SwitchButton addresseeSwitch;
    private TextView promptText;
    private TextView sloganText;
    private LinearLayout addresseeList;

    private ServicePackageModel servicePackage;
    private ArrayList<ServiceItemModel> serviceItems;
    private ServiceItemModel selectedItem;
    private ServiceItemAdapter serviceAdapter;

    /**
     * Row check icons, kept in the same order as addressees so that each icon's tag is its index
     * into that list; buildAddresseeList replaces both lists together.
     */
    private ArrayList<IcoView> addresseeIcons;
    private ArrayList<AddresseeModel> addressees;
    private AddresseeModel selectedAddressee;

    private LinearLayout addresseeSwitchLayout;


    //入口
    private String fromPage ;

    /**
     * Both lists start empty so the confirm handler and selectAddressee can iterate them before
     * any addressee has been loaded from the database.
     */
    public DGOrderSelectInsureActivity() {
        addressees = new ArrayList<AddresseeModel>();
        addresseeIcons = new ArrayList<IcoView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ty_order_select_insure);
        setupTitleBar();
        initAddressViews();
        readIntentData();
        setupListView();


        addUmentEventWatch("IS");
    }


    @Override
    protected String zxGeneratePageId() {
        return "10320669259";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669289";
    }

    private void setupTitleBar() {
        UITitleBarView titleBar = initTitle(getString(R.string.title_select_service), "确定");
        titleBar.setButtonClickListener(new IButtonClickListener() {

            @Override
            public void right(View view) {
                // Confirm needs a chosen item. readIntentData seeds it from the first item flagged
                // selected, so it stays null only when no incoming item was flagged and none has
                // been tapped.
                if (selectedItem == null) {
                    showToastMessage("请选择保险选项");
                    return;
                }
                if (selectedItem.getPackagePrice().doubleValue() == 0) {
                    addUmentEventWatch("IS_no_insurance");
                }

                // Action codes 1 and 2 send the user to another page and leave this one open with
                // no result set; any other code confirms the choice.
                if (selectedItem.getPackageActionCode() == 1) {
                    TrainNavigator.openWebPage(context, "安全出行", "http://help.example/help/goodnight.html");
                } else if (selectedItem.getPackageActionCode() == 2) {
                    TrainNavigator.openTravelInsurance(DGOrderSelectInsureActivity.this);
                } else {
                    // With the switch on, the first addressee flagged selected wins; if none is
                    // flagged, selectedAddressee keeps whatever it already held, such as the
                    // address passed in.
                    if (addresseeSwitch.isChecked()) {
                        // 点击（是）当前要寄送并且必须选择一个地址
                        for (AddresseeModel addresseeModel : addressees) {
                            if (addresseeModel.isSelected()) {
                                selectedAddressee = addresseeModel;
                                break;
                            }
                        }
                        // An address is demanded only for a priced item. For example, a 0-price
                        // item confirms with no address, while a 20-price item is blocked when the
                        // address is missing or its id is 0 or below.
                        if (selectedItem.getPackagePrice() > 0
                                && (selectedAddressee == null || selectedAddressee.getAddressid() <= 0)) {

                            showToastMessage("请选择收件地址");
                            return;
                        }
                    } else { // 点击（否）当前不要寄送，并且将选择的地址去掉
                        selectedAddressee = null;
                    }
                    returnResult();
                }
            }

            @Override
            public boolean left(View button) {
                finish();
                return super.left(button);
            }
        });
    }


    /**
     * The header (prompt text) and footer (address block) are inflated on their own because
     * setupListView attaches them to the list later.
     */
    private void initAddressViews() {
        serviceList = (ListView) findViewById(R.id.service_list);
        headerView = getLayoutInflater().inflate(R.layout.layout_insure_top, null);
        promptText = (TextView) headerView.findViewById(R.id.txtInfo);
        addressView = getLayoutInflater().inflate(R.layout.layout_user_address, null);
        addresseeSwitchLayout = (LinearLayout) addressView.findViewById(R.id.ly_addressee_switch);
        addresseeGroup = (LinearLayout) addressView.findViewById(R.id.ly_addressee_group);
        addresseeList = (LinearLayout) addressView.findViewById(R.id.ly_addressee_list);
        addAddressLayout = (RelativeLayout) addressView.findViewById(R.id.ly_addressee_add);
        addAddressIcon = (IcoView) addressView.findViewById(R.id.chk_add_address);
        divider = addressView.findViewById(R.id.line);
        sloganText = (TextView) addressView.findViewById(R.id.txtMsg);
        addresseeSwitch = (SwitchButton) addressView.findViewById(R.id.switch_btn);
        // Turning the switch on reloads and redraws the addressee rows every time, so edits made
        // elsewhere show up. Turning it off only hides them and leaves selectedAddressee as it is
        // until confirm clears it.
        addresseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    divider.setVisibility(View.VISIBLE);
                    addresseeGroup.setVisibility(View.VISIBLE);
                    buildAddresseeList();
                } else {
                    addresseeGroup.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 读取上个页面传入的数据
     */

    private void readIntentData() {

        // A fresh empty package is the fallback when the intent carries no ServiceModel extra.
        servicePackage = new ServicePackageModel();
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            Object serviceModel = intent.getExtras().get("ServiceModel");
            if (serviceModel != null) {
                servicePackage = (ServicePackageModel) serviceModel;
            }
            Object addressObj = intent.getExtras().get("Selected_address");
            if (addressObj != null) {
                selectedAddressee = (AddresseeModel) addressObj;
            }
            fromPage  =  intent.getStringExtra("fromPage");
        }
        // The first item already flagged selected becomes selectedItem, so a page reopened with a
        // previous result shows that choice.
        serviceItems = servicePackage.getTrainPackageProductList();
        for (ServiceItemModel si : serviceItems) {
            if (si.isSelected()) {
                selectedItem = si;
                break;
            }
        }

    }

    /**
     * 把保险列表和其他控件放到一个listview中
     */
    private void setupListView() {
        addAddressLayout.setOnClickListener(this);
        addAddressIcon.setOnClickListener(this);
        // A passed-in address with a positive id turns the switch on and preloads the addressees
        // so the incoming one is marked selected; otherwise the address block starts hidden.
        if (selectedAddressee != null && selectedAddressee.getAddressid() > 0) {
            addresseeSwitch.setChecked(true);
            addresseeGroup.setVisibility(View.VISIBLE);
            addressees = TrainDBUtil.getInstance().getAllAddresseeList();
            syncSelectedAddressee();
        } else {
            addresseeSwitch.setChecked(false);
            addresseeGroup.setVisibility(View.GONE);
        }
        serviceAdapter = new ServiceItemAdapter(context, serviceItems, new ServiceItemAdapter.OnItemSelectedListener() {

            @Override
            public void onItemSelected(ServiceItemModel selectedItem) {
                onServiceItemClick(selectedItem);
            }
        });
        // Header and footer are added before setAdapter, which older platform versions require for
        // a ListView.
        serviceList.addFooterView(addressView);
        serviceList.addHeaderView(headerView);
        serviceList.setAdapter(serviceAdapter);
        // Prompt and slogan are rendered as HTML, and each text view is hidden when its string is
        // empty or null.
        if (TextUtils.isEmpty(servicePackage.getPackagePrompt())) {
            promptText.setVisibility(View.GONE);
        } else {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(Html.fromHtml(servicePackage.getPackagePrompt()));
        }
        if (TextUtils.isEmpty(servicePackage.getSlogan())) {
            sloganText.setVisibility(View.GONE);
        } else {
            sloganText.setVisibility(View.VISIBLE);
            sloganText.setText(Html.fromHtml(servicePackage.getSlogan()));
        }

        // The switch row is hidden last, so the checked state set above still decides what confirm
        // does, while the user cannot toggle it on this page.
        hideAddressContainer();
    }


    private void onServiceItemClick(ServiceItemModel selectedItem) {


        // For a free item, a positive force_bind_value preference overrides the item's action
        // code, so the checks below can redirect to another page instead of selecting the item.
        if (selectedItem.getPackagePrice().doubleValue() == 0) {
            addUmentEventWatch("IS_no_insurance");
            int forceBindValue = ZTSharePrefs.getInstance().getInt("force_bind_value", 0);
            if (forceBindValue > 0) {
                selectedItem.setPackageActionCode(forceBindValue);
            }
        }

        if (selectedItem.getPackageActionCode() == 1) {
            TrainNavigator.openWebPage(context, "安全出行", "http://help.example/help/goodnight.html");
        } else if (selectedItem.getPackageActionCode() == 2) {
            TrainNavigator.openTravelInsurance(this);
        } else {
            if (this.selectedItem != null && this.selectedItem.getPackageID() == selectedItem.getPackageID()) {
                // 如果选择的保险和当前选择的保险一样，不需要重新选择可以直接退出
                returnResult();
            } else {
                // Exactly one item ends up flagged, matched by package id, and the adapter redraws
                // before the result is returned; like the branch above, this closes the page.
                this.selectedItem = selectedItem;
                for (ServiceItemModel item : serviceItems) {
                    if (item.getPackageID() == this.selectedItem.getPackageID()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                serviceAdapter.notifyDataSetChanged();
                returnResult();
            }
        }
    }

    private void hideAddressContainer(){
        addresseeSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Both the add-address row and its icon open the address editor with no address to edit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_addressee_add:
            case R.id.chk_add_address:
                TrainNavigator.openAddresseeEdit(this, null);
                break;
            default:
                break;
        }
    }

    /**
     * 返回数据
     */
    private void returnResult() {
        // Writes the adapter's item list back into the package and uses the same extra keys that
        // readIntentData reads, so the caller can pass this result straight back on the next
        // visit; Selected_address is null when no address was kept.
        Intent intent = new Intent();
        servicePackage.setTrainPackageProductList(serviceAdapter.getServiceItems());
        intent.putExtra("Select_insurance", selectedItem);
        intent.putExtra("ServiceModel", servicePackage);
        intent.putExtra("Selected_address", selectedAddressee);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 地址相关
     */
    private void buildAddresseeList() {
        // Reloads addressees from the database on every call and starts a new icon list, so tags,
        // icons and addressees stay index-aligned; syncing first makes each row's check state show
        // the current selection.
        addressees = TrainDBUtil.getInstance().getAllAddresseeList();
        addresseeList.removeAllViews();
        addresseeIcons = new ArrayList<IcoView>();
        syncSelectedAddressee();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < addressees.size(); i++) {
            final AddresseeModel addaddress = addressees.get(i);
            View v = inflater.inflate(R.layout.select_addressee_item, null);
            RelativeLayout rlSelect = (RelativeLayout) v.findViewById(R.id.rl_select);
            RelativeLayout rlEdit = (RelativeLayout) v.findViewById(R.id.rl_edit);
            final IcoView chkAdd = (IcoView) v.findViewById(R.id.chk_add);
            IcoView txtEdit = (IcoView) v.findViewById(R.id.txt_edit);
            TextView txtName = (TextView) v.findViewById(R.id.addressee_name);
            TextView txtMoblie = (TextView) v.findViewById(R.id.addressee_mobile);
            TextView txtZipCode = (TextView) v.findViewById(R.id.addressee_zipcode);
            TextView txtAddress = (TextView) v.findViewById(R.id.addressee_add);
            // The row index is stored as the icon's tag, and selectAddressee compares against it.
            final int index = i;
            chkAdd.setTag(index);
            chkAdd.setOnclickable(false);
            txtEdit.setOnclickable(false);
            addresseeIcons.add(chkAdd);
            if (addaddress.isSelected()) {
                chkAdd.setSelect(true);
            } else {
                chkAdd.setSelect(false);
            }
            txtName.setText(addaddress.getName());
            txtMoblie.setText(addaddress.getMobile());
            txtZipCode.setText(addaddress.getZipCode());
            txtAddress.setText(addaddress.getAddress());
            // Tapping the row selects it every time, while tapping the icon acts only when the
            // icon is not already selected and then logs an event.
            rlSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chkAdd.setSelect(true);
                    selectAddressee(index);
                }
            });
            chkAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!chkAdd.isSelect()) {
                        selectAddressee(index);
                        addUmentEventWatch("IS_mail_insurance_invoice");
                    }
                }
            });
            rlEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrainNavigator.openAddresseeEdit(DGOrderSelectInsureActivity.this, addaddress);
                }
            });
            addresseeList.addView(v);
        }
    }

    /**
     * 保证只有一个是选择的
     */
    private void syncSelectedAddressee() {
        // An empty or null list clears the selection. With no current selection the first address
        // is chosen. Otherwise the flags follow the address id, so a saved id 7 that is absent
        // from the list leaves every row unflagged while selectedAddressee still holds id 7.
        if (addressees == null || addressees.isEmpty()) {
            selectedAddressee = null;
            return;
        }
        if (selectedAddressee == null) {
            if (addressees != null && addressees.size() > 0) {
                addressees.get(0).setSelected(true);
                selectedAddressee = addressees.get(0);
            }
        } else {
            for (AddresseeModel address : addressees) {
                if (address.getAddressid() == selectedAddressee.getAddressid()) {
                    address.setSelected(true);
                } else {
                    address.setSelected(false);
                }
            }
        }
    }

    /**
     * 选择地址
     */
    private void selectAddressee(int index) {
        // Icons whose tag is missing, is not an integer or is a different index are cleared; the
        // matching icon is checked and sets selectedAddressee. The model flags are then reset so
        // only addressees[index] is selected.
        for (IcoView ico : addresseeIcons) {
            Object objIndex = ico.getTag();
            if (objIndex == null || !PubFun.isInteger(objIndex.toString()) || Integer.parseInt(objIndex.toString()) != index) {
                ico.setSelect(false);
                continue;
            }
            ico.setSelect(true);
            selectedAddressee = addressees.get(index);
        }
        for (int i = 0; i < addressees.size(); i++) {
            addressees.get(i).setSelected(i == index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 4102 rebuilds the addressee rows. For 4118, a fromPage of dg in any
            // letter case first posts 0 under the ZL_BOOK tag on the default EventBus, and then
            // the page closes without setting a result.
            if (requestCode == 4102) {
                buildAddresseeList();
            } else if (requestCode == 4118) {
                if (StringUtil.strIsNotEmpty(fromPage) && fromPage.equalsIgnoreCase("dg")){
                    EventBus.getDefault().post(0, "ZL_BOOK");
                }
                finish();
            }
        }
    }

    /**
     * 按价格排序后取第一项，若其价格为0且还有其他项则取第二项
     */
    public ServiceItemModel pickDefaultService(ArrayList<ServiceItemModel> packageModels) {
        // Sorting a clone keeps the caller's list order intact. The first sorted item is taken
        // unless it costs 0 and another item exists: with sorted prices 0 and 20, the 20 item is
        // returned. A single 0-price item is still returned, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ArrayList<ServiceItemModel> packages = (ArrayList<ServiceItemModel>) packageModels.clone();
        Collections.sort(packages, new ServicePriceComparator());

        ServiceItemModel ret = packages.get(0);
        if (ret.getPackagePrice() == 0 && packages.size() > 1) {
            ret = packages.get(1);
        }
        return ret;
    }

    /**
     * 自动选择保险
     */
    @Subcriber(tag = "AUTO_SELECT_SERVICE")
    private void onAutoSelectService(int i){
        // Runs when an AUTO_SELECT_SERVICE event arrives, and ignores the int payload. It picks
        // the default item, flags only that item by package id, drops any address and returns the
        // result at once.
        selectedItem = pickDefaultService(serviceItems);
        for (ServiceItemModel item : serviceItems) {
            if (item.getPackageID() == selectedItem.getPackageID()) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        selectedAddressee = null;
        returnResult();
    }
}
