/*
 * Lists the user's saved delivery addresses. When started with needResult, it also lets the user
 * pick one to return to the caller. The list is fetched from CommonRestService on every onResume,
 * so it refreshes after coming back from the add or edit screen. Each row offers edit, which opens
 * MallAddressModifyActivity_, and delete, which asks for confirmation, posts the id and reloads
 * when the call completes. datas is the one list the adapter reads, so each load changes it in
 * place and then notifies the adapter.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.AddressInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_mall_address_list")
public class MallAddressListActivity extends BaseActivity {

    /**
     * When true, tapping a row returns that address to the caller; otherwise rows only respond to
     * their edit and delete buttons.
     */
    @Extra
    boolean needResult = false;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView lv_address;
    
    private CommonAdapter<AddressInfo> adapter;
    /**
     * This same instance is handed to the adapter, so it must be cleared and refilled rather than
     * replaced.
     */
    private List<AddressInfo> datas = new ArrayList<>();

    @AfterViews
    void initView() {
        // Set here because the adapter, the navigation click and the dialogs below all use
        // activity.
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_address_list_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);

        adapter = new CommonAdapter<AddressInfo>(activity, R.layout.view_item_address, datas) {
            @Override
            protected void convert(ViewHolder viewHolder, final AddressInfo item, int position) {
                viewHolder.setText(R.id.tv_name, item.getReciver_name());
                viewHolder.setText(R.id.tv_phone, Util.instance.getPhoneMark(item.getReciver_phone()));
                String province_name = item.getProvince_name();
                String city_name = item.getCity_name();
                String district_name = item.getDistrict_name();
                String address = item.getAddress();
                // The four parts are joined with no separator between them.
                viewHolder.setText(R.id.tv_address, province_name + city_name + district_name + address);
                TextView defaultAddress = (TextView) viewHolder.getView(R.id.tv_default_address);
                // Only the value "1" marks the default; INVISIBLE rather than GONE keeps the row
                // layout the same for every address.
                if (item.getIs_default().equals("1")) {
                    defaultAddress.setVisibility(View.VISIBLE);
                } else {
                    defaultAddress.setVisibility(View.INVISIBLE);
                }

                viewHolder.setOnClickListener(R.id.ll_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit screen receives only the address id.
                        MallAddressModifyActivity_.intent(activity).user_addr_id(item.getUser_addr_id()).start();
                    }
                });

                viewHolder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Colored_Dialog_Alert);
                        builder.setTitle(R.string.mall_address_list_title1);
                        builder.setMessage("");
                        builder.setPositiveButton(R.string.mall_button_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // doDelete reloads the list itself once the request completes.
                                doDelete(item.getUser_addr_id());
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.mall_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                });

            }
        };
        lv_address.setAdapter(adapter);
        // The item click is attached only in picker mode.
        if (needResult) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    // Position i indexes datas directly, which lines up with the rows because the
                    // adapter wraps the same list; the cast requires AddressInfo to be
                    // Serializable.
                    intent.putExtra("user_addr", (Serializable) datas.get(i));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in initView, picks up addresses added or edited on
        // other screens.
        initData();
    }

    void initData() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getUserAddressList(map).compose(ObservableHelper.<List<AddressInfo>>getEntity())
                .subscribe(new ProgressSubscriber<List<AddressInfo>>(new ProgressSubscriber.SubscriberOnNextListener<List<AddressInfo>>() {
                    @Override
                    public void onNext(List<AddressInfo> list) {
                        // The whole list is replaced with the server's; the adapter is told only
                        // in onCompleted.
                        datas.clear();
                        datas.addAll(list);
                    }

                    @Override
                    public void onCompleted() {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }

    @Click(resName = "btn_add")
    void onBtnAddClick(View view) {
        MallAddressModifyActivity_.intent(activity).start();
    }

    void doDelete(String addrId) {
        Map<String, String> map = new HashMap<>();
        map.put("user_addr_id", addrId);
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .deleteUserAddress(map).compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onCompleted() {
                        // Refetches rather than dropping the row locally, so the list shows what
                        // the server holds after the delete.
                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, activity));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets RESULT_CANCELED with an empty Intent after the default back handling, so it carries
        // no user_addr extra.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

}
