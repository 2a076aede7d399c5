/*
 * Runs the new-book activation screen, where the user types an activation code and can switch the
 * exam level between 四级 and 六级. As the code is typed, it is reduced to lowercase letters and
 * digits. The activate button sends the code through activeBookHttp, together with a location
 * string when a located fix exists; without a fix, the request goes out only if the user is logged
 * in. A successful request with code 0 sets the user's activation flag for the current level and
 * opens MyBoughtPaperActivity. Tapping book_tv flips the displayed level and sends the other level
 * code through homePageInfoHttp.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.LevelType;
import com.spark.profession.http.ActiveBookHttp;
import com.spark.profession.http.HomePageInfoHttp;
import com.spark.profession.utils.LocationUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 激活
 */
public class ActiveBookActivity extends BaseActivity {
    /**
     * Input for the activation code; the watcher registered in onResume strips everything but
     * lowercase letters and digits as the user types.
     */
    private EditText etCode;
    private TextView tvActiveBook;
    private ActiveBookHttp activeBookHttp;
    /**
     * Used only by the level toggle in onClick; it is built as a field initialiser, with this
     * activity passed for both constructor arguments.
     */
    private HomePageInfoHttp homePageInfoHttp = new HomePageInfoHttp(this,this);
    private RelativeLayout rlLevelType1;
    private ListView levelTypeListView1;
    private TextView tvTypeLevel1;
    private LevelType curentLevelType;
    private TextView book_tv;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_book);

        tvActiveBook = (TextView) findViewById(R.id.tvActiveBook);
        etCode = (EditText) findViewById(R.id.etCode);
        // Shows the current level as 四级 or 六级; its clicks go to this activity's onClick, which
        // toggles the level.
        book_tv= (TextView) findViewById(R.id.book_tv);
        book_tv.setOnClickListener(this);
        activeBookHttp = new ActiveBookHttp(this, this);
        rlLevelType1 = (RelativeLayout) findViewById(R.id.rlLevelType1);
        levelTypeListView1 = (ListView) findViewById(R.id.levelTypeListView1);
        rlLevelType1.setOnClickListener(this);
        // The adapter reads the section list from AppHolder each time it is asked for rows, so it
        // shows whatever init info holds at draw time.
        levelTypeListView1.setAdapter(new LevelTypeListAdapter());

           // A latitude equal to Double.MIN_VALUE is treated like a missing location; here the
           // province, city and district are only joined and logged.
           if(LocationUtil.getInstance().getBdLocation() != null && LocationUtil.getInstance().getBdLocation().getLatitude() != Double.MIN_VALUE) {
               String Province = LocationUtil.getInstance().getBdLocation().getProvince();
               String city= LocationUtil.getInstance().getBdLocation().getCity();
               String dis= LocationUtil.getInstance().getBdLocation().getDistrict();
               String location = Province + city+dis;
                Log.i("json","location = "+location);
           }
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 0 is acted on; every other code gets just the base class handling.
        if (requestCode==0){
            // Level "01" sets fActivation and "02" sets sActivation; any other level sets neither
            // flag but still navigates on.
            if( AppHolder.getInstance().getUser().getLevelType().equals("01")){
                AppHolder.getInstance().getUser().setfActivation(1);
            }else if(AppHolder.getInstance().getUser().getLevelType().equals("02")){
                AppHolder.getInstance().getUser().setsActivation(1);
            }
            Intent intent=new Intent(ActiveBookActivity.this,MyBoughtPaperActivity.class);
            boolean jihuo= SharedPrefsUtil.getValue(this,"jihuo",true);
            if (jihuo){
                SharedPrefsUtil.putValue(this,"jihuo",true);
            }
            // finish removes this screen, so going back from the bought-paper list skips the
            // activation form.
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("新书激活");
        // Levels other than "01" and "02" leave the label text unchanged.
        if( AppHolder.getInstance().getLevelType().equals("01")){
            book_tv.setText("四级");
        }else if(AppHolder.getInstance().getLevelType().equals("02")){
            book_tv.setText("六级");
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // The label text decides the direction: 四级 switches to "02" (六级) and 六级 switches to "01"
        // (四级); any other text does nothing.
        if (view == book_tv) {
           if ("四级".equals(book_tv.getText())){
               book_tv.setText("六级");
               homePageInfoHttp.changeTypeLevel("02");

           }else if ("六级".equals(book_tv.getText())){
               homePageInfoHttp.changeTypeLevel("01");
               book_tv.setText("四级");
           }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册绑定监听方法
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Filtering works on the whole field, not only the changed range. Example: typing
                // "AB-12cd" leaves "12cd", because uppercase letters and punctuation are removed.
                String editable = etCode.getText().toString();
                String str = stringFilter(editable.toString());
                // setText fires this watcher again, but the second pass sees text that is already
                // filtered, so it stops there instead of looping.
                if (!editable.equals(str)) {
                    etCode.setText(str);
                    // The cursor moves to the end, because replacing the text would otherwise
                    // reset the selection.
                    etCode.setSelection(str.length());
                    UiUtil.showShortToast(ActiveBookActivity.this, "仅允许输入英文字母和数字哦~");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvActiveBook.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty field sends nothing and only prompts for a code.
                if (etCode != null && etCode.length() > 0) {
                    if (LocationUtil.getInstance().getBdLocation() != null && LocationUtil.getInstance().getBdLocation().getLatitude() != Double.MIN_VALUE) {
                        // This location joins province, district and country, unlike the province,
                        // city and district logged in onCreate.
                        String location = LocationUtil.getInstance().getBdLocation().getProvince() + LocationUtil.getInstance().getBdLocation().getDistrict()+ LocationUtil.getInstance().getBdLocation().getCountry();
                        // An empty location string is sent the same way as the no-location path,
                        // as "".
                        if (TextUtils.isEmpty(location)){
                          activeBookHttp.request(etCode.getText().toString(), "");
                        }else {
                          activeBookHttp.request(etCode.getText().toString(),location);
                        }
                    }else {
                        // A login check is made only when there is no usable location; if it
                        // fails, the method returns before the progress indicator is shown.
                        if (LoginUtil.checkLogin(ActiveBookActivity.this, true)){
                            activeBookHttp.request(etCode.getText().toString(),"");
                        }else {
                            UiUtil.showShortToast(ActiveBookActivity.this, "您需要登录");
                            return;
                        }
                    }
                    // This runs after every branch above that sent a request.
                    showProgressWithText(true, "正在激活");
                } else {
                    UiUtil.showShortToast(ActiveBookActivity.this, "请输入激活码");
                }
            }
        });
    }
    /**
     * The removal is applied to the whole string before trim, so spaces are already gone and trim
     * changes nothing further; an empty input returns "".
     */
    public String stringFilter(String str)throws PatternSyntaxException {
        // 只保留小写字母和数字
        String regEx = "[^a-z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    class LevelTypeListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Zero rows are reported while the init info or its section list is null, so getView
            // never runs against a missing list.
            if (AppHolder.getInstance().getInitInfo() != null && AppHolder.getInstance().getInitInfo().getSectionList() != null) {
                return AppHolder.getInstance().getInitInfo().getSectionList().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ActiveBookActivity.this).inflate(R.layout.type_level_item1, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position indexes straight into the same list that getCount sized.
            LevelType ste = AppHolder.getInstance().getInitInfo().getSectionList().get(position);
            // Values "01" and "02" get fixed labels; any other value falls back to the entry's own
            // name.
            if (ste.getValue().equals("01")){
                holder.name.setText("四级");
            }else if (ste.getValue().equals("02")){
                holder.name.setText("六级");
            }else{
               holder.name.setText(ste.getName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
        }
    }

}
