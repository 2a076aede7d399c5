/*
 * Lets the user change the avatar and open the nickname editor. Tapping the header row fades in a
 * menu that offers the gallery or the camera. Each choice starts an activity for a result, and
 * onActivityResult sends the picked or captured image to a 1:1 crop activity. The cropped 150x150
 * bitmap is shown, compressed and uploaded through UpdateUserIconHttp. When the upload reports
 * request code 0, the new icon URL is stored on the user held by AppHolder. imgFile is shared
 * between onClick and onActivityResult, so the camera branch must set it before the capture result
 * arrives.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.UpdateUserIconHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.ImageTools;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.IOException;

public class PersonalSettingActivity extends BaseActivity {

    @InjectView(R.id.rlNickName)
    RelativeLayout rlNickName;

    private RelativeLayout rlHeader, rlmenu;
    private TextView tvToGallery, tvCamera;
    private ImageView ivHeader;
    /**
     * Folder on external storage that the camera writes its full photo into; onClick creates it
     * when it is missing.
     */
    private String tempPicPath = Environment.getExternalStorageDirectory() + "/temp/";
    private String tempPicName = "head_temp.jpg";
    /**
     * Set by the camera branch of onClick and read again for the 108 result to build the crop
     * input.
     */
    private File imgFile;

    @InjectView(R.id.tvNickName)
    TextView tvNickName;


    private UpdateUserIconHttp updateUserIconHttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ButterKnife.inject(this);
        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
        rlmenu = (RelativeLayout) findViewById(R.id.rlmenu);
        tvToGallery = (TextView) findViewById(R.id.tvToGallery);
        tvCamera = (TextView) findViewById(R.id.tvCamera);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        updateUserIconHttp = new UpdateUserIconHttp(this, this);
        // The saved icon URL is loaded only when it is non-empty; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getIcon())) {
            Picasso.with(this).load(AppHolder.getInstance().getUser().getIcon()).placeholder(R.drawable.touxiang).into(ivHeader);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("个人隐私设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set and the nickname is refreshed on each resume, so a name changed in
        // ChangeNickNameActivity shows on return; an empty name falls back to the placeholder
        // text.
        rlHeader.setOnClickListener(this);
        rlmenu.setOnClickListener(this);
        tvToGallery.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getNickName())) {
            tvNickName.setText(AppHolder.getInstance().getUser().getNickName());
        } else {
            tvNickName.setText("昵称");
        }

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 0 marks the icon upload, so the cached user's icon changes only after the
        // upload succeeds, not when the crop finishes.
        if (requestCode == 0) {
            UiUtil.showLongToast(PersonalSettingActivity.this, "头像上传成功");
            AppHolder.getInstance().getUser().setIcon(updateUserIconHttp.getHeadUrl());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The checks are independent ifs, not else-if; the two menu choices also hide the menu
        // before leaving.
        if (v == rlHeader) {
            showMenu();
        }
        if (v == rlmenu) {
            hideMenu();
        }
        if (v == rlNickName) {
            Intent intent = new Intent(this, ChangeNickNameActivity.class);
            startActivity(intent);
        }
        if (v == tvToGallery) {
            hideMenu();
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Result code 107 routes the picked image to the gallery crop step in
            // onActivityResult.
            startActivityForResult(i, 107);
        }
        if (v == tvCamera) {
            hideMenu();
            String state = Environment.getExternalStorageState();
            // The camera path needs mounted external storage because the photo is written under
            // tempPicPath; otherwise only a toast is shown.
            if (state.equals(Environment.MEDIA_MOUNTED)) {        //判断是否有内存卡
                Intent intentcamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = new File(tempPicPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                imgFile = new File(dir, tempPicName);
                if (!imgFile.exists()) {
                    try {
                        // A failure here is only logged; the capture intent is still started with
                        // the file's Uri.
                        imgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Uri imageUri = Uri.fromFile(imgFile);
                // EXTRA_OUTPUT makes the camera save into imgFile, which is why the 108 branch
                // reads the file rather than the returned data.
                intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentcamera, 108);
            } else {
                UiUtil.showLongToast(getApplicationContext(), "无内存卡");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results from the picker, camera or crop
        // are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // Gallery pick: the chosen Uri goes to the crop activity, and return-data true
                // makes the crop hand the bitmap back in the data extra, which is read under code
                // 273.
                case 107:                                 //相册读取到的头像剪裁
                    try {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.android.camera.action.CROP");
                            intent.setDataAndType(selectedImage, "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 1);         //输出是X方向的比例
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 150);       //输出X方向的像素
                            intent.putExtra("outputY", 150);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 273);
                        }
                        // The break in both the try and the catch ends the switch, so a gallery
                        // result never falls through into the camera case.
                        break;
                    } catch (Exception e) {
                        //出错时放弃剪裁
                        e.printStackTrace();
                        break;
                    }
                case 108:                             //照相获取的头像剪裁
                    try {
                        // The camera case ignores the returned intent and crops imgFile instead,
                        // answering under code 200.
                        Uri mUri = Uri.fromFile(imgFile);
                        if (mUri != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.android.camera.action.CROP");
                            intent.setDataAndType(mUri, "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 1);         //输出是X方向的比例
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 150);       //输出X方向的像素
                            intent.putExtra("outputY", 150);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 200);
                        }
                        break;
                    } catch (Exception e) {
                        //出错时放弃剪裁
                        e.printStackTrace();
                        break;
                    }
                case 200:                //相机剪切后返回
                    // Crop result: the bitmap is shown at once, then compressed, turned into a
                    // stream at quality 100 and uploaded while a progress message is shown.
                    Bitmap bmap = data.getParcelableExtra("data");
                    ivHeader.setImageBitmap(bmap);
                    bmap = ImageTools.compressImage(bmap);
                    updateUserIconHttp.requestUpdateUserIcon(ImageTools.Bitmap2InputStream(bmap, 100));
                    showProgressWithText(true, "正在上传头像……");
                    break;
                case 273:          //相册剪切后返回
                    // Same upload steps as code 200, for the gallery crop.
                    Bitmap bmp = data.getParcelableExtra("data");
                    ivHeader.setImageBitmap(bmp);
                    bmp = ImageTools.compressImage(bmp);
                    updateUserIconHttp.requestUpdateUserIcon(ImageTools.Bitmap2InputStream(bmp, 100));
                    showProgressWithText(true, "正在上传头像……");
                    break;
            }

        }
    }

    /**
     * 显示 拍照or相册
     */
    private void showMenu() {
        // Fades the menu in over 300 ms while making it visible; hideMenu fades it out over 100 ms
        // and sets it gone at once.
        AnimationUtils.AlphaAnimation(rlmenu, 0, 1.0f, 300);
        rlmenu.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏 拍照or相册
     */
    private void hideMenu() {
        AnimationUtils.AlphaAnimation(rlmenu, 1.0f, 0, 100);
        rlmenu.setVisibility(View.GONE);
    }


}
