/*
 * Shows the user's delivery addresses in a list and lets them add, edit, delete, or mark one as
 * default, or pick one and return it to the caller. Every resume requests the list again, and
 * replies arrive in onRequestSuccess by code: 0 replaces the list, 1 removes the row at
 * currentItem, and 2 moves the default flag to that row. Row handlers set currentItem before
 * sending a delete or default request, so this shared index ties each reply to its row. The
 * adapter holds the same list object as the activity, so changes to addresses appear after
 * notifyDataSetChanged.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyAddress;
import com.spark.profession.http.DefaultMyAddressHttp;
import com.spark.profession.http.DelMyAddressHttp;
import com.spark.profession.http.MyAddressListHttp;
import com.spark.profession.http.UpdateMyAddressHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.DeviceUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收货地址
 *
 */
public class MyAddressActivity extends BaseActivity {
    @InjectView(R.id.llPopMenu)
    LinearLayout llPopMenu;
    @InjectView(R.id.rlMenuBackground)
    RelativeLayout rlMenuBackground;
    @InjectView(R.id.lvAddress)
    ListView lvAddress;
    @InjectView(R.id.tvAddAddress)
    TextView tvAddAddress;
    @InjectView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @InjectView(R.id.tvSetAsDefaultAddress)
    TextView tvSetAsDefaultAddress;
    @InjectView(R.id.tvDeleteAddress)
    TextView tvDeleteAddress;
    @InjectView(R.id.tvCancel)
    TextView tvCancel;

    private MyAddressAdapter addressAdapter;
    private List<MyAddress> addresses;
    private MyAddressListHttp myAddressListHttp;
    private DelMyAddressHttp delMyAddressHttp;
    /**
     * Position of the row last long-pressed, set as default or chosen for deletion;
     * onRequestSuccess reads it when the delete or default reply arrives.
     */
    private int currentItem;
    private DefaultMyAddressHttp defaultMyAddressHttp;
    private UpdateMyAddressHttp updateMyAddressHttp;
    /**
     * Mode supplied by the caller; "1" makes a row tap return that address as the activity result
     * instead of opening the editor.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ButterKnife.inject(this);
        type=getIntent().getStringExtra("type");
        addressAdapter = new MyAddressAdapter();
        lvAddress.setAdapter(addressAdapter);
        // addresses is still null here, so the list starts with zero rows until the first code 0
        // reply arrives.
        addressAdapter.setAddressList(addresses);
        myAddressListHttp = new MyAddressListHttp(this, this);
        delMyAddressHttp = new DelMyAddressHttp(this, this);
        defaultMyAddressHttp = new DefaultMyAddressHttp(this, this);
        updateMyAddressHttp = new UpdateMyAddressHttp(this, this);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate reloads the list every time the screen comes
        // back to the front, for example after AddAddressActivity returns.
        myAddressListHttp.request();
        showProgress(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的收货地址");
        setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListeners() {
        tvAddAddress.setOnClickListener(this);
        // Long press only records the position and returns true, which consumes the event so the
        // row's item click does not also fire.
        lvAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                currentItem = position;
                return true;
            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker mode sends the tapped address back to the caller with RESULT_OK; the cast
                // to Serializable selects that putExtra overload.
                if("1".equals(type)) {
                    Intent data = new Intent();
                    data.putExtra("address",(Serializable)addresses.get(position));
                    setResult(RESULT_OK, data);
                    finish();
                }else{
                    // Otherwise the tapped address opens in AddAddressActivity with type "1" and
                    // its id, and this screen finishes.
                    Intent intent=new Intent(MyAddressActivity.this,AddAddressActivity.class);
                    intent.putExtra("address",(Serializable)addresses.get(position));
                    intent.putExtra("id",addresses.get(position).getId());
                    intent.putExtra("type","1");
                    startActivity(intent);
                    finish();
                }
            }
        });
        rlMenuBackground.setOnClickListener(this);
        tvSetAsDefaultAddress.setOnClickListener(this);
        tvDeleteAddress.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 takes the fresh list from the list request and gives the same object to the
        // adapter.
        if (requestCode == 0) {
            addresses = myAddressListHttp.getAddresses();
            addressAdapter.setAddressList(addresses);
        }
        // Code 1 drops the row at currentItem from the shared list; because the adapter holds that
        // same list, notifying it is enough to redraw.
        if(requestCode==1){
            addresses.remove(currentItem);
            addressAdapter.notifyDataSetChanged();
        }
        // Code 2 keeps isDef "1" only on the row at currentItem and sets every other row to "0".
        // With three rows and currentItem 1, the flags become "0", "1", "0".
        if(requestCode==2){
            for(int i=0;i<addresses.size();i++){
                if(i==currentItem){
                    addresses.get(i).setIsDef("1");
                }else{
                    addresses.get(i).setIsDef("0");
                }
            }
            addressAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Adding opens the editor with no extras, unlike the edit paths, which pass the address,
        // its id and type "1".
        if(v==tvAddAddress){
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivity(intent);
        }
    }


    class MyAddressAdapter extends BaseAdapter {
        private List<MyAddress> addressList;

        /**
         * Stores the given list by reference rather than copying it, so later changes to that list
         * appear after notifyDataSetChanged; null is accepted and reads as empty.
         */
        public void setAddressList(List<MyAddress> addresses) {
            this.addressList = addresses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return addressList == null ? 0 : addressList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; for a non-empty list, the position must be in
            // range.
            return addressList != null && addressList.size() != 0 ? addressList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so a row's id changes when a row above it is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyAddressViewHolder holder;
            // A new row is inflated and its child views are cached in a holder stored as the
            // view's tag. Recycled rows reuse that holder, so findViewById runs only once per row
            // view.
            if (convertView == null) {
                holder = new MyAddressViewHolder();
                convertView = View.inflate(MyAddressActivity.this, R.layout.item_my_address, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                holder.llDefault = (LinearLayout) convertView.findViewById(R.id.llDefault);
                holder.cbDefault=(TextView)convertView.findViewById(R.id.cbDefault);
                holder.tvDefault=(TextView)convertView.findViewById(R.id.tvDefault);
                holder.llEditorAddress = (LinearLayout) convertView.findViewById(R.id.llEditorAddress);
                holder.llDeleteAddress = (LinearLayout) convertView.findViewById(R.id.llDeleteAddress);
                convertView.setTag(holder);
            } else {
                holder = (MyAddressViewHolder) convertView.getTag();
            }
            final MyAddress address = addressList.get(position);
            // isDef "1" marks the default address: both indicator views are selected and the label
            // reads as default. Any other value, including null (TextUtils.equals accepts null),
            // shows the set-as-default label.
            if(TextUtils.equals("1",address.getIsDef())){
                holder.cbDefault.setSelected(true);
                holder.tvDefault.setSelected(true);
                holder.tvDefault.setText("默认地址");
            }else{
                holder.cbDefault.setSelected(false);
                holder.tvDefault.setSelected(false);
                holder.tvDefault.setText("设为默认地址");
            }
            // Listeners are attached on every bind, so a recycled row's handlers capture its
            // current position and address rather than the ones it showed before.
            holder.llDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentItem must be set before the request, because the code 2 reply marks
                    // the row at currentItem as default.
                    currentItem=position;
                    defaultMyAddressHttp.request(address.getId());
                    showProgressWithText(true,"设置中,请稍后...");
                }
            });
            holder.llEditorAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("id", address.getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });
            holder.llDeleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentItem is set before the dialog opens, so the message and the delete
                    // request both read this row.
                    currentItem=position;
                    CustomAlertDialog alertDialog=new CustomAlertDialog(MyAddressActivity.this) {
                        // The confirm callback only closes the dialog, and the cancel callback
                        // sends the delete. Below, setCancel is given the "确定" text and setConfirm
                        // the "取消" text, to match this pairing.
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }
                        @Override
                        public void onDialogCancelClick() {
                            // The id is read through currentItem at click time, and the code 1
                            // reply removes that same index.
                            delMyAddressHttp.request(addresses.get(currentItem).getId());
                            showProgressWithText(true,"正在删除...");
                            dismiss();
                        }
                    };
                    alertDialog.setTitle("是否删除该地址?");
                    // position and currentItem are equal here, so the name, district and detail
                    // all come from the tapped address.
                    alertDialog.setMessage("姓名:"+addresses.get(position).getRealname()+"\n"+"地址:"+addresses.get(position).getDistrictCn()+
                            addresses.get(currentItem).getDetailAddress());
                    alertDialog.show();
                    alertDialog.setCancel("确定");
                    alertDialog.setConfirm("取消");
                    // The dialog is four fifths of the screen width wide and half of it tall,
                    // using integer math: a width of 1080 gives 864 by 540.
                    int width = DeviceUtil.getDeviceWidth(MyAddressActivity.this);
                    alertDialog.setDialogSize(width*4/5, width*2/4);
                }
            });
            // District and detail are joined with no separator.
            holder.tvAddress.setText(address.getDistrictCn() + address.getDetailAddress());
            holder.tvName.setText(address.getRealname());
            holder.tvPhoneNumber.setText(address.getPhone());

            return convertView;
        }

        class MyAddressViewHolder {
          RelativeLayout rlItem;
            TextView tvName;
            TextView tvPhoneNumber;
            TextView tvAddress;
            LinearLayout llDefault;
            TextView cbDefault;
            TextView tvDefault;
            LinearLayout llEditorAddress;
            LinearLayout llDeleteAddress;
        }
    }
}
