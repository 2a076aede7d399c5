/*
 * Runs the refund application screen for one order. It loads the refund reasons, lets the user
 * choose between refund with return and refund only, pick a reason from an overlay list, attach up
 * to three images and submit. Views are bound in onCreate, and every click goes through onClick,
 * which branches out to the dialogs, the reason overlay and the submit step. The three image slots
 * share state: imgPaths holds the paths in slot order, bitmap1 to bitmap3 hold the decoded images,
 * and totalSize holds the number of picks still allowed. The add and delete paths update these
 * together with the slot visibility. Network replies arrive in onRequestSuccess, keyed by request
 * code.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BackMoneyReason;
import com.spark.profession.http.ApplyRefundHttp;
import com.spark.profession.http.ReasonListHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.ImageTools;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;
import com.wq.photo.MediaChoseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyBackMoneyActivity extends BaseActivity {

    @InjectView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.ivKefu)
    ImageView ivKefu;
    @InjectView(R.id.header)
    RelativeLayout header;
    @InjectView(R.id.tvBackMoneyAndProduct)
    TextView tvBackMoneyAndProduct;
    @InjectView(R.id.tvBackMoneyOnly)
    TextView tvBackMoneyOnly;
    @InjectView(R.id.rlApply)
    RelativeLayout rlApply;
    @InjectView(R.id.tvBackMoneyReason)
    TextView tvBackMoneyReason;
    @InjectView(R.id.rlReason)
    RelativeLayout rlReason;
    @InjectView(R.id.tvNoReceive)
    TextView tvNoReceive;
    @InjectView(R.id.tvReceive)
    TextView tvReceive;
    @InjectView(R.id.rlProductState)
    RelativeLayout rlProductState;
    @InjectView(R.id.tvMoney)
    TextView tvMoney;
    @InjectView(R.id.rlMoney)
    RelativeLayout rlMoney;
    @InjectView(R.id.llPivture)
    LinearLayout llPivture;
    @InjectView(R.id.tvExplain)
    EditText tvExplain;
    @InjectView(R.id.rlExplain)
    RelativeLayout rlExplain;
    @InjectView(R.id.tvPublish)
    TextView tvPublish;
    @InjectView(R.id.iv5)
    ImageView iv5;
    @InjectView(R.id.ivdelete1)
    ImageView ivdelete1;
    @InjectView(R.id.rliv1)
    RelativeLayout rliv1;
    @InjectView(R.id.iv2)
    ImageView iv2;
    @InjectView(R.id.ivdelete2)
    ImageView ivdelete2;
    @InjectView(R.id.rliv2)
    RelativeLayout rliv2;
    @InjectView(R.id.iv3)
    ImageView iv3;
    @InjectView(R.id.ivdelete3)
    ImageView ivdelete3;
    @InjectView(R.id.rliv3)
    RelativeLayout rliv3;
    @InjectView(R.id.llMenu)
    RelativeLayout llMenu;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.ivPivture)
    ImageView ivPivture;
    @InjectView(R.id.cbBackMoneyAndProduct)
    CheckBox cbBackMoneyAndProduct;
    @InjectView(R.id.cbBackMoneyOnly)
    CheckBox cbBackMoneyOnly;
    @InjectView(R.id.cbNoReceive)
    CheckBox cbNoReceive;
    @InjectView(R.id.cbReceive)
    CheckBox cbReceive;
    @InjectView(R.id.llLeftContent)
    LinearLayout llLeftContent;

    /**
     * Decoded images of slots one to three, shown in iv5, iv2 and iv3 in that order. The submit
     * step compresses them again before upload.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    /**
     * Id of the chosen reason. Only a tap in the reason list sets it, so it stays null until then.
     */
    private String resonId;
    /**
     * Reason list from the server. It is null until request code 1 succeeds, and the adapter shows
     * no rows while it is null.
     */
    private List<BackMoneyReason> reasons;
    ReasonAdapter adapter;
    /**
     * Paths of the attached images in slot order, with index 0 belonging to slot one. A gallery
     * result can replace this list with the one it returns.
     */
    private List<String> imgPaths = new ArrayList<String>();
    /**
     * Order id passed in by the starting intent under "podId" and sent with the refund request.
     */
    private String podId;
    private double money;
    private ApplyRefundHttp applyRefundHttp;
    /**
     * Mode passed in by the starting intent: 1 opens in refund-with-return mode and 2 in
     * refund-only mode. Any other value leaves the layout's defaults in place.
     */
    private int state;//状态
    /**
     * Counter appended to the capture file name, and each read-and-increment gives a new suffix.
     * The name built at construction ends in 0, and the next one, built on a tap, ends in 1.
     */
    int flag = 0;
    /**
     * Directory on external storage where camera captures are written. onActivityResult rebuilds
     * the file path from this and tempPicName.
     */
    private  String tempPicPath = Environment.getExternalStorageDirectory() + "/temp/";
    /**
     * The file of the next capture. It gets a new name ("ems.jpg" + flag) each time a picture is
     * asked for, so that each capture keeps its own file.
     */
    private  String tempPicName ="ems.jpg" + flag++;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public static final int CAMERACODE = 101;
    public static final int REQUEST_IMAGE = 112;
    /**
     * Number of images the gallery may still return, passed to it as the maximum pick count. It
     * starts at 3, becomes 2 after a first single image and 1 after a second, and deleting the
     * last image sets it back to 3.
     */
    private int totalSize = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_back_money);
        ButterKnife.inject(this);
        podId = getIntent().getStringExtra("podId");
        money = getIntent().getDoubleExtra("money",0.0);
        // The amount is appended in Double's string form, so 12.5 shows as ¥12.5 and 12 shows as
        // ¥12.0.
        tvMoney.setText("¥"+money);
        // The reply to this request comes back through onRequestSuccess with code 1, which fills
        // reasons and refreshes the adapter.
        reasonListHttp = new ReasonListHttp(this, this);
        reasonListHttp.request();
        applyRefundHttp = new ApplyRefundHttp(this, this);
        adapter = new ReasonAdapter();
        listview.setAdapter(adapter);

        //state==1: 退款退货; state==2: 仅退款
        state = getIntent().getIntExtra("state",-1);
        // Return mode shows the reason, explanation and amount rows and hides the goods-received
        // row. Refund-only mode does the reverse for the reason and amount rows. The click
        // handlers for the two mode labels repeat these visibility settings, so a change here
        // needs the same change there.
        if (state == 1){
            cbBackMoneyAndProduct.setChecked(true);
            cbBackMoneyOnly.setChecked(false);
            rlReason.setVisibility(View.VISIBLE);
            rlExplain.setVisibility(View.VISIBLE);
            rlMoney.setVisibility(View.VISIBLE);
            rlProductState.setVisibility(View.GONE);
          }else if (state==2){
            cbBackMoneyAndProduct.setChecked(false);
            cbBackMoneyOnly.setChecked(true);
            rlReason.setVisibility(View.GONE);
            rlExplain.setVisibility(View.VISIBLE);
            rlMoney.setVisibility(View.GONE);
            rlProductState.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    /**
     * Registers the activity as the click listener of every tappable view, so all taps land in
     * onClick. Only the reason list gets its own item listener.
     */
    private void setListener() {
        rlApply.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes reasons directly, because the adapter draws one row for each
                // element of that same list.
                tvBackMoneyReason.setText(reasons.get(position).getName());
                resonId = reasons.get(position).getId();
                // Closing the overlay after a choice returns the user to the form, with the chosen
                // reason shown in the reason row.
                hiedeMenu();
            }
        });
        llLeftContent.setOnClickListener(this);
        tvBackMoneyAndProduct.setOnClickListener(this);
        tvBackMoneyOnly.setOnClickListener(this);
        rlReason.setOnClickListener(this);
        llPivture.setOnClickListener(this);
        rliv1.setOnClickListener(this);
        rliv2.setOnClickListener(this);
        rliv3.setOnClickListener(this);
        ivLeftIcon.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        tvNoReceive.setOnClickListener(this);
        tvReceive.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        tvExplain.setOnClickListener(this);
        llMenu.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        ivdelete1.setOnClickListener(this);
        ivdelete2.setOnClickListener(this);
        ivdelete3.setOnClickListener(this);
    }


    /**
     * Handles the two replies this screen waits for: code 1 delivers the reason list and code 3
     * confirms the refund request.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if(requestCode == 1){
            //退款原因
            reasons = reasonListHttp.getReasons();
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 3){
            //申请退款
            showProgress(false);
            // Opens the refund detail for the same order with status refund_audit, then finishes
            // this screen so the back key does not return to the submitted form.
            Intent intent = new Intent(this, BackMoneyDetailActivity.class);
            intent.putExtra("status","refund_audit");
            intent.putExtra("podId",podId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Each branch below compares the tapped view by identity. The checks are independent ifs,
        // not else-ifs, so each tap runs every block whose view matches.
        VdsAgent.onClick(this, view);
        //点击查看大图
        if(view == iv5 || view == iv2 || view == iv3){
        try {
            if (imgPaths!=null && imgPaths.size()>0) {
                Intent intent = new Intent(this, PhotoCheckActivity.class);
                if (view == iv5) {
                    intent.putExtra("position", 0);
                }
                if (view == iv2) {
                    intent.putExtra("position", 1);
                }
                if (view == iv3) {
                    intent.putExtra("position", 2);
                }
                // The cast holds because imgPaths is created as an ArrayList and is only ever
                // replaced by the ArrayList the gallery result returns.
                intent.putExtra("list", (ArrayList<String>) imgPaths);
                intent.putExtra("from", 9999);
                startActivity(intent);
            } else {
                UiUtil.showShortToast(this, "请重试");
            }
        }catch (Exception e){
            UiUtil.showShortToast(this,"请重试");
        }
        }

        if (view == llMenu){
            hiedeMenu();
        }

        // If the return box is already checked, a tap on the return label only reasserts both
        // boxes. Otherwise it switches the form to return mode the same way onCreate does for
        // state 1.
        if (view == tvBackMoneyAndProduct){
            if (cbBackMoneyAndProduct.isChecked()){
                cbBackMoneyAndProduct.setChecked(true);
                cbBackMoneyOnly.setChecked(false);
            }else{
                cbBackMoneyAndProduct.setChecked(true);
                cbBackMoneyOnly.setChecked(false);
                rlReason.setVisibility(View.VISIBLE);
                rlExplain.setVisibility(View.VISIBLE);
                rlMoney.setVisibility(View.VISIBLE);
                rlProductState.setVisibility(View.GONE);
            }
        }

        if (view == tvExplain){
            hiedeMenu();
        }

        //返回键
        if (view == llLeftContent){
            finish();
        }

        // For a logged-in user, the user id becomes the Udesk SDK token, set both as the identity
        // and in the info map, before the chat opens. Otherwise the login screen opens.
        if (view == ivKefu){
            
            if (LoginUtil.checkLogin()) {
                String  sdktoken = AppHolder.getInstance().getUser().getId();
                Map<String, String> info = new HashMap<>();
                info.put("sdk_token", sdktoken);
                //设置sdktoken
                UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
                //跳转客户页会话页面
                UdeskSDKManager.getInstance().entryChat(this);

            } else {
                LoginUtil.intentToLogin(this);
            }
        }

        // Both branches are the same, so a tap on either goods-received label checks its own box
        // and clears the other, like a radio pair.
        if (view == tvNoReceive){
            if (cbNoReceive.isChecked()){
                cbReceive.setChecked(false);
                cbNoReceive.setChecked(true);
            }else {
                cbReceive.setChecked(false);
                cbNoReceive.setChecked(true);
            }
        }

        if (view == tvReceive){
            if (cbReceive.isChecked()){
                cbReceive.setChecked(true);
                cbNoReceive.setChecked(false);
            }else {
                cbReceive.setChecked(true);
                cbNoReceive.setChecked(false);
            }
        }

        if (view == ivLeftIcon){
            finish();
        }
        //发布
        if (view == tvPublish){
            // A reason is required only in return mode. It counts as missing while the label still
            // shows its placeholder text, which a pick in the reason list replaces.
            if (cbBackMoneyAndProduct.isChecked()&&tvBackMoneyReason.getText().toString().equals("退款原因")){
                UiUtil.showShortToast(this,"请选择退款原因");
            }else{

            //压缩图片
            List<InputStream> cpmImgeList = new ArrayList<InputStream>();
            // Each attached image is compressed again and turned into a stream at quality 90,
            // inserted at its own index, so stream i matches path i. For example, with two paths
            // the loop adds streams only for bitmap1 and bitmap2.
            for (int i = 0; i < imgPaths.size(); i++) {
                if (i == 0) {
                    bitmap1 = ImageTools.compressBitmapByBitmap(bitmap1);
                    InputStream is = ImageTools.Bitmap2InputStream(bitmap1, 90);
                    cpmImgeList.add(0,is);
                }
                if (i == 1) {
                    bitmap2 = ImageTools.compressBitmapByBitmap(bitmap2);
                    InputStream is = ImageTools.Bitmap2InputStream(bitmap2, 90);
                    cpmImgeList.add(1,is);
                }
                if (i == 2) {
                    bitmap3 = ImageTools.compressBitmapByBitmap(bitmap3);
                    InputStream is = ImageTools.Bitmap2InputStream(bitmap3, 90);
                    cpmImgeList.add(2,is);
                }
            }

                int stype ;
                // The server type is 1 for refund with return and 0 for refund only. Refund-only
                // requests also carry isPacket, which is 1 when the goods-received box is checked
                // and 0 otherwise.
                if (cbBackMoneyAndProduct.isChecked()){
                    stype = 1 ;  //退款退货
                }else {
                    stype = 0 ;  //仅退款
                }

                if (stype ==0){
                    int isPacket = 0;
                    if (cbReceive.isChecked()){
                        isPacket = 1 ;  //是否收到包裹或货物
                    }

                    applyRefundHttp.requestOnlyMoney(podId,resonId, tvExplain.getText().toString(),  stype,  isPacket, cpmImgeList);
                    // The progress indicator stays up until onRequestSuccess closes it on code 3.
                    showProgress(true);
                }else {
                    applyRefundHttp.request(podId,resonId, tvExplain.getText().toString(), stype,  cpmImgeList);
                    showProgress(true);
                }


            }
        }

        //仅退款
        if (view == tvBackMoneyOnly){
            // Switches to refund-only mode, hiding the reason and amount rows and showing the
            // goods-received row. The reason overlay is closed in both branches.
            if (cbBackMoneyOnly.isChecked()){
                cbBackMoneyAndProduct.setChecked(false);
                cbBackMoneyOnly.setChecked(true);
                hiedeMenu();
            }else {
                cbBackMoneyAndProduct.setChecked(false);
                cbBackMoneyOnly.setChecked(true);
                rlReason.setVisibility(View.GONE);
                rlExplain.setVisibility(View.VISIBLE);
                rlMoney.setVisibility(View.GONE);
                rlProductState.setVisibility(View.VISIBLE);
                hiedeMenu();
            }
        }
        //退换货原因选择
        if (view == rlReason) {
            // The overlay fades in only when it is hidden, so repeated taps on the reason row do
            // not restart the animation.
            if(llMenu.getVisibility() == View.GONE) {
                    showMenu();
            }
        }
        //选择图片
        if (view == llPivture){
          // A visible third slot means three images are already attached, so no more are offered.
          if (rliv3.getVisibility()==View.VISIBLE){
            UiUtil.showShortToast(this,"最多3张图片哦~");
          }else{
           // A fresh file name is taken before the picker opens. The camera writes to this name
           // and onActivityResult reads the same name back, so it must not change between the two.
           tempPicName = "ems.jpg" + flag++;
           showSelectPic(CAMERACODE,REQUEST_IMAGE, tempPicPath ,tempPicName,totalSize);
          }
        }
        //删除第一张图
        if (view == rliv1 || view== ivdelete1) {
            AnimationUtils.TranslateAnimation1(ivdelete1,30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                @Override
                public void onDialogConfirmClick() {
                    if(rliv3.getVisibility()==View.VISIBLE){
                        rliv3.setVisibility(View.GONE);
                        iv5.setImageBitmap(bitmap2);
                        iv2.setImageBitmap(bitmap3);
                        bitmap1 = bitmap2 ;
                        bitmap2 = bitmap3 ;
                        imgPaths.remove(0);
                        totalSize = 1;
                        dismiss();
                    }else if(rliv2.getVisibility()==View.VISIBLE){
                        rliv2.setVisibility(View.GONE);
                        iv5.setImageBitmap(bitmap2);
                        bitmap1 = bitmap2 ;
                        imgPaths.remove(0);
                        totalSize = 2;
                        dismiss();
                    }
                    else {
                    if(rliv2.getVisibility()==View.GONE) {
                        rliv1.setVisibility(View.GONE);
                        bitmap1 = null ;
                        imgPaths.remove(0);
                        totalSize= 3;}
                    dismiss();
                 }
                }

                @Override
                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");
            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }
        //删除第二张图
        if (view == rliv2 || view== ivdelete2) {
            AnimationUtils.TranslateAnimation1(ivdelete2,30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                @Override
                public void onDialogConfirmClick() {
                    if(rliv3.getVisibility()==View.VISIBLE){
                        rliv3.setVisibility(View.GONE);
                        iv2.setImageBitmap(bitmap3);
                        bitmap2 = bitmap3 ;
                        imgPaths.remove(1);
                        totalSize = 1;
                        dismiss();
                    }
                    else{
                        rliv2.setVisibility(View.GONE);
                        bitmap2 = null ;
                        imgPaths.remove(1);
                        totalSize = 2;
                        dismiss();
                    }
                }

                @Override
                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");
            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }
        //删除第三张图
        if (view == rliv3 || view== ivdelete3) {
            AnimationUtils.TranslateAnimation1(ivdelete3,30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                @Override
                public void onDialogConfirmClick() {
                    rliv3.setVisibility(View.GONE);
                    bitmap3 = null;
                    imgPaths.remove(2);
                    totalSize= 1;
                    dismiss();
                }

                @Override
                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");
            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }

    }

    /**
     * Asks where the next image comes from. The confirm button opens the gallery picker for at
     * most totalsize images, with the result returned under requestImage. The cancel button starts
     * the camera, with the result returned under requestCapture.
     */
    private void showSelectPic(final int requestCapture,final int requestImage,final String path,final String filename,final int totalsize) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
            @Override
            public void onDialogConfirmClick() {
                //去相册
                Intent intent = new Intent(ApplyBackMoneyActivity.this, MediaChoseActivity.class);
                intent.putExtra("chose_mode", 1);
                intent.putExtra("max_chose_count", totalsize);
                ApplyBackMoneyActivity.this.startActivityForResult(intent, requestImage);
                dismiss();

            }

            @Override
            public void onDialogCancelClick() {
                //需要进行拍照操作了
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否插入SD卡
                    // The capture file is created in advance under path and filename and passed as
                    // EXTRA_OUTPUT, so the camera stores the full picture in that file.
                    // onActivityResult then decodes it from the same path.
                    Intent intentcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File imgFile = new File(dir, filename);
                    if(!imgFile.exists()){
                        try {
                            imgFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Uri imageUri = Uri.fromFile(imgFile);
                    intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    ApplyBackMoneyActivity.this.startActivityForResult(intentcamera, requestCapture);
                } else {
                    // Without mounted external storage no capture starts and the user sees a
                    // toast. The dialog closes either way.
                    UiUtil.showLongToast(ApplyBackMoneyActivity.this.getApplicationContext(), "无内存卡");
                }
                dismiss();
            }
        };
        alertDialog.setTitle("提示");
        alertDialog.setConfirm("相册");
        alertDialog.setCancel("拍照");
        alertDialog.setMessage("请选择图片来源");
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera or gallery leaves the paths,
        // bitmaps and slots unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                //拍照
                case CAMERACODE:
                    // A capture fills the first free slot, chosen by how many paths are attached.
                    // The file is decoded with the arguments 500 and 600, compressed, rotated by
                    // the angle read from the file and then shown.
                    if (imgPaths.size() == 0) {
                        String path = tempPicPath + tempPicName ;
                        imgPaths.add(path);
                        rliv1.setVisibility(View.VISIBLE);
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap1 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            //压缩
                            bitmap1 = ImageTools.compressImage(bitmap1);
                            //旋转
                            bitmap1 = ImageTools.rotaingImageView(degree, bitmap1);
                            iv5.setImageBitmap(bitmap1);
                            totalSize =2;
                            // This break leaves the switch right after a successful add. Without
                            // it, the list, now one entry longer, would also match the next size
                            // check and add the same capture to the following slot.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a decode failure the path is dropped and the slot hidden. The
                            // list returns to its previous size, so none of the later size checks
                            // match.
                            imgPaths.remove(0);
                            rliv1.setVisibility(View.GONE);
                            bitmap1 = null;
                        }
                    }
                    // This check is reached when the list held one path.
                    if (imgPaths.size() == 1) {
                        String path = tempPicPath + tempPicName ;
                        imgPaths.add(path);
                        rliv2.setVisibility(View.VISIBLE);
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap2 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            //压缩
                            bitmap2 = ImageTools.compressImage(bitmap2);
                            //旋转
                            bitmap2 = ImageTools.rotaingImageView(degree, bitmap2);
                            iv2.setImageBitmap(bitmap2);
                            totalSize =1;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            imgPaths.remove(1);
                            rliv2.setVisibility(View.GONE);
                            bitmap2 = null;
                        }
                    }
                    if (imgPaths.size() == 2) {
                        String path = tempPicPath + tempPicName ;
                        imgPaths.add(path);
                        rliv3.setVisibility(View.VISIBLE);
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap3 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            //压缩
                            bitmap3 = ImageTools.compressImage(bitmap3);
                            //旋转
                            bitmap3 = ImageTools.rotaingImageView(degree, bitmap3);
                            iv3.setImageBitmap(bitmap3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imgPaths.remove(2);
                            rliv3.setVisibility(View.GONE);
                            bitmap3 = null;
                        }
                    }
                    break;

                //相册
                case REQUEST_IMAGE:
                    // The picker returns its paths in the "data" extra. Without result data, only
                    // an error toast is shown.
                    if (data ==null) {
                        Toast toast = Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    } else {
                        ArrayList<String> list = data.getStringArrayListExtra("data");
                        if (imgPaths.size() == 0) {
                            // With no images attached yet, the returned list itself becomes
                            // imgPaths, and its one to three entries fill the slots starting from
                            // the first. Gallery images are decoded and compressed but not
                            // rotated.
                            imgPaths = list;
                            if (list.size() == 1) {
                                rliv1.setVisibility(View.VISIBLE);
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                //压缩
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv5.setImageBitmap(bitmap1);
                                totalSize =2;
                                Log.i("imgList", "一张图.....");
                            } else if (list.size() == 2) {
                                Log.i("imgList", "两张图.....");
                                rliv1.setVisibility(View.VISIBLE);
                                rliv2.setVisibility(View.VISIBLE);
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                //压缩
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv5.setImageBitmap(bitmap1);

                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                //压缩
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                totalSize =1;
                                iv2.setImageBitmap(bitmap2);
                            } else if (list.size() == 3) {
                                Log.i("imgList", "3张图.....");
                                rliv1.setVisibility(View.VISIBLE);
                                rliv2.setVisibility(View.VISIBLE);
                                rliv3.setVisibility(View.VISIBLE);
                               
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                //压缩
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv5.setImageBitmap(bitmap1);

                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                //压缩
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv2.setImageBitmap(bitmap2);

                                bitmap3 = ImageTools.readBitmapAutoSize(list.get(2), 500, 600);
                                //压缩
                                bitmap3 = ImageTools.compressImage(bitmap3);
                                iv3.setImageBitmap(bitmap3);

                            }
                        } else if (imgPaths.size() == 1) {
                            // With one image attached, the new paths are appended: list.get(0)
                            // goes to slot two and, for a second pick, list.get(1) goes to slot
                            // three.
                            imgPaths.addAll(data.getStringArrayListExtra("data"));
                            if (list.size() == 1) {
                                rliv2.setVisibility(View.VISIBLE);
                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                //压缩
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv2.setImageBitmap(bitmap2);
                                totalSize =1;
                                Log.i("imgList", "一张图.....");

                            } else if (list.size() == 2){
                                rliv2.setVisibility(View.VISIBLE);
                                rliv3.setVisibility(View.VISIBLE);
                                bitmap3 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                //压缩
                                bitmap3 = ImageTools.compressImage(bitmap3);

                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                //压缩
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv3.setImageBitmap(bitmap3);
                                iv2.setImageBitmap(bitmap2);
                                Log.i("imgList", "两张图.....");
                            }
                        } else if (imgPaths.size() == 2) {
                            // With two images attached only one more fits, so the first returned
                            // path goes to slot three.
                            imgPaths.addAll(data.getStringArrayListExtra("data"));
                            rliv3.setVisibility(View.VISIBLE);
                            bitmap3 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                            //压缩
                            bitmap3 = ImageTools.compressImage(bitmap3);
                            iv3.setImageBitmap(bitmap3);
                        }
                    }
                    break;
            }
        }
    }

    private void showMenu() {
        // Fades the reason overlay in and makes it visible. hiedeMenu fades it out and sets it
        // gone, which is the state rlReason checks before showing it again.
        AnimationUtils.AlphaAnimation(llMenu, 0f, 1f, 300);
        llMenu.setVisibility(View.VISIBLE);
    }

    private void hiedeMenu() {
        AnimationUtils.AlphaAnimation(llMenu, 1f, 0f, 100);
        llMenu.setVisibility(View.GONE);
    }


        /**
         * Reason request created in onCreate and read again in onRequestSuccess for its parsed
         * list.
         */
        private ReasonListHttp reasonListHttp;


    /**
     * Feeds the reason overlay list from reasons. getCount returns 0 while the list is null, so
     * the overlay can be opened before the reply arrives.
     */
    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasons == null ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object is returned; the item listener reads reasons by position instead.
            return null;

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BookTypeViewHolder holder;

            // Recycled rows keep their holder in the view tag, so only new rows are inflated and
            // searched for their text view.
            if (view == null) {
                holder = new BookTypeViewHolder();
                view = View.inflate(ApplyBackMoneyActivity.this, R.layout.item_reson_backmoney, null);
                holder.textview = (TextView) view.findViewById(R.id.tvReason);
                view.setTag(holder);
            }else{
                holder= (BookTypeViewHolder) view.getTag();
            }
            holder.textview.setText(reasons.get(i).getName());
            return view;
        }

        class BookTypeViewHolder{
            TextView textview;
        }

    }

}
