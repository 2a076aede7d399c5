/*
 * Creates a postal address or edits an existing one, chosen by the intent's "type" extra. In edit
 * mode, the "address" extra pre-fills the form and supplies the starting region codes. A province,
 * city and area tree loaded from a bundled JSON asset drives a three-level picker. A worker thread
 * posts to a main-thread handler that hands the tree to the picker and makes the location row
 * clickable. Saving checks the phone format and the required fields, then calls the update or the
 * add request; result code 0 or 3 shows a toast and closes the screen.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyAddress;
import com.spark.profession.entity.Province;
import com.spark.profession.http.AddMyAddressHttp;
import com.spark.profession.http.UpdateMyAddressHttp;
import com.spark.profession.widget.WheelView.view.OptionsPickerView;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 创建地址
 */
public class AddAddressActivity extends BaseActivity {

	@InjectView(R.id.rlLocation)
	RelativeLayout rlLocation;
	@InjectView(R.id.tvLocation)
	TextView tvLocation;
	@InjectView(R.id.tvSave)
	TextView tvSave;
	@InjectView(R.id.etName)
	EditText etName;
	@InjectView(R.id.etPhoneNumber)
	EditText etPhoneNumber;
	@InjectView(R.id.etDetailAddress)
	EditText etDetailAddress;
	 /**
	  * Null when the screen was opened to add a new address; when set, it pre-fills the form and
	  * selects the "编辑地址" title.
	  */
	 private MyAddress myAddress;
	OptionsPickerView pvOptions;
	private AddMyAddressHttp addMyAddressHttp;
	private UpdateMyAddressHttp updateMyAddressHttp;

	private List<Province> provinces;

	static ArrayList<Province> provinceList;
	private JSONObject mJsonObj;
	/**
	 * Region codes sent on save; they start from the edited address and are replaced by each
	 * picker selection, and city and area become null when a province has no cities.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * "1" means edit an existing address with the given id; any other value, including a missing
	 * extra, means add.
	 */
	private String type="0";
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		ButterKnife.inject(this);
		updateMyAddressHttp=new UpdateMyAddressHttp(this,this);
		 myAddress= (MyAddress) getIntent().getSerializableExtra("address");
		type= getIntent().getStringExtra("type");
		id= getIntent().getStringExtra("id");
		if (type==null){
			type="0";
		}
		// Edit mode reads the codes from myAddress, so it needs the "address" extra as well as
		// type "1".
		if (type.equals("1")){
			provinceId=myAddress.getProvinceId();
			cityId=myAddress.getCityId();
			areaId=myAddress.getAreaId();
		}

		if (myAddress!=null) {
			etName.setText(myAddress.getRealname());
			etDetailAddress.setText(myAddress.getDetailAddress());
			etPhoneNumber.setText(myAddress.getPhone());
			tvLocation.setText(myAddress.getDistrictCn());
		}

		addMyAddressHttp=new AddMyAddressHttp(this,this);
		initJsonData();
		// The picker is created after initJsonData, so provinces is already parsed, or left null
		// on failure, when the worker thread below reads it.
		pvOptions = new OptionsPickerView(this);
		// provinceList is static, so the first list assigned is kept for later instances. The worker only
		// posts to the handler, which fills the picker on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println(System.currentTimeMillis());
				if (provinceList!=null) {
					handler.sendEmptyMessage(0x123);
				}else{
					provinceList= (ArrayList<Province>) provinces;
					handler.sendEmptyMessage(0x123);
				}
			}
		}).start();
		pvOptions.setTitle("选择城市");
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// A province with no city list stores only its own code and name. With cities, the
				// three indices walk province, then city, then area; for example, (2, 0, 1) takes
				// the third province, its first city, and that city's second area.
				if (provinceList.get(options1).getCaList()==null||provinceList.get(options1).getCaList().size()==0) {
					String tx = provinceList.get(options1).getNAME();
					provinceId = provinceList.get(options1).getCODE();
					cityId = null;
					areaId = null;
					tvLocation.setText(tx);
				}else
				{
					String tx = provinceList.get(options1).getNAME()
							+ provinceList.get(options1).getCaList().get(option2).getNAME()
							+ provinceList.get(options1).getCaList().get(option2).getAreaList().get(options3).getNAME();
					provinceId = provinceList.get(options1).getCODE();
					cityId = provinceList.get(options1).getCaList().get(option2).getCODE();
					areaId = provinceList.get(options1).getCaList().get(option2).getAreaList().get(options3).getCODE();
					tvLocation.setText(tx);
				}

			}
		});
		setListener();

		// Setting a click listener makes the row clickable again, so the later setClickable(false)
		// is needed. Because the handler runs on this same main thread, its message cannot be
		// handled before onCreate returns and re-enables the row.
		rlLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				pvOptions.show();
				// The keyboard is hidden for each of the three edit fields' window tokens, so it
				// closes whichever field had focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etPhoneNumber.getWindowToken(), 0);
				InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				InputMethodManager systemService1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etDetailAddress.getWindowToken(), 0);
			}
		});
		// 省市数据加载完成前不可点击
		rlLocation.setClickable(false);

	}


	private void setListener() {
		tvSave.setOnClickListener(this);
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		// The phone format is checked before the view is identified, so for any view routed here,
		// an invalid number gives only the phone toast.
		if (isMobileNO(etPhoneNumber.getText().toString())) {
			if (v == tvSave) {
				if (TextUtils.isEmpty(etName.getText().toString().trim())){
					UiUtil.showShortToast(this,"请填写姓名");
				}else if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
					UiUtil.showShortToast(this, "请填写联系人电话");
				} else if (TextUtils.isEmpty(tvLocation.getText().toString().trim())) {
					UiUtil.showShortToast(this, "请选择省市区");
				} else if (TextUtils.isEmpty(etDetailAddress.getText().toString().trim())) {
					UiUtil.showShortToast(this, "请填写详细地址");
				} else {
					// type "1" updates the address with its id; any other type creates a new one
					// without an id.
					if ("1".equals(type)) {
						updateMyAddressHttp.request(id, provinceId, cityId, areaId, etDetailAddress.getText().toString(), etName.getText().toString(), etPhoneNumber.getText().toString());
					}else{
						addMyAddressHttp.request(provinceId, cityId, areaId, etDetailAddress.getText().toString(), etName.getText().toString(), etPhoneNumber.getText().toString());
					}
				}
			}
		}else {
			UiUtil.showShortToast(this,"请输入正确的手机号");
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 0 is reported as an added address and code 3 as a modified one; both close the
		// screen.
		if (0 == requestCode) {
			UiUtil.showShortToast(this,"地址添加成功~");
			finish();
		}
		if (3 == requestCode) {
			UiUtil.showShortToast(this,"地址修改成功~");
			finish();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (myAddress!=null) {
			setHeadTitle("编辑地址");
		}else{
			setHeadTitle("添加地址");
		}
		setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}
	/**
	 * The asset is read in 1024-byte chunks, and the whole content is decoded as UTF-8. Any exception
	 * leaves provinces unset.
	 */
	private void initJsonData() {//解析数据
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("phoneMobile.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1){
				sb.write(buf, 0, len);
			}
			is.close();

			mJsonObj = new JSONObject(sb.toString("utf-8"));

			Gson gson=new Gson();
			Type listType = new TypeToken<List<Province>>(){}.getType();
			// getString returns the dataList value as JSON text, which Gson then parses into
			// Province objects using the TypeToken list type.
			provinces=gson.fromJson(mJsonObj.getString("dataList"), listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());

			// The picker gets the static provinceList, not the provinces field of this instance.
			pvOptions.setPicker(provinceList,true);//三级联动效果
			pvOptions.setCyclic(false,false,false);
			// Starts the picker on the first province, its first city and that city's first area.
			pvOptions.setSelectOptions(0, 0, 0);
			rlLocation.setClickable(true);
		}
	};

	public boolean isMobileNO(String mobiles) {
		// 验证一个完整的手机号码：是否11位数，前三位是否正确，例如号段手机号(13/15/17/18等开头)
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[0-9]|17[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
