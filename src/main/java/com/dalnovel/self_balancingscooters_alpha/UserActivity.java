/*
 * Shows the signed-in user's profile and lets each row of it be edited. On creation it loads the
 * profile from the server, and showUser writes it into the labels. Name, telephone and email are
 * edited in separate activities whose results come back through onActivityResult. Gender, birth
 * date, purchase store and avatar are chosen in bottom dialogs and sent through toFillUserInfo,
 * where a numeric type picks the JSON field. Every request is tagged with this activity so
 * onDestroy can cancel it, and the cached User and the labels change only when the response code
 * is 8001. Logout revokes social-login authorizations, clears the stored token, exits the
 * registered activities and opens the login screen.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.entity.User;
import com.dalnovel.self_balancingscooters_alpha.imageloader.EImageLoader;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.view.CustomDatePicker;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.dalnovel.self_balancingscooters_alpha.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one cached User that the network callbacks replace or update. The bound views are written
 * from those callbacks, so requests are started only after ButterKnife.bind has run.
 */
public class UserActivity extends BaseActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.headImg)
    RoundedImageView headImg;
    @BindView(R.id.countryTv)
    TextView countryTv;
    @BindView(R.id.accountTv)
    TextView accountTv;
    @BindView(R.id.nameLy)
    LinearLayout nameLy;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.telephoneLy)
    LinearLayout telephoneLy;
    @BindView(R.id.telephoneTv)
    TextView telephoneTv;
    @BindView(R.id.emailLy)
    LinearLayout emailLy;
    @BindView(R.id.emailTv)
    TextView emailTv;
    @BindView(R.id.genderLy)
    LinearLayout genderLy;
    @BindView(R.id.genderTv)
    TextView genderTv;
    @BindView(R.id.ageLy)
    LinearLayout ageLy;
    @BindView(R.id.ageTv)
    TextView ageTv;
    @BindView(R.id.storeLy)
    LinearLayout storeLy;
    @BindView(R.id.storeTv)
    TextView storeTv;
    @BindView(R.id.serialNumberLy)
    LinearLayout serialNumberLy;
    @BindView(R.id.serialNumberTv)
    TextView serialNumberTv;
    @BindView(R.id.modifyPasswordLy)
    LinearLayout modifyPasswordLy;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.storeAndSerialNumberLy)
    LinearLayout storeAndSerialNumberLy;
    @BindView(R.id.modifyPasswordTv)
    TextView modifyPasswordTv;
    /**
     * The request codes tell the pickers and the edit screens apart in onActivityResult. The
     * *_RESULT values are the result codes that onActivityResult compares against; a child that
     * finishes with any other code is ignored.
     */
    private final int SYS_INTENT_REQUEST = 1001;
    private final int CAMERA_INTENT_REQUEST = 1002;
    private final int USERNAME_INTENT_REQUEST = 2001;
    private final int USERNAME_INTENT_RESULT = 3001;
    private final int TELEPHONE_INTENT_REQUEST = 2002;
    private final int TELEPHONE_INTENT_RESULT = 3002;
    private final int EMAIL_INTENT_REQUEST = 2003;
    private final int EMAIL_INTENT_RESULT = 3003;

    /**
     * Starts as an empty User so that showSerialNoDialog and onActivityResult can read or set
     * fields before toGetUser answers; the 8001 branch of toGetUser replaces the whole object.
     */
    private User user = new User();
    private UMShareAPI umShareAPI;
    /**
     * Alias of the activity, used inside the anonymous listeners and callbacks where this would
     * mean the listener itself.
     */
    private Activity self = this;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Registers the screen with the application; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);
        ButterKnife.bind(this);
        mImageLoader = ImageLoader.getInstance();
        // The translucent status flag needs API 19, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);// 透明化状态栏
        }

        umShareAPI = UMShareAPI.get(self);
        // The store and serial-number rows appear only when AppUtil.isChinese is true; otherwise
        // the whole block is GONE and cannot be clicked.
        if (AppUtil.isChinese(self)) {
            storeAndSerialNumberLy.setVisibility(View.VISIBLE);
        } else {
            storeAndSerialNumberLy.setVisibility(View.GONE);
        }
        // A stored loginType of "1" shows the modify label; any other value, including the empty
        // default, shows the set-password label. Both labels open the same ChangePasswordActivity.
        String loginType = PrefUtil.getString(self, "loginType", "");
        if ("1".equals(loginType)) {
            modifyPasswordTv.setText(getResources().getString(R.string.modify_password));
        } else {
            modifyPasswordTv.setText(getResources().getString(R.string.setting_password));
        }
        // Runs last so the views it fills are already bound; the labels show the layout defaults
        // until the response arrives.
        toGetUser();
    }

    /**
     * The flag is applied whenever API is 19 or higher, whatever value is passed as on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 调用照相获取图片
     */
    private void cameraPhoto() {
        // cameraData saves the photo under external storage, so without mounted media no capture
        // is started and only a toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // No output URI is given, so the camera app returns only a small bitmap in the "data"
            // extra, and cameraData reads that.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);
        } else {
            ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.check_sdcard));
        }
    }

    /**
     * 调用系统相册获取图片
     */
    private void systemPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }

    /**
     * 调用系统相册后，取出路径。
     */
    private void systemData(Intent data) {
        // Resolves the picked content URI to a file path through the MediaStore DATA column and
        // uploads that file.
        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        // A null cursor means the resolver could not query the URI. The fallback then uses the
        // URI's own path, but only for .jpg, .png or .gif endings; anything else uploads nothing
        // and shows nothing.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String imageFilePath = cursor.getString(columnIndex);
                toUploadHead(new File(imageFilePath));
            }
            // Closed whether or not a row was found; an empty cursor uploads nothing.
            cursor.close();
        } else if (uri != null) {
            String imageFilePath = uri.getPath();
            if (imageFilePath != null && (imageFilePath.endsWith(".jpg") || imageFilePath.endsWith(".png") || imageFilePath.endsWith(".gif"))) {
                toUploadHead(new File(imageFilePath));
            }
        }
    }

    /**
     * 调用系统相机拍照后压缩储存，并上传头像。
     */
    private void cameraData(Intent data) {
        // The file name is a timestamp down to milliseconds, 17 digits plus ".jpg". For example,
        // 14:05:09.123 gives a name ending in 140509123.jpg, which keeps repeated captures from
        // overwriting each other.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = formatter.format(System.currentTimeMillis());
        String imageFilePath;
        String name = date + ".jpg";
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        FileOutputStream out = null;
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // The myImage folder under external storage is created on first use. mkdirs runs only when
        // the path neither exists nor is a directory.
        File file = new File(sdcardPath + "/myImage/");
        if (!file.exists()) {
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        imageFilePath = file.getPath() + "/" + name;
        try {
            out = new FileOutputStream(imageFilePath);
            // Saved at quality 100, so the thumbnail is written with as little JPEG loss as the
            // format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened the upload is skipped. The finally block still runs,
            // but the stream is null then, so nothing is flushed.
            return;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Recycled only after the stream is closed; the upload reads the saved file, not the
        // bitmap.
        if (bitmap != null) {
            bitmap.recycle();
        }
        toUploadHead(new File(imageFilePath));
    }

    /**
     * Bottom sheet offering album, camera or cancel. Each choice dismisses the sheet before
     * launching its picker, and the picked image comes back through onActivityResult.
     */
    public void showPhotoDialog() {
        View view = LayoutInflater.from(self).inflate(R.layout.dialog_photo, null);
        final Dialog dialog = new Dialog(self, R.style.MyAlertDialogStyle);
        final Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        final Button albumBtn = (Button) view.findViewById(R.id.albumBtn);
        final Button takePhotoBtn = (Button) view.findViewById(R.id.takePhotoBtn);

        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                systemPhoto();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cameraPhoto();
            }
        });

        // The same window setup repeats in every bottom dialog: pinned to the bottom, as wide as
        // the screen in pixels, as tall as its content, and with the slide animation.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * The wheel lists male first and female second, so the selected index 0 or 1 is exactly the
     * userSex code that showUser and toFillUserInfo turn back into labels.
     */
    public void showGenderWheelDialog() {
        List<String> wheelDatas = Arrays.asList(getResources().getString(R.string.male), getResources().getString(R.string.female));
        View view = LayoutInflater.from(self).inflate(R.layout.wheelview_normal, null);
        final Dialog dialog = new Dialog(self, R.style.MyAlertDialogStyle);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        final WheelView wv = (WheelView) view.findViewById(R.id.identifyWheel);
        wv.setWheelAdapter(new ArrayWheelAdapter(self));
        wv.setSkin(WheelView.Skin.None);
        wv.setWheelData(wheelDatas);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextSize = 20;
        style.textSize = 14;
        style.holoBorderColor = Color.parseColor("#E2E2E2");
        wv.setStyle(style);

        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is sent as a string, "0" or "1". The label changes only after the
                // server returns 8001.
                toFillUserInfo(0, String.valueOf(wv.getCurrentPosition()));
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Lets the user pick a birth date between 1900-01-01 and now. The chosen time is turned into a
     * timestamp by DateUtil.utcToStamp and stored in the userAge field; the label later shows the
     * age that DateUtil.getAge computes from it.
     */
    public void showAgeDialog() {
        // Uses the same "yyyy-MM-dd HH:mm" pattern as the picker bounds. Locale.CHINA fixes the
        // digits and separators no matter what the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                toFillUserInfo(1, String.valueOf(DateUtil.utcToStamp(time)));
            }
        }, "1900-01-01 00:00", now);

        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Opens on today's date, the part of now before the space.
        customDatePicker.show(now.split(" ")[0]);
    }

    /**
     * Province and city picker, the first step of choosing a purchase store. It depends on
     * mProvinceDatas and mCitisDatasMap being filled by initProvinceDatas, which toQueryStoreInfo
     * calls just before opening this dialog.
     */
    public void showCityDialog() {
        View view = LayoutInflater.from(self).inflate(R.layout.wheelview_city, null);
        final Dialog dialog = new Dialog(self, R.style.MyAlertDialogStyle);
        final Button nextBtn = (Button) view.findViewById(R.id.nextBtn);
        //获取地址信息资源
        final WheelView mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewProvince.setWheelAdapter(new ArrayWheelAdapter(self));
        mViewProvince.setSkin(WheelView.Skin.None);
        mViewProvince.setWheelData(mProvinceDatas);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextSize = 18;
        style.textSize = 14;
        mViewProvince.setStyle(style);
        final WheelView mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewCity.setWheelAdapter(new ArrayWheelAdapter(self));
        mViewCity.setSkin(WheelView.Skin.None);
        // The city wheel starts with the cities of the currently selected province, so it is not
        // empty before the user scrolls.
        mViewCity.setWheelData(mCitisDatasMap.get(mProvinceDatas.get(mViewProvince.getSelection())));
        mViewCity.setStyle(style);
        //配置联动
        mViewProvince.join(mViewCity);
        mViewProvince.joinDatas(mCitisDatasMap);
        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the chosen names to the store dialog, then closes this one, so the two
                // dialogs follow each other.
                showStoreWheelDialog((String) mViewProvince.getSelectionItem(), (String) mViewCity.getSelectionItem());
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Stores are looked up by city name alone. The saved value joins the three names with single
     * spaces, so province "A", city "B" and store "C" give "A B C", sent as fill type 2.
     */
    public void showStoreWheelDialog(final String province, final String city) {
        View view = LayoutInflater.from(self).inflate(R.layout.wheelview_store, null);
        final Dialog dialog = new Dialog(self, R.style.MyAlertDialogStyle);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        final WheelView wv = (WheelView) view.findViewById(R.id.storeWheel);
        wv.setWheelAdapter(new ArrayWheelAdapter(self));
        wv.setSkin(WheelView.Skin.None);
        wv.setWheelData(mStoreNameDatasMap.get(city));
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextSize = 20;
        style.textSize = 14;
        style.holoBorderColor = Color.parseColor("#E2E2E2");
        wv.setStyle(style);

        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFillUserInfo(2, province + " " + city + " " + wv.getSelectionItem());
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Input dialog for the vehicle serial number, pre-filled with the cached carNo when there is
     * one.
     */
    public void showSerialNoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        final EditText inputEt = (EditText) view.findViewById(R.id.inputEt);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        contentTv.setText(getResources().getString(R.string.vehicle_serial_number));
        okTv.setText(getResources().getString(R.string.submit));
        noTv.setText(getResources().getString(R.string.cancel));
        if (user.getCarNo() != null && !"".equals(user.getCarNo())) {
            inputEt.setText(user.getCarNo());
        }

        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carNo = inputEt.getText().toString().trim();
                // The text is trimmed first. Empty input asks for a number, 12 characters or fewer
                // is rejected, so only 13 or more characters are submitted. On rejection the
                // dialog stays open.
                if ("".equals(carNo)) {
                    ToastView.ShowText(self, getResources().getString(R.string.please_input_serial_number));
                } else if (carNo.length() <= 12) {
                    ToastView.ShowText(self, getResources().getString(R.string.serial_number_unuseable));
                } else {
                    toFillSerialNo(inputEt.getText().toString().trim());
                    builder.dismiss();
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation before logging out; only the confirm button calls toLogOut.
     */
    public void showLogoutDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_logout));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);

        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogOut();
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    // 处理页面返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album and camera branches need RESULT_OK and non-null data. The three edit branches
        // match only their own result code and read one string extra each.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK
                && null != data) {
            systemData(data);
        } else if (requestCode == CAMERA_INTENT_REQUEST
                && resultCode == RESULT_OK && data != null) {
            cameraData(data);
        } else if (requestCode == USERNAME_INTENT_REQUEST
                && resultCode == USERNAME_INTENT_RESULT) {
            Bundle bundle = data.getExtras();
            String username = bundle.getString("username");
            user.setUserName(username);
            // The account label shows the user name too, as in showUser, so both labels change
            // together.
            nameTv.setText(username);
            accountTv.setText(username);
        } else if (requestCode == TELEPHONE_INTENT_REQUEST
                && resultCode == TELEPHONE_INTENT_RESULT) {
            Bundle bundle = data.getExtras();
            String telephone = bundle.getString("telephone");
            user.setUserTel(telephone);
            telephoneTv.setText(telephone);
        } else if (requestCode == EMAIL_INTENT_REQUEST
                && resultCode == EMAIL_INTENT_RESULT) {
            Bundle bundle = data.getExtras();
            String email = bundle.getString("email");
            user.setUserEmail(email);
            emailTv.setText(email);
        }
    }

    /**
     * ButterKnife sends every bound row here. The store row first fetches store data from the
     * server and shows its dialog only after that succeeds. The password row starts without
     * expecting a result.
     */
    @OnClick({R.id.backImg, R.id.headImg, R.id.nameLy, R.id.telephoneLy, R.id.emailLy, R.id.genderLy,
            R.id.ageLy, R.id.storeLy, R.id.serialNumberLy, R.id.modifyPasswordLy, R.id.logout
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.headImg:
                showPhotoDialog();
                break;
            case R.id.nameLy:
                startActivityForResult(new Intent(self, ChangeUsernameActivity.class), USERNAME_INTENT_REQUEST);
                break;
            case R.id.telephoneLy:
                startActivityForResult(new Intent(self, PhoneActivity.class), TELEPHONE_INTENT_REQUEST);
                break;
            case R.id.emailLy:
                startActivityForResult(new Intent(self, EmailActivity.class), EMAIL_INTENT_REQUEST);
                break;
            case R.id.genderLy:
                showGenderWheelDialog();
                break;
            case R.id.ageLy:
                showAgeDialog();
                break;
            case R.id.storeLy:
                toQueryStoreInfo();
                break;
            case R.id.serialNumberLy:
                showSerialNoDialog();
                break;
            case R.id.modifyPasswordLy:
                startActivity(new Intent(self, ChangePasswordActivity.class));
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts language, appId and token as JSON. On 8001 it revokes social authorizations, empties
     * the stored token, exits the registered activities and opens LoginActivity. Any other code
     * shows the server's message and the user stays logged in.
     */
    private void toLogOut() {
        String url = "https://app.vendor.example/app/logout";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("appId", "YOUR_APP_ID");
            obj.put("token", PrefUtil.getString(self, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .postString().url(url).tag(self).mediaType(MediaType.parse("application/json; charset=utf-8")).content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout picks the timeout message and every other failure the
                        // generic error text; every request in this screen handles errors the same
                        // way.
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                deleteAuth();
                                // The token is set to an empty string rather than removed, so
                                // later reads with the "" default find no token either way.
                                PrefUtil.putString(self, "token", "");
                                SystemApplication.getInstance().Exit();
                                Intent intent = new Intent(self, LoginActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Fetches the profile with a GET that carries language and token as query parameters. On 8001
     * it replaces the cached User with the parsed response and refreshes every label through
     * showUser.
     */
    private void toGetUser() {
        String url = "https://app.vendor.example/app/me";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("token", PrefUtil.getString(self, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .get()
                .url(url).tag(self)
                .addParams("language", AppUtil.getLanguage(self))
                .addParams("token", PrefUtil.getString(self, "token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                user = JsonUtil.userResult(response);
                                showUser();
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Uploads the image as a multipart field named "file" while a loading dialog is shown. Both
     * callbacks dismiss that dialog. On 8001 the URL parsed from the response is saved as the
     * avatar through toFillUserInfo type 3, so changing the avatar takes two requests in a row.
     */
    private void toUploadHead(File file) {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
        String url = "https://app.vendor.example/app/file/upload";
        Log.e(TAG, url);
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url(url).tag(self)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissLoadingDialog();
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        DialogUtil.dismissLoadingDialog();
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                toFillUserInfo(3, JsonUtil.urlResult(response));
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Posts the serial number as carNo. On 8001 the label and the cached user's carNo are updated,
     * and a success toast is shown.
     */
    private void toFillSerialNo(final String serialNo) {
        String url = "https://app.vendor.example/app/motifyUserCar";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("token", PrefUtil.getString(self, "token", ""));
            obj.put("carNo", serialNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                serialNumberTv.setText(serialNo);
                                user.setCarNo(serialNo);
                                ToastView.ShowText(self, getResources().getString(R.string.submit_success));
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Sends one profile field, picked by fillType: 0 userSex, 1 userAge, 2 purchaseStore, 3 logo.
     * Any other type sends only language and token. The same value is applied to the cached User
     * and its label only after the server returns 8001.
     */
    private void toFillUserInfo(final int fillType, final String userInfo) {
        String url = "https://app.vendor.example/app/motifyUserInfo";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("token", PrefUtil.getString(self, "token", ""));
            if (fillType == 0) {
                obj.put("userSex", userInfo);
            }
            if (fillType == 1) {
                obj.put("userAge", userInfo);
            }
            if (fillType == 2) {
                obj.put("purchaseStore", userInfo);
            }
            if (fillType == 3) {
                obj.put("logo", userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                if (fillType == 0) {
                                    user.setUserSex(userInfo);
                                    // A userSex value other than "0" or "1" is still cached, but
                                    // the gender label keeps its old text.
                                    if ("0".equals(userInfo)) {
                                        genderTv.setText(getResources().getString(R.string.male));
                                    } else if ("1".equals(userInfo)) {
                                        genderTv.setText(getResources().getString(R.string.female));
                                    }
                                }
                                if (fillType == 1) {
                                    user.setUserAge(userInfo);
                                    // userInfo here is the timestamp string from showAgeDialog; a
                                    // value that is not a number would make Long.parseLong throw.
                                    int age = DateUtil.getAge(Long.parseLong(userInfo));
                                    ageTv.setText(String.valueOf(age));
                                }
                                if (fillType == 2) {
                                    user.setPurchaseStore(userInfo);
                                    storeTv.setText(userInfo);
                                }
                                if (fillType == 3) {
                                    user.setLogo(userInfo);
                                    PrefUtil.putString(self, "logo", userInfo);
                                    // The server answers with a relative logo path, which is shown
                                    // by putting the server base in front of it. img_tx is the
                                    // placeholder while the image loads or if it fails.
                                    String headUrl = "https://app.vendor.example/" + userInfo;
                                    Log.e(TAG, headUrl);
                                    mImageLoader.displayImage(headUrl, headImg, new EImageLoader(self).getDisplayImageOptions(R.drawable.img_tx));
                                }
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Language and token are put straight into the query string without encoding. On 8001 the
     * province, city and store data must be parsed first, because showCityDialog reads it as soon
     * as it opens.
     */
    private void toQueryStoreInfo() {
        String url = "https://app.vendor.example/app/queryStoreInfo?language=" + AppUtil.getLanguage(self) + "&token=" + PrefUtil.getString(self, "token", "");
        OkHttpUtils.get().url(url).tag(self).addHeader("Content-Type", "application/json;charset=UTF-8").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                switch (e instanceof SocketTimeoutException ? 0 : 1) {
                    case 0:
                        ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                        break;
                    default:
                        ToastView.ShowText(self, getResources().getString(R.string.response_error));
                        break;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, response);
                int code = JsonUtil.codeResult(response);
                switch (code) {
                    case 8001:
                        initProvinceDatas(response);
                        showCityDialog();
                        break;
                    default:
                        String message = JsonUtil.messageResult(response);
                        ToastView.ShowText(self, message);
                        break;
                }
            }
        });
    }

    /**
     * Copies the cached User into the labels. A null or empty field shows the unbound text for
     * telephone and email, the unfill text for the other fields, and the default drawable for the
     * avatar.
     */
    private void showUser() {
        countryTv.setText(user.getCountry());
        accountTv.setText(user.getUserName());
        nameTv.setText(user.getUserName());
        if (user.getLogo() != null && !"".equals(user.getLogo())) {
            String headUrl = "https://app.vendor.example/" + user.getLogo();
            mImageLoader.displayImage(headUrl, headImg, new EImageLoader(self).getDisplayImageOptions(R.drawable.img_tx));
        } else {
            headImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }
        if (user.getUserTel() != null && !"".equals(user.getUserTel())) {
            telephoneTv.setText(user.getUserTel());
        } else {
            telephoneTv.setText(getResources().getString(R.string.unbound));
        }
        if (user.getUserEmail() != null && !"".equals(user.getUserEmail())) {
            emailTv.setText(user.getUserEmail());
        } else {
            emailTv.setText(getResources().getString(R.string.unbound));
        }
        if (user.getUserSex() != null && !"".equals(user.getUserSex())) {
            // A userSex that is neither "0" nor "1" leaves the gender label as the layout set it.
            if ("0".equals(user.getUserSex())) {
                genderTv.setText(getResources().getString(R.string.male));
            } else if ("1".equals(user.getUserSex())) {
                genderTv.setText(getResources().getString(R.string.female));
            }
        } else {
            genderTv.setText(getResources().getString(R.string.unfill));
        }
        if (user.getUserAge() != null && !"".equals(user.getUserAge())) {
            // userAge holds a birth timestamp, and the label shows the age that DateUtil.getAge
            // computes from it.
            int age = DateUtil.getAge(Long.parseLong(user.getUserAge()));
            ageTv.setText(String.valueOf(age));
        } else {
            ageTv.setText(getResources().getString(R.string.unfill));
        }
        if (user.getCarNo() != null && !"".equals(user.getCarNo())) {
            serialNumberTv.setText(user.getCarNo());
        } else {
            serialNumberTv.setText(getResources().getString(R.string.unfill));
        }
        if (user.getPurchaseStore() != null && !"".equals(user.getPurchaseStore())) {
            storeTv.setText(user.getPurchaseStore());
        } else {
            storeTv.setText(getResources().getString(R.string.unfill));
        }
    }

    /**
     * Revokes the UMShareAPI authorization only for the platforms that are currently authorized.
     * The listener ignores every outcome, so logout goes on without waiting for these revocations.
     */
    private void deleteAuth() {
        if (umShareAPI.isAuthorize(self, SHARE_MEDIA.WEIXIN)) {
            umShareAPI.deleteOauth(self, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
        if (umShareAPI.isAuthorize(self, SHARE_MEDIA.FACEBOOK)) {
            umShareAPI.deleteOauth(self, SHARE_MEDIA.FACEBOOK, umAuthListener);
        }
        if (umShareAPI.isAuthorize(self, SHARE_MEDIA.QQ)) {
            umShareAPI.deleteOauth(self, SHARE_MEDIA.QQ, umAuthListener);
        }
        if (umShareAPI.isAuthorize(self, SHARE_MEDIA.SINA)) {
            umShareAPI.deleteOauth(self, SHARE_MEDIA.SINA, umAuthListener);
        }
    }

    /**
     * Every callback is empty: a revocation result is not shown and does not change the screen.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Unregisters the screen and cancels every request tagged with it, so pending callbacks do not
     * write to a destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
