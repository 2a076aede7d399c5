/*
 * Lets the user rate a completed order on three star bars, write a comment and attach up to three
 * pictures, then submits everything through PoEvaluateHttp. Pictures come from a picker activity
 * or the system camera via showSelectPic. onActivityResult decodes them into bitmap1..bitmap3 and
 * reveals the slots rliv1..rliv3, which are kept as a leading run: the first slot, the first two,
 * or all three. imgPaths, the bitmaps, slot visibility and totalSize are updated together by every
 * add and delete path. Publishing turns the bitmaps into streams in imgPaths order, and
 * onRequestSuccess with code 0 closes the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.PoEvaluateHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.ImageTools;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;
import com.wq.photo.MediaChoseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单评价页
 */
public class CommentOrderCompletedActivity extends BaseActivity {
    /**
     * The generated injector assigns these fields directly, so they must stay non-private, and
     * they are null until ButterKnife.inject runs in onCreate. rliv1..rliv3 are the three picture
     * slots, iv1..iv3 show their images and ivdelete1..ivdelete3 are their delete markers.
     */
    @InjectView(R.id.publishBtn)
    Button publishBtn;
    @InjectView(R.id.etComment)
    EditText etComment;
    @InjectView(R.id.rbAttitude)
    RatingBar rbAttitude;
    @InjectView(R.id.rbSpeed)
    RatingBar rbSpeed;
    @InjectView(R.id.rbContent)
    RatingBar rbContent;
    @InjectView(R.id.iv1)
    ImageView iv1;
    @InjectView(R.id.iv2)
    ImageView iv2;
    @InjectView(R.id.iv3)
    ImageView iv3;
    @InjectView(R.id.rliv1)
    RelativeLayout rliv1;
    @InjectView(R.id.rliv2)
    RelativeLayout rliv2;
    @InjectView(R.id.rliv3)
    RelativeLayout rliv3;
    @InjectView(R.id.ivdelete1)
    ImageView ivdelete1;
    @InjectView(R.id.ivdelete2)
    ImageView ivdelete2;
    @InjectView(R.id.ivdelete3)
    ImageView ivdelete3;
    @InjectView(R.id.ivPivture)
    ImageView ivPivture;


    /**
     * Created in onCreate; publishing calls its request method only once all three ratings are
     * set.
     */
    private PoEvaluateHttp poEvaluateHttp;
    /**
     * Both ids are read from the launching intent in onCreate and passed unchanged to the
     * evaluation request; getStringExtra yields null if the caller left one out.
     */
    private String podId;// 订单id
    private String productId;// 商品id

    /**
     * Request codes for startActivityForResult: REQUEST_IMAGE for the picker activity, CAMERACODE
     * for the system camera. onActivityResult switches on them, so they must differ.
     */
    public static final int REQUEST_IMAGE = 112;
    public static final int CAMERACODE = 101;

    /**
     * Paths of the attached pictures; index i matches bitmap(i+1) and slot rliv(i+1). The list's
     * size, not its contents, decides which slot the next picture fills and how many bitmaps are
     * uploaded. The picker's result may replace this list outright.
     */
    private List<String> imgPaths = new ArrayList<String>();


    /**
     * Decoded, downscaled pictures for the three slots. These bitmaps, not the files, are what
     * gets uploaded.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    int flag = 0;
    /**
     * Directory for camera output on external storage; showSelectPic creates it if it is missing.
     */
    private String tempPicPath = Environment.getExternalStorageDirectory() + "/temp/";
    /**
     * flag is incremented only here, during field initialisation, so the name is "ems.jpg0" for
     * the life of the activity. Every camera shot writes to that same file.
     */
    private String tempPicName = "ems.jpg" + flag++;
    /**
     * How many pictures the picker may still return, passed as max_chose_count: 3 with none
     * attached, 2 after one, 1 after two. The add and delete paths reset it whenever the count
     * changes.
     */
    private int totalSize = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        podId = getIntent().getStringExtra("podId");
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        // setListeners must follow injection because the fields are null until then.
        setContentView(R.layout.activity_order_completed_commentctivity);
        ButterKnife.inject(this);
        poEvaluateHttp = new PoEvaluateHttp(this, this);
        setListeners();
    }

    /**
     * The activity itself is the listener for the publish button, the add-picture view and the
     * three slots; onClick tells them apart by reference.
     */
    private void setListeners() {
        publishBtn.setOnClickListener(this);
        ivPivture.setOnClickListener(this);
        rliv1.setOnClickListener(this);
        rliv2.setOnClickListener(this);
        rliv3.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == publishBtn) {
            // Each rating is truncated to int, so a bar at 0.5 counts as unrated and blocks
            // publishing with a toast. The checks stop at the first unrated bar.
            if ((int) rbAttitude.getRating() == 0) {
                UiUtil.showShortToast(CommentOrderCompletedActivity.this, "请对图书内容进行评分哦~");
                return;
            }
            if ((int) rbSpeed.getRating() == 0) {
                UiUtil.showShortToast(CommentOrderCompletedActivity.this, "请对印刷质量进行评分哦~");
                return;
            }
            if ((int) rbContent.getRating() == 0) {
                UiUtil.showShortToast(CommentOrderCompletedActivity.this, "请对快递速度进行评分哦~");
                return;
            }
            // Builds one stream per attached picture, where index i of imgPaths maps to bitmap
            // i+1. With two pictures, the loop compresses bitmap1 and bitmap2 and yields a list of
            // two. add(index, ...) succeeds because indices are filled in ascending order from 0.
            List<InputStream> cpmImgeList = new ArrayList<>();
            InputStream is;
            for (int i = 0; i < imgPaths.size(); i++) {
                if (i == 0) {
                    bitmap1 = ImageTools.compressBitmapByBitmap(bitmap1);

                    is = ImageTools.Bitmap2InputStream(bitmap1, 100);
                    cpmImgeList.add(0, is);
                }
                if (i == 1) {
                    bitmap2 = ImageTools.compressBitmapByBitmap(bitmap2);

                    is = ImageTools.Bitmap2InputStream(bitmap2, 100);
                    cpmImgeList.add(1,is);
                }
                if (i == 2) {
                    bitmap3 = ImageTools.compressBitmapByBitmap(bitmap3);
                    is = ImageTools.Bitmap2InputStream(bitmap3, 100);
                    cpmImgeList.add(2,is);
                }
            }
            // The ratings are sent as ints in attitude, speed, content order, along with the
            // comment text, which may be empty. An empty stream list means the evaluation has no
            // pictures.
            poEvaluateHttp.request(productId, podId, etComment.getText().toString(), (int) rbAttitude.getRating(), (int) rbSpeed.getRating(), (int) rbContent.getRating(), cpmImgeList);
            // The progress indicator stays up until onRequestSuccess hides it for request code 0.
            showProgress(true);
        }
        if (v == ivPivture) {
            // A visible third slot means three pictures are attached, so adding is refused before
            // the source dialog opens.
            if(rliv3.getVisibility() == View.VISIBLE){
                UiUtil.showShortToast(CommentOrderCompletedActivity.this, "最多3张图片哦~");
                return;
            }
            showSelectPic(CAMERACODE, REQUEST_IMAGE, tempPicPath, tempPicName, totalSize);
        }

        // Tapping a slot animates its delete marker and asks for confirmation. Deleting shifts the
        // remaining pictures toward the front, so the visible slots stay a leading run.
        if (v == rliv1) {
            AnimationUtils.TranslateAnimation1(ivdelete1, 30L);
            CustomAlertDialog alertDialog = new CustomAlertDialog(CommentOrderCompletedActivity.this) {
                @Override
                public void onDialogConfirmClick() {
                    // With three pictures, pictures 2 and 3 move into slots 1 and 2, both bitmaps
                    // and views, and the last slot is hidden. Path 0 is then dropped; two pictures
                    // remain, so the picker may add one more.
                    if (rliv3.getVisibility() == View.VISIBLE) {
                        rliv3.setVisibility(View.GONE);
                        iv1.setImageBitmap(bitmap2);
                        iv2.setImageBitmap(bitmap3);
                        // 后面的图片依次前移
                        bitmap1 = bitmap2;
                        bitmap2 = bitmap3;
                        imgPaths.remove(0);
                        totalSize = 1;
                        dismiss();
                    } else if (rliv2.getVisibility() == View.VISIBLE) {
                        // With two pictures, picture 2 moves into slot 1 and slot 2 is hidden.
                        rliv2.setVisibility(View.GONE);
                        iv1.setImageBitmap(bitmap2);
                        bitmap1 = bitmap2;
                        imgPaths.remove(0);
                        totalSize = 2;
                        dismiss();
                    } else {
                        // Otherwise slot 1 holds the only picture: it is hidden, and all three
                        // places are free again.
                        if (rliv2.getVisibility() == View.GONE) {
                            rliv1.setVisibility(View.GONE);
                            bitmap1 = null;
                            imgPaths.remove(0);
                            totalSize = 3;
                        }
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

        if (v == rliv2) {
            AnimationUtils.TranslateAnimation1(ivdelete2, 30L);
            CustomAlertDialog alertDialog = new CustomAlertDialog(CommentOrderCompletedActivity.this) {
                @Override
                public void onDialogConfirmClick() {
                    // Same shift as for slot 1. With three pictures, picture 3 moves into slot 2
                    // and slot 3 is hidden; otherwise slot 2 was the last slot and is hidden
                    // itself. Path index 1 is removed in both cases.
                    if (rliv3.getVisibility() == View.VISIBLE) {
                        rliv3.setVisibility(View.GONE);
                        iv2.setImageBitmap(bitmap3);
                        bitmap2 = bitmap3;
                        imgPaths.remove(1);
                        totalSize = 1;
                        dismiss();
                    } else {
                        rliv2.setVisibility(View.GONE);
                        bitmap2 = null;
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

        if (v == rliv3) {
            AnimationUtils.TranslateAnimation1(ivdelete3, 30L);
            CustomAlertDialog alertDialog = new CustomAlertDialog(CommentOrderCompletedActivity.this) {
                @Override
                public void onDialogConfirmClick() {
                    // Slot 3 is the last slot, so it is simply hidden and its path at index 2
                    // dropped, leaving two pictures.
                    rliv3.setVisibility(View.GONE);
                    bitmap3 = null;
                    imgPaths.remove(2);
                    totalSize = 1;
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
     * Asks the user where the picture comes from. The confirm button (album) opens the picker,
     * allowing up to totalsize selections. The cancel button (camera) launches the system camera,
     * which writes into path/filename. Both report back to onActivityResult under the given
     * request codes.
     */
    private void showSelectPic(final int requestCapture, final int requestImage, final String path, final String filename, final int totalsize) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(CommentOrderCompletedActivity.this) {
            @Override
            public void onDialogConfirmClick() {
                Intent in = new Intent(CommentOrderCompletedActivity.this, MediaChoseActivity.class);
                in.putExtra("chose_mode", 1);
                // max_chose_count caps the selection at the number of free slots; the chosen paths
                // come back in the "data" extra.
                in.putExtra("max_chose_count", totalsize);
                startActivityForResult(in, requestImage);
                dismiss();
            }

            @Override
            public void onDialogCancelClick() {
                // 如果存储卡已挂载
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The camera's output file lives on external storage, so the camera is
                    // launched only when it is mounted; otherwise a toast is shown.
                    File file = null;
                    // 通过Action_Capture来启动系统自带的相机。
                    Intent intentcamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // 创建一个文件夹
                    file = new File(path);
                    // The directory and an empty file are created up front. If creating the file
                    // fails, the error is only printed and the camera is launched anyway.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 在文件夹下创建文件，指定文件名
                    file = new File(file, filename);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 从文件中创建uri
                    Uri imageUri = Uri.fromFile(file);
                    // EXTRA_OUTPUT makes the camera write the full image to this file. That is why
                    // onActivityResult reads the picture back from tempPicPath + tempPicName.
                    intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    // 启动自带相机，并且等待回执
                    startActivityForResult(intentcamera, requestCapture);

                } else {
                    UiUtil.showLongToast(getApplicationContext(), "无内存卡");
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
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving all picture state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera branch fills the first free slot, chosen by imgPaths.size(). Each
                // branch ends with break, which leaves the switch. Without it, adding a path at
                // size 0 would let the size-1 branch run again for the same photo.
                case CAMERACODE:
                    if (imgPaths.size() == 0) {
                        String path = tempPicPath + tempPicName;
                        imgPaths.add(path);
                        rliv1.setVisibility(View.VISIBLE);
                        // The rotation is read from the file first, so the bitmap can be turned
                        // upright after it is scaled to fit 500 by 600 and compressed.
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap1 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            bitmap1 = ImageTools.compressImage(bitmap1);
                            bitmap1 = ImageTools.rotaingImageView(degree, bitmap1);
                            iv1.setImageBitmap(bitmap1);
                            totalSize = 2;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If decoding fails, the path just added is removed, the slot is
                            // hidden again and the bitmap is cleared, so list, bitmap and slot
                            // stay in step.
                            imgPaths.remove(imgPaths.size() - 1);
                            rliv1.setVisibility(View.GONE);
                            bitmap1 = null;
                            break;
                        }
                    }
                    if (imgPaths.size() == 1) {
                        String path = tempPicPath + tempPicName;
                        imgPaths.add(path);
                        rliv2.setVisibility(View.VISIBLE);
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap2 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            bitmap2 = ImageTools.compressImage(bitmap2);
                            bitmap2 = ImageTools.rotaingImageView(degree, bitmap2);
                            iv2.setImageBitmap(bitmap2);
                            totalSize = 1;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            imgPaths.remove(imgPaths.size() - 1);
                            rliv2.setVisibility(View.GONE);
                            bitmap2 = null;
                            break;
                        }
                    }
                    if (imgPaths.size() == 2) {
                        String path = tempPicPath + tempPicName;
                        imgPaths.add(path);
                        rliv3.setVisibility(View.VISIBLE);
                        int degree = ImageTools.readPictureDegree(path);
                        try {
                            bitmap3 = ImageTools.readBitmapAutoSize(path, 500, 600);
                            bitmap3 = ImageTools.compressImage(bitmap3);
                            bitmap3 = ImageTools.rotaingImageView(degree, bitmap3);
                            iv3.setImageBitmap(bitmap3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imgPaths.remove(imgPaths.size() - 1);
                            rliv3.setVisibility(View.GONE);
                            bitmap3 = null;
                        }
                    }
                    break;
                // Picker result: the returned paths fill the slots after the pictures already
                // attached. A null intent only shows an error toast.
                case REQUEST_IMAGE:
                    if (data == null) {
                        Toast toast = Toast.makeText(CommentOrderCompletedActivity.this.getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    } else{

                        ArrayList<String> list = data.getStringArrayListExtra("data");
                        if (imgPaths.size() == 0) {
                            // With nothing attached, the returned list itself becomes imgPaths, so
                            // later add and remove calls change that list. Picked images are
                            // scaled and compressed but not rotated, unlike camera shots.
                            imgPaths = list;
                            if (list.size() == 1) {
                                rliv1.setVisibility(View.VISIBLE);
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv1.setImageBitmap(bitmap1);
                                totalSize = 2;
                                Log.i("imgList", "一张图.....");
                            } else if (list.size() == 2) {
                                Log.i("imgList", "两张图.....");
                                rliv1.setVisibility(View.VISIBLE);
                                rliv2.setVisibility(View.VISIBLE);
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv1.setImageBitmap(bitmap1);
                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                totalSize = 1;
                                iv2.setImageBitmap(bitmap2);
                            } else if (list.size() == 3) {
                                Log.i("imgList", "3张图.....");
                                rliv1.setVisibility(View.VISIBLE);
                                rliv2.setVisibility(View.VISIBLE);
                                rliv3.setVisibility(View.VISIBLE);
                                bitmap1 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                bitmap1 = ImageTools.compressImage(bitmap1);
                                iv1.setImageBitmap(bitmap1);
                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv2.setImageBitmap(bitmap2);
                                bitmap3 = ImageTools.readBitmapAutoSize(list.get(2), 500, 600);
                                bitmap3 = ImageTools.compressImage(bitmap3);
                                iv3.setImageBitmap(bitmap3);
                            }
                        } else if (imgPaths.size() == 1) {
                            // The extra is read a second time and appended, so list holds the same
                            // new paths and list.get(0) is the first new picture, which goes to
                            // slot 2. Example: one picture attached plus two picked gives three
                            // paths, with the new ones in slots 2 and 3.
                            imgPaths.addAll(data.getStringArrayListExtra("data"));
                            if (list.size() == 1) {
                                rliv2.setVisibility(View.VISIBLE);
                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv2.setImageBitmap(bitmap2);
                                totalSize = 1;
                                Log.i("imgList", "一张图.....");
                            } else if (list.size() == 2) {
                                rliv2.setVisibility(View.VISIBLE);
                                rliv3.setVisibility(View.VISIBLE);
                                bitmap3 = ImageTools.readBitmapAutoSize(list.get(1), 500, 600);
                                bitmap3 = ImageTools.compressImage(bitmap3);
                                bitmap2 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                                bitmap2 = ImageTools.compressImage(bitmap2);
                                iv3.setImageBitmap(bitmap3);
                                iv2.setImageBitmap(bitmap2);
                                Log.i("imgList", "两张图.....");
                            }
                        } else if (imgPaths.size() == 2) {
                            imgPaths.addAll(data.getStringArrayListExtra("data"));
                            rliv3.setVisibility(View.VISIBLE);
                            // With two pictures attached, totalSize is 1, so the first returned
                            // path fills slot 3.
                            bitmap3 = ImageTools.readBitmapAutoSize(list.get(0), 500, 600);
                            bitmap3 = ImageTools.compressImage(bitmap3);
                            iv3.setImageBitmap(bitmap3);
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            UiUtil.showShortToast(this, "评价成功~");
            showProgress(false);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("发表评价");
        setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommentOrderCompletedActivity.this.finish();
            }
        });
    }
}
