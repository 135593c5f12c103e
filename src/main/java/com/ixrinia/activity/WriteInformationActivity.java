/*
 * Lets the user set a nickname, a gender and an avatar, then sends name and gender to the server
 * and moves on to HomeActivity. onCreate binds the views and init fills them from values stored in
 * UserUtils. init then restricts the name field twice: an InputFilter caps its weighted length at
 * 20 units, and a TextWatcher strips characters other than letters, digits and CJK ideographs
 * while updating the remaining-count tip. Choosing an avatar runs through a dialog, the camera or
 * the gallery, onActivityResult and uploadAvatar, with tempPhotoPath and picPath carrying the file
 * between those steps. The avatar upload is a separate request from the final submit.
 */
package com.ixrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.base.App;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.AvatarResponse;
import com.ixrinia.model.SetInfoResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.PicUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.CircularRing;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.listener.ResponseListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 填写个人信息
 */

public class WriteInformationActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult whether a result came from the gallery or the
     * camera.
     */
    public static final int REQUEST_IMAGE = 1000;
    public static final int REQUEST_PHOTO = 1001;

    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.male) ImageView maleImg;
    @BindView(R.id.female) ImageView femaleImg;
    @BindView(R.id.name) EditText nameEdt;
    @BindView(R.id.loading_layout) RelativeLayout loadingLayout;
    @BindView(R.id.loading) CircularRing loading;
    @BindView(R.id.tip) TextView tipTxt;

    /**
     * File the camera is told to write to; kept across recreation through onSaveInstanceState.
     */
    String tempPhotoPath;
    /**
     * Path of the image that uploadAvatar sends to the server.
     */
    String picPath;

    /**
     * Sent by OnFinish when neither gender option was picked; OnCheckMale and OnCheckFemale
     * overwrite it.
     */
    public String gender = "保密";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_information);
        ButterKnife.bind(this);
        // init runs after bind because it reads and changes the bound views.
        init();
        // The camera may outlive this instance; its photo path comes back with the saved state.
        if (savedInstanceState != null) {
            tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPhotoPath", tempPhotoPath);
    }

    private void init() {
        // Only a non-empty stored URL is loaded; otherwise the avatar keeps its layout image.
        if(!UserUtils.getAvatar().equals("")){
            Glide.with(this).load(UserUtils.getAvatar()).placeholder(R.drawable.camera_avatar)
                    .centerCrop().transform(new GlideCircleTransform(this)).into(avatar);
        }

        if(!UserUtils.getUserName().equals("")){
            nameEdt.setText(UserUtils.getUserName());
        }

        if(!UserUtils.getGender().equals("")){
            // Reuses the click handlers so icons and gender match the stored value; any other
            // stored value leaves the default.
            if(UserUtils.getGender().equals("男")){
                OnCheckMale();
            }else if(UserUtils.getGender().equals("女")){
                OnCheckFemale();
            }
        }

        // Shows units left, not characters: for a stored name "ab中" the weight is 1+1+2 = 4, so
        // the tip shows 16.
        tipTxt.setText("还可以输入"+(20-getCharLength(nameEdt.getText().toString()))+"字");

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Weighs the existing text dest, one unit per char below 128 and two otherwise,
                // stopping as soon as the total passes 20.
                int dindex = 0;
                int count = 0;

                //首先循环把dest的字符串的长度给算出来
                while (count <= 20 && dindex < dest.length()){
                    char c = dest.charAt(dindex++);
                    if (c<128){//这里的 1个字节 = 8个bit，任意字符转成二进制后，最少也应该是8位。
                        //然后一个汉字在内码中占2个字节 ，具体可以了解内码 和c++的sizeof关键字
                        count = count + 1;
                    }else{
                        count = count + 2;
                    }
                }

                // If the existing text alone already weighs more than 20 units, the whole
                // insertion is rejected.
                if (count > 20) {//由于source可能是汉字，也可能是字符，所以最多只能输入10个汉字
                    return "";
                }

                //接下来循环把source的字符串的长度给算出来
                int sindex = 0;
                // Adds the inserted chars one at a time; the loop stops on the first char that
                // pushes the total past 20, and sindex then points just past that char.
                while (count <= 20 && sindex < source.length()){
                    char c = source.charAt(sindex++);
                    if (c<128){
                        count = count + 1;
                    }else{
                        count = count + 2;
                    }
                }

                if (count > 20) {
                    // Drops that last char so the kept prefix fits: with dest at 19 units and
                    // source "a中", "a" reaches 20, "中" reaches 22, sindex is 2, and only "a" is
                    // inserted.
                    return source.subSequence(0, sindex - 1);
                }
                return source.subSequence(0, sindex);
            }
        };
        nameEdt.setFilters(new InputFilter[]{filter});
        // The watcher sees text the filter has already accepted, and removes the characters the
        // filter does not judge.
        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = nameEdt.getText().toString();
                String str = stringFilter(text);
                // setText fires this watcher again, but the second pass finds the text already
                // filtered, so the recursion ends after one step.
                if(!text.equals(str)){
                    nameEdt.setText(str);
                    //设置新的光标所在位置
                    nameEdt.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each change with the same weights as the filter, reading the
                // field rather than s.
                tipTxt.setText("还可以输入"+(20-getCharLength(nameEdt.getText().toString()))+"字符");
            }
        });
    }

    /**
     * 获取字符长度
     * @param s
     * @return
     */
    private int getCharLength(String s){
        // Same weighting as the input filter: "Tom李" gives 1+1+1+2 = 5.
        char[] arr1 = s.toCharArray(); // 把s转换成字符数组
        int len = 0; // 用于存放s的长度
        for (int i = 0; i < arr1.length; i++) {
            if (arr1[i] < 0x80) // 如果字符是ACSII码
                len++;
            else
                // 如果字符是UNICODE码
                len += 2;
        }
        return len;
    }

    @OnClick(R.id.finish) void OnFinish(){
        String name = nameEdt.getText().toString();
        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast("昵称不能为空");
        }else if(name.length()<2){
            ToastUtil.showToast("昵称不能少于两个字");
        }else{
            // Sends the current gender, which is the stored value, the user's choice or the
            // default.
            NetClient.getInstance().setInfo(name, gender, new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    SetInfoResponse response = (SetInfoResponse) object;
                    ToastUtil.showToast(response.getMsg());
                    // Saves nickname and sex as the server returned them, not as typed, before
                    // opening HomeActivity and closing this screen.
                    UserUtils.saveUserNmae(response.getData().getNickname());
                    UserUtils.saveGender(response.getData().getSex());
                    startActivity(new Intent(WriteInformationActivity.this,HomeActivity.class));
                    finish();
                }

                @Override
                public void onFaile(String msg) {
                    // On failure the screen stays open with its input so the user can retry.
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onReLogin() {

                }
            });
        }
    }

    @OnClick(R.id.layout_male) void OnCheckMale(){
        // Both icons change together so only one option looks selected.
        maleImg.setImageResource(R.mipmap.man_on);
        femaleImg.setImageResource(R.mipmap.woman_off);
        gender = "男";
    }

    @OnClick(R.id.layout_female) void OnCheckFemale(){
        maleImg.setImageResource(R.mipmap.man_off);
        femaleImg.setImageResource(R.mipmap.woman_on);
        gender="女";
    }

    @OnClick(R.id.avatar) void OnUploadAvatar(){
        startChosePhotoDialog();
    }

    @OnClick(R.id.btnleft) void OnClose(){
        finish();
    }

    private void startChosePhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = {"拍照","从相册选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items: 0 opens the camera, 1 the gallery.
                switch (which){
                    case 0: //拍照
                        openCamera();
                        break;
                    case 1: //从相册选择
                        openPhotoAlbum();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera path needs mounted external storage because the photo file lives in the app's
        // external files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A new timestamped file for each capture, so repeated shots do not overwrite an
            // earlier file.
            tempPhotoPath = App.getAppContext().getExternalFilesDir("registAvatar").getAbsolutePath()+ "/" + System.currentTimeMillis() + ".jpg";
            // With EXTRA_OUTPUT the camera writes to this file, which is why the camera branch of
            // onActivityResult reads tempPhotoPath instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
            startActivityForResult(intent, REQUEST_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void openPhotoAlbum(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave picPath, the avatar and the overlay as they were.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE: //回调_相册
                    Uri originalUri = data.getData();        //获得图片的uri
                    // The URI is turned into a file path because uploadAvatar sends picPath, not a
                    // URI.
                    picPath = PicUtil.getPath(WriteInformationActivity.this, originalUri);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loading.startAnim();
                    // The preview shows at once, and the loading overlay stays up until the upload
                    // reports its result.
                    Glide.with(WriteInformationActivity.this).load(originalUri).placeholder(R.drawable.regist_upload_avatar)
                            .centerCrop().transform(new GlideCircleTransform(WriteInformationActivity.this)).into(avatar);
                    uploadAvatar();
                    break;
                case REQUEST_PHOTO:   //回调_拍照
                    // The camera wrote to the file chosen in openCamera, possibly before this
                    // activity was recreated.
                    picPath = tempPhotoPath;
                    loadingLayout.setVisibility(View.VISIBLE);
                    loading.startAnim();
                    Glide.with(WriteInformationActivity.this).load(tempPhotoPath).placeholder(R.drawable.regist_upload_avatar)
                            .centerCrop().transform(new GlideCircleTransform(WriteInformationActivity.this)).into(avatar);
                    uploadAvatar();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadAvatar(){
        // Both callbacks hide the overlay that onActivityResult showed, so it stays up only while
        // the request is pending.
        NetClient.getInstance().setAvatar(picPath, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                AvatarResponse response = (AvatarResponse) object;
                // Stores the server's URL, which init loads the next time this screen opens.
                UserUtils.saveAvatar(response.getData().getSrc());
                ToastUtil.showToast("头像上传成功");
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
