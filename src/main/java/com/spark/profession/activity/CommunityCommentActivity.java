/*
 * Collects a text comment, optional emoji images and picked photos, then submits them for the item
 * whose id arrives as the cpId intent extra. Picked photos pass from the picker through
 * onActivityResult into saveAsBitmap, comp and compressImageSize, which write scaled JPEG copies.
 * Their paths go into smllList; GVAdapter shows that list, and the send handler decodes it back
 * into streams for evaluateCPHttp. The emoji grid is built by reflection in createGridView and
 * inserts image spans into etComment, while onResume and onRequestPermissionsResult share
 * isRequireCheck to ask for camera and storage access.
 */
package com.spark.profession.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.http.EvaluateCPHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.ImageTools;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.PermissionsChecker;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.utils.SoftKeyboardUtils;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;
import com.wq.photo.MediaChoseActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a layout-change listener on the root layout so onLayoutChange can spot large
 * height changes. Clicks on every view wired in setListener arrive at the single onClick below.
 */
public class CommunityCommentActivity extends BaseActivity implements View.OnLayoutChangeListener {
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private boolean isRequireCheck; // 是否需要系统权限检测
    /**
     * Both permissions are requested in one call, and onRequestPermissionsResult treats the whole
     * request as failed if any one of them is denied.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Holds the paths of the compressed copies written by saveAsBitmap. The same list object is
     * handed to GVAdapter, so additions in onActivityResult and removals in the adapter's delete
     * dialog both change what the grid shows and what tvSend uploads.
     */
    private ArrayList<String> smllList;

    @InjectView(R.id.root_layout)
    RelativeLayout activityRootView;

    @InjectView(R.id.etComment)
    EditText etComment;

    @InjectView(R.id.ivPivture)
    ImageView ivPivture;

    @InjectView(R.id.tvCancle)
    TextView tvCancle;

    @InjectView(R.id.tvSend)
    ImageView tvSend;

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

    @InjectView(R.id.llImage)
    LinearLayout llImage;

    @InjectView(R.id.ivdelete1)
    ImageView ivdelete1;

    @InjectView(R.id.ivdelete2)
    ImageView ivdelete2;

    @InjectView(R.id.ivdelete3)
    ImageView ivdelete3;

    @InjectView(R.id.ivFace)
    ImageView ivFace;

    @InjectView(R.id.gvEmotion)
    GridView gvEmotion;
    @InjectView(R.id.gv_picture02)
    GridView gv_picture02;

    /**
     * Indexed by slot: the rliv1, rliv2 and rliv3 delete dialogs remove entries 0, 1 and 2
     * respectively.
     */
    private List<String> imgPaths = new ArrayList<String>();

    /**
     * These are the bitmaps behind iv1..iv3. The delete dialogs shift them left so the remaining
     * images stay in the first visible slots.
     */
    private Bitmap bitmap1, bitmap2, bitmap3;
    int flag = 0;
    private String tempPicPath = Environment.getExternalStorageDirectory() + "/temp/";
    private String tempPicName = "ems.jpg" + flag++;
    public static final int CAMERACODE = 101;
    public static final int REQUEST_IMAGE = 112;

    /**
     * Upper bound sent to the picker as max_chose_count. It is recomputed as 9 minus the current
     * count before each pick, so 4 kept photos allow 5 more.
     */
    private int totalSize = 9;
    private String cpId;
    private EvaluateCPHttp evaluateCPHttp = new EvaluateCPHttp(this, this);

    private GVAdapter adapter;
    /**
     * Holds one resource id per emoji, at indexes 0..131 matching the names f000..f131.
     * createGridView fills it and the grid's item listener reads it, so it stays all zero until
     * the emoji panel is first opened.
     */
    private int imageIds[] = new int[132];
    /**
     * Threshold for treating a change in the root layout's bottom edge as significant; it is set
     * in onCreate to one fifth of the screen height.
     */
    private int keyHeight = 0;
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_comment);
        ButterKnife.inject(this);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // With a 1920-pixel display keyHeight is 384, so only a bottom-edge move of more than 384
        // pixels passes the checks in onLayoutChange.
        keyHeight = screenHeight / 5;
        // cpId is sent with the evaluation and forwarded to CouponsReceiveActivity. It is null if
        // the launching intent lacks the extra.
        cpId = getIntent().getStringExtra("cpId");
        setListener();
        mPermissionsChecker = new PermissionsChecker(this);
        isRequireCheck = true;
        smllList = new ArrayList<String>();
        // The adapter holds the same smllList reference. It is attached to gv_picture02 only in
        // onActivityResult.
        adapter = new GVAdapter(smllList);
    }

    private void setListener() {
        ivPivture.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        rliv1.setOnClickListener(this);
        rliv2.setOnClickListener(this);
        rliv3.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        activityRootView.setOnClickListener(this);
        // Layout changes of the root view feed onLayoutChange, which compares the old and new
        // bottom edges.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override

    protected void onResume() {
        super.onResume();
        // isRequireCheck is false only right after a denial. The resume that follows the system
        // prompt then skips the request once and re-arms the flag, so the help dialog is not
        // stacked on a fresh prompt. A later resume, such as coming back from settings, checks
        // again.
        if (isRequireCheck) {
            if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result carrying any other request code also takes the else branch and shows the help
        // dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
        } else {
            isRequireCheck = false;
            showPermissionDialog();
        }
    }

    /**
     * 含有全部的权限
     *
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // The value -1 is the platform's denied result. An empty results array falls through the
        // loop and counts as fully granted.
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-打开所需权限。");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiUtil.showShortToast(CommunityCommentActivity.this, "您拒绝了权限");
                finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        // The dialog is not cancelable, so the user must choose between leaving the screen and
        // opening settings.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * Each branch compares the clicked view by identity. The ifs are independent, but a view
     * matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v == ivPivture) {
            // rliv3 is checked first: when the third slot is showing, picking is refused even if
            // smllList holds fewer than nine paths.
            if (rliv3.getVisibility() == View.VISIBLE) {
                UiUtil.showShortToast(this, "最多3张图片哦~");
                return;
            }
            if (smllList.size() == 9) {
                UiUtil.showShortToast(this, "最多9张图片哦~");
                return;
            }
            totalSize = 9 - smllList.size();
            // Only the request code REQUEST_IMAGE and totalSize are used by showSelectPic;
            // the other arguments are ignored there.
            showSelectPic(CAMERACODE, REQUEST_IMAGE, tempPicPath, tempPicName, totalSize);
        }

        // Confirming deletes the first slot by hiding the last visible slot and shifting later
        // bitmaps left. With three slots shown, iv1 gets bitmap2, iv2 gets bitmap3 and rliv3
        // hides; with two, iv1 gets bitmap2 and rliv2 hides; with one, rliv1 itself hides. In each
        // case totalSize becomes the number of free slots out of three.
        if (v == rliv1) {
            AnimationUtils.TranslateAnimation1(ivdelete1, 30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                public void onDialogConfirmClick() {
                    if (rliv3.getVisibility() == View.VISIBLE) {
                        rliv3.setVisibility(View.GONE);
                        iv1.setImageBitmap(bitmap2);
                        iv2.setImageBitmap(bitmap3);
                        bitmap1 = null;
                        imgPaths.remove(0);
                        totalSize = 1;
                        dismiss();
                    } else if (rliv2.getVisibility() == View.VISIBLE) {
                        rliv2.setVisibility(View.GONE);
                        iv1.setImageBitmap(bitmap2);
                        bitmap1 = null;
                        imgPaths.remove(0);
                        totalSize = 2;
                        dismiss();
                    } else {
                        if (rliv2.getVisibility() == View.GONE) {
                            rliv1.setVisibility(View.GONE);
                            bitmap1 = null;
                            imgPaths.remove(0);
                            totalSize = 3;
                        }
                        dismiss();
                    }
                }

                public void onDialogCancelClick() {
                    dismiss();
                }

            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");

            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }
        // Deleting the middle slot uses the same shift: with rliv3 showing, bitmap3 moves into iv2
        // and rliv3 hides; otherwise rliv2 hides and bitmap2 is cleared.
        if (v == rliv2) {
            AnimationUtils.TranslateAnimation1(ivdelete2, 30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                public void onDialogConfirmClick() {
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

                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");

            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }
        // The third slot is always the last one, so deleting it only hides rliv3 and leaves one
        // free slot.
        if (v == rliv3) {
            AnimationUtils.TranslateAnimation1(ivdelete3, 30);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                public void onDialogConfirmClick() {
                    rliv3.setVisibility(View.GONE);
                    bitmap3 = null;
                    imgPaths.remove(2);
                    totalSize = 1;
                    dismiss();
                }

                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setTitle("提示");
            alertDialog.setConfirm("删除");
            alertDialog.setMessage("是否删除图片?");
            alertDialog.show();
        }
        if (v == tvCancle) {
            finish();
        }
        if (v == tvSend) {
            // The plain text is taken, so an emoji inserted from the grid is sent as its
            // four-character tag, such as f012, rather than as an image.
            String content = etComment.getText().toString();
            if (TextUtils.isEmpty(content)) {
                UiUtil.showShortToast(this, "请输入评价内容");
                return;
            }
            showProgressWithText(true, "正在评价...");
            List<InputStream> cpmImgeList = new ArrayList<InputStream>();
            // Each stored path is decoded at full size and passed to ImageTools.Bitmap2InputStream
            // with 100. The stream list keeps the same order as smllList.
            for (int i = 0; i < smllList.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(smllList.get(i));

                InputStream is = ImageTools.Bitmap2InputStream(bitmap, 100);

                cpmImgeList.add(i, is);
            }
            try {
                // Any exception raised while building or sending the request, including while
                // reading the current user from AppHolder, is handled by sending the user to the
                // login screen.
                evaluateCPHttp.evaluateCP(cpId, AppHolder.getInstance().getUser().getId(), content, "FFFFFF", cpmImgeList, "FFFFFF");
            } catch (Exception e) {
                LoginUtil.intentToLogin(this);
                UiUtil.showShortToast(this.getApplicationContext(), "您需要登录");
            }
        }
        if (v == ivFace) {
            // The grid is built before it is shown, so imageIds is filled before its item listener
            // can read it. The keyboard is then hidden.
            createExpressionDialog2();
            SoftKeyboardUtils.hideSoftKeyboard(v, this);
        }
        // Tapping the bare root layout only closes the emoji panel.
        if (v == activityRootView) {
            gvEmotion.setVisibility(View.GONE);
        }
    }

    public void createExpressionDialog2() {
        createGridView();
        gvEmotion.setVisibility(View.VISIBLE);
        gvEmotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo keeps the index inside the 132-entry array.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[position % imageIds.length]);
                ImageSpan imageSpan = new ImageSpan(CommunityCommentActivity.this, bitmap);
                String str = null;
                // The tag is rebuilt from the position: 7 gives f007, 42 gives f042 and 123 gives
                // f123. Every tag is therefore four characters, and the span over 0..4 covers it
                // exactly.
                if (position < 10) {
                    str = "f00" + position;
                } else if (position < 100) {
                    str = "f0" + position;
                } else {
                    str = "f" + position;
                }
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                etComment.append(spannableString);
            }
        });
    }

    /**
     * Every call resolves all 132 drawables again by reflection and installs a fresh
     * SimpleAdapter; nothing is cached between openings of the panel.
     */
    public void createGridView() {
        final List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();


        String className1 = "f00";
        String className2 = "f0";
        String className3 = "f";

        for (int i = 0; i < imageIds.length; i++) {
            try {
                if (i < 10) {   //表情图标的变量名从f000到f131连续编号，所以直接遍历即可。
                    Class clz1 = R.drawable.class;
                    Field field = clz1.getDeclaredField(className1 + i);
                    // The static int field is read with a null receiver, then converted through
                    // toString and parseInt.
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                } else if (i < 100) {
                    Class clz2 = R.drawable.class;
                    Field field = clz2.getDeclaredField(className2 + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                } else {
                    Class clz3 = R.drawable.class;
                    Field field = clz3.getDeclaredField(className3 + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            Map<String, Object> listItem = new HashMap<String, Object>(); //新建一个Map，其键名为“image”值是imageIds[i]，然后把这个Map加到listItems这个列表中。这样GridView就能取出imageIds[i]了。
            listItem.put("image", imageIds[i]);
            listItems.add(listItem);
        }
        // SimpleAdapter binds each map's image value, a resource id, to the view with id image in
        // the cell layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{R.id.image});
        gvEmotion.setAdapter(simpleAdapter);
    }

    @Override
    public void onRequestSuccess(int whichRequest) {
        super.onRequestSuccess(whichRequest);
        // Request 0 is the evaluation submitted from the tvSend branch of onClick.
        if (whichRequest == 0) {
            UiUtil.showShortToast(this, "评价成功");
            ArrayList<CouponTemplate> couponTemplates = (ArrayList<CouponTemplate>) evaluateCPHttp.getTemplateList();
            // The coupon screen opens at most once, for the first template whose picked flag is
            // "0". The activity finishes whether or not that screen was started.
            if (couponTemplates != null && couponTemplates.size() > 0) {
                for (CouponTemplate couponTemplate : couponTemplates) {
                    if (couponTemplate.getPicked().equals("0")) {
                        startActivity(new Intent(this, CouponsReceiveActivity.class).putExtra("cpId", cpId));
                        break;
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        /**old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值**/

        /**bottom<oldBottom说明屏幕上移，即软键盘弹起，此时隐藏表情面板**/
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // The panel is hidden only when the bottom edge rose by more than keyHeight. For
            // example, with keyHeight 384 and bottom going from 1800 to 1000, the drop is 800.
            // Zero edges, as on the first layout pass, are ignored.
            gvEmotion.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (gvEmotion.getVisibility() == View.VISIBLE)
                ;
        }

    }

    /**
     * Inflates a new cell for every position without reusing convertView, and decodes the stored
     * file at full size each time.
     */
    public class GVAdapter extends BaseAdapter {
        private ArrayList<String> list;
        private Bitmap bitmap = null;

        public GVAdapter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(CommunityCommentActivity.this, R.layout.gv_picture02, null);
            final ImageView iv = (ImageView) view.findViewById(R.id.iv_picture);
            final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

            bitmap = BitmapFactory.decodeFile(list.get(position));
            iv.setImageBitmap(bitmap);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils.TranslateAnimation1(iv_delete, 30);
                    CustomAlertDialog alertDialog = new CustomAlertDialog(CommunityCommentActivity.this) {
                        public void onDialogConfirmClick() {
                            // Removes by the position captured when this cell was drawn, then
                            // refreshes. The refresh rebinds the cells, so later items get
                            // listeners holding their new positions.
                            smllList.remove(position);
                            adapter.notifyDataSetChanged();
                            dismiss();
                        }

                        public void onDialogCancelClick() {
                            dismiss();
                        }

                    };
                    alertDialog.setTitle("提示");
                    alertDialog.setConfirm("删除");

                    alertDialog.setMessage("是否删除图片?");
                    alertDialog.show();

                }
            });
            // imgkong is set by onActivityResult when a picked image could not be saved. The first
            // cell drawn after that shows one toast and clears the flag, so the warning appears
            // once per failing pick.
            boolean iskong = SharedPrefsUtil.getValue(CommunityCommentActivity.this, "imgkong", false);
            if (iskong == true) {
                Toast.makeText(CommunityCommentActivity.this, "有图片上传失败,请重新上传", Toast.LENGTH_SHORT).show();
                SharedPrefsUtil.putValue(CommunityCommentActivity.this, "imgkong", false);
            }

            return view;
        }
    }

    /**
     * The result comes back through onActivityResult, and the picker's limit travels as the
     * max_chose_count extra.
     */
    private void showSelectPic(int via_which, int via_much, String picPath, String picName, int total_size) {
        Intent intent = new Intent(this, MediaChoseActivity.class);
        intent.putExtra("chose_mode", 1);
        // 选择的数量
        intent.putExtra("max_chose_count", total_size);
        startActivityForResult(intent, via_much);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; a null intent only shows a toast.
        if (data == null) {
            Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
        } else {
            // Paths arrive in the data string list extra. Each one is compressed into a new file;
            // an empty or null result sets the imgkong flag instead of adding a path.
            ArrayList<String> list = data.getStringArrayListExtra("data");
            for (int i = 0; i < list.size(); i++) {
                String smallimgpath = "";
                smallimgpath = saveAsBitmap(list.get(i));
                if (smallimgpath != null && smallimgpath.length() != 0) {
                    smllList.add(smallimgpath);
                } else {
                    SharedPrefsUtil.putValue(this, "imgkong", true);
                    Toast.makeText(getApplicationContext(), "有图片路径为空", Toast.LENGTH_SHORT).show();
                }
            }
            // Setting the same adapter again redraws the grid with the enlarged smllList.
            gv_picture02.setAdapter(adapter);
        }
    }

    /**
     * 保存图片
     */
    public static String saveAsBitmap(String path) {
        // Returns the path of the written copy on success. It returns an empty string when the
        // source cannot be decoded, and null when external storage is not mounted or when the file
        // is missing after writing. The file is missing when compressImageSize deleted a failed
        // write. File names come from the current time in milliseconds.
        String str = null;
        Bitmap bitmap = getBitmapByPath(path);
        if (bitmap == null) {
            return "";
        }
        String status = Environment.getExternalStorageState();
        String savePath = "";
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            // 获取跟目录
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yijigouData/";
        } else {
            return null;
        }

        File saveFile = new File(savePath);
        if (!saveFile.exists()) {
            // 若不存在，则创建目录
            saveFile.mkdirs();
        }
        savePath = savePath + "/" + System.currentTimeMillis() + ".jpg";
        str = savePath;
        comp(bitmap, savePath);
        if (!new File(savePath).exists()) {
            return null;
        }
        return str;
    }


    /**
     * 压缩图像解决OOM
     *
     * @param bitmap
     * @param savePath
     */
    public static void comp(Bitmap bitmap, String savePath) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The source bitmap is recycled here, so callers must not use it after comp returns; from
        // this point only the JPEG bytes in baos represent it.
        bitmap.recycle();
        ByteArrayInputStream inPutStream = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options option = new BitmapFactory.Options();
        // This first decode reads only the dimensions and allocates no pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inPutStream, null, option);
        option.inJustDecodeBounds = false;
        int w = option.outWidth;
        int h = option.outHeight;
        // The longer side is divided by 750 with integer division: 3000x2000 gives 4 and 1000x800
        // gives 1. Square images match neither branch and keep 1.
        int be = 1;
        if (w > h && w > 750) {
            be = option.outWidth / 750;
        } else if (w < h && h > 750) {
            be = option.outHeight / 750;
        }
        if (be <= 0) {
            be = 1;
        }
        option.inSampleSize = be;
        ByteArrayInputStream swapStream = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap1 = BitmapFactory.decodeStream(swapStream, null, option);
        compressImageSize(bitmap1, savePath);
    }

    //图片压缩大小
    private static void compressImageSize(Bitmap bitmap, String path) {
        // Quality starts at 100 and drops by one each time the encoded size exceeds 500 KB. The
        // first retry re-encodes at 100 before the quality is lowered.
        int options = 100;// 压缩的选项，可以根据需要自行控制
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 使用ByteArrayOutputStream将数据写入到Buffer
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 把压缩后的数据存放到baos中
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 1;
        }
        ByteArrayInputStream sbs = new ByteArrayInputStream(baos.toByteArray());
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            byte[] buffer = new byte[1024];
            bis = new BufferedInputStream(sbs);
            fos = new FileOutputStream(path);
            int count = 0;
            // The bytes are copied to the file in 1 KB chunks.
            while ((count = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted, so saveAsBitmap's existence check reports the
            // failure.
            new File(path).delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Get bitmap by filepath
     *
     * @param path
     * @return
     */

    public static Bitmap getBitmapByPath(String path) {
        return getBitmapByPath(path, null);
    }

    /**
     * Get bitmap by filepath
     *
     * @param path
     * @param opts
     * @return
     */

    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts) {
        // Returns null when the file is missing or decoding runs out of memory; both cases are
        // only logged.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // Any error while closing is swallowed, including when the stream was never
                // opened, so nothing escapes the finally block.
                fis.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

}
