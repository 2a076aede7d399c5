/*
 * Loads a province, city and area hierarchy from a bundled JSON asset and lets the user pick from
 * it in a three-level options picker, showing the chosen names in tvOptions. onCreate parses the
 * asset on the main thread. A background thread then copies the result into the static
 * provinceList, keeping any list an earlier instance already stored, and posts to the handler. The
 * handler fills the picker and only then makes tvOptions clickable. The selection listener reads
 * provinceList by the three indices the picker returns.
 */
package com.spark.profession.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.entity.Area;
import com.spark.profession.entity.City;
import com.spark.profession.entity.Province;
import com.spark.profession.widget.WheelView.view.OptionsPickerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TextActivity2 extends Activity {

    private TextView tvOptions, tvTime;

    OptionsPickerView pvOptions;

    /**
     * Static, so it outlives this activity; later instances keep the first stored list instead of
     * their own parse.
     */
    static ArrayList<Province> provinceList;
    private JSONObject mJsonObj;
    /**
     * Stays null if reading or parsing the asset throws, since initJsonData catches the exception.
     */
    private List<Province> provinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvOptions = (TextView) findViewById(R.id.tvOptions);

        initJsonData();
        pvOptions = new OptionsPickerView<Province>(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                if (provinceList != null) {
                    // The handler ignores the message contents and only reacts to its arrival on
                    // the main thread.
                    handler.sendEmptyMessage(291);
                } else {
                    provinceList = (ArrayList) provinces;
                    handler.sendEmptyMessage(291);
                }
            }
        }).start();
        pvOptions.setTitle("选择城市");

//监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (provinceList.get(options1).getCaList() != null && provinceList.get(options1).getCaList().size() != 0) {
                    String tx = provinceList.get(options1).getNAME()
                            + provinceList.get(options1).getCaList().get(option2).getNAME()
                            + provinceList.get(options1).getCaList().get(option2).getAreaList().get(options3).getNAME();
                    Log.d("cccccccccxx", provinceList.get(options1).getCODE());
                    Log.d("cccccccccxx", "city" + provinceList.get(options1).getCODE());
                    Log.d("cccccccccxx", provinceList.get(options1).getCaList().get(option2).getCODE());
                    Log.d("cccccccccxx", "area" + provinceList.get(options1).getCaList().get(option2).getAreaList().get(options3).getCODE());
                    tvOptions.setText(tx);
                } else {
                    //省
                    String tx = provinceList.get(options1).getNAME();
                    Log.d("cccccccccxx", provinceList.get(options1).getCODE());
                    tvOptions.setText(tx);
                }
            }
        });

//弹出选择器
        tvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pvOptions.show();
            }
        });
        // Kept disabled until the handler has filled the picker, so the picker can't be shown
        // empty.
        tvOptions.setClickable(false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(System.currentTimeMillis());
            // Runs on the main thread, where the view may be touched. The initial selection is the
            // first province, city and area.
            pvOptions.setPicker(provinceList, true);
            pvOptions.setCyclic(false, false, false);
            pvOptions.setSelectOptions(0, 0, 0);
            tvOptions.setClickable(true);
        }
    };

    /**
     * Formats to minute precision on a 24-hour clock, using the default locale and time zone.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    private void initJsonData() {//解析数据
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getAssets().open("phoneMobile.json");
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            // Copies the stream in 1024-byte chunks and decodes only the whole buffer as UTF-8, so
            // a multi-byte character split across two chunks still decodes correctly.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            sb.append(new String(bos.toByteArray(), "utf-8"));
            mJsonObj = new JSONObject(sb.toString());
            Gson gson = new Gson();
            TypeToken<List<Province>> typeToken = new TypeToken<List<Province>>(){};
            // Expects a "dataList" member whose string value is the JSON array of provinces.
            provinces = gson.fromJson(mJsonObj.getString("dataList"), typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
