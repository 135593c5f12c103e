/*
 * Runs the second step of a content submission. The form collects a title, subtitle, body,
 * original flag, up to three tags, one idol, and either a cover, a grid of images or one video,
 * chosen by the typeID extra; NetClient.addResource sends them. Cover and grid images upload one
 * at a time through NetClient.uploadAttachment, and the returned URLs go into picAttachmentSrc and
 * videoAttachmentSrc. A video uploads through a FileUploaderManager, which reports back through
 * this activity's UploadListener methods. imgPath mirrors the grid: finished uploads' local paths
 * in URL order, then one empty placeholder per running upload, then the add tile. uploadResources
 * checks the fields the type requires before sending.
 */
package com.ixrinia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixrinia.R;
import com.ixrinia.base.App;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.fileuploader.FileUploaderManager;
import com.ixrinia.model.UpdateAttachmentResponse;
import com.ixrinia.model.UpdateHttpAttachmentResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.MediaStoreUtils;
import com.ixrinia.util.PicUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.GlideRoundTransform;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.adapter.TagAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.flowtablayout.OnTagClickListener;
import com.ixrinia.view.listener.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener order for a video: onProgress repeatedly, then either onSuccess with the uploaded name
 * or onFaile, while this activity is registered with the current manager.
 */
public class ContributeSecondActivity extends BaseActivity implements FileUploaderManager.UploadListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.original)
    TextView original;
    @BindView(R.id.non_original)
    TextView nonOriginal;
    // 主标题
    @BindView(R.id.mainTitle)
    EditText titleEdt;
    // 副标题
    @BindView(R.id.sub_title)
    EditText subTitleEdt;
    // 描述
    @BindView(R.id.desc)
    EditText descEdt;
    // 描述的提醒
    @BindView(R.id.tip)
    TextView tipTxt;
    // 关联偶像
    @BindView(R.id.idol_name)
    TextView idolNmae;
    // 上传的封面
    @BindView(R.id.addPic)
    ImageView addPicImg;
    //上传的视频
    @BindView(R.id.video)
    ImageView videoImg;
    //显示进度
    @BindView(R.id.progress)
    ProgressBar progressBar;
    //显示提示
    @BindView(R.id.remark)
    TextView remark;
    //视频选择大布局
    @BindView(R.id.layout_video)
    RelativeLayout videoLayout;
    //图片布局的最外层布局
    @BindView(R.id.layout_upload_img)
    RelativeLayout uploadImgLayout;
    //视频布局的最外层布局
    @BindView(R.id.layout_upload_video)
    RelativeLayout uploadVideoLayout;
    //图片列表
    @BindView(R.id.imgList)
    MyGridView imgList;


    //标签
    @BindView(R.id.flow_layout)
    FlowTagLayout flowLayout;

    @BindView(R.id.star_head)
    ImageView starHead;
    @BindView(R.id.star_img)
    ImageView starImg;
    @BindView(R.id.content_img)
    ImageView starContent;


    private ListAdapter mAdapter;
    private TagAdapter mTagAdapter;


    /**
     * Read once from the typeID extra in init. It picks the layout and validation, and is sent
     * with every attachment upload and the final submission.
     */
    private String typeId;

    /**
     * Starts as "2" and is toggled between "1" and "2" only by OnSortClick; it is sent as the
     * string itself.
     */
    private String attr = "2"; //原创属性


    /**
     * For image types this holds the grid images' URLs, index for index with imgPath's finished
     * entries; for the video type it holds the single uploaded video's name.
     */
    private List<String> videoAttachmentSrc = new ArrayList<>();//视频url
    private String picAttachmentSrc = "";//封面图url
    /**
     * Example layout: [a, b, "", addImg] means a and b are uploaded, with URLs at indexes 0 and 1,
     * and one upload is still running.
     */
    private List<String> imgPath = new ArrayList<>();//图片列表
    /**
     * Pictures still uploading, in pick order, and those whose placeholder the user deleted (the
     * earliest pending one for each): the reply of a dropped one is ignored, whatever order replies come in.
     */
    private List<String> pendingImgs = new ArrayList<>(), droppedImgs = new ArrayList<>();

    /**
     * Tags newest first. The add tile "    +    " is always kept as the last entry and counts
     * toward the size.
     */
    private List<String> tagList = new ArrayList<>();//标签列表
    /**
     * Holds at most one id, replaced on each pick from IdolListActivity.
     */
    private List<String> idolId = new ArrayList<>();// 偶像id
    /**
     * True for types "15" and "10". A cover is then not required, but at least three finished grid
     * images are.
     */
    private boolean isCosMatPer = false;
    /**
     * True only for type "14", which requires a non-empty body on submit.
     */
    private boolean isInformation = false;
    /**
     * Local path of the picked video, set before its upload starts and cleared by dropVideo.
     * Non-empty with no URL yet means the upload is still running.
     */
    private String videoFile = "";//视频路径

    /**
     * Last local image path handled in onActivityResult; each upload method gets its own copy as a
     * parameter.
     */
    String picPath;

    /**
     * Uploader of the current video; null until the first video pick.
     */
    private FileUploaderManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_second);
        ButterKnife.bind(this);
        // init reads the views, so ButterKnife.bind must run first.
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

    /**
     * The single-image codes feed the cover, the _1 codes feed the grid, and idol selection uses
     * request code 0.
     */
    public static final int REQUEST_IMAGE = 1000;//相册选择一张
    public static final int REQUEST_PHOTO = 1001;//拍照
    public static final int REQEST_VIDEO_CHOSE = 1002;//本地视频
    public static final int REQUEST_IMAGE_1 = 1003;//相册选择多张
    public static final int REQUEST_PHOTO_1 = 1004;//拍照多张

    /**
     * Configures the screen for typeId: the video type hides the grid, the other listed types hide
     * the video area. It then sets up the grid and tags and attaches the text checks.
     */
    @SuppressWarnings("unchecked")
    private void init() {

        typeId = getIntent().getStringExtra("typeID");
        if (typeId.equals("13")) {//视频
            title.setText("视频投稿");

            // The returned uploadId goes to FileUploaderManager when a video is picked; uploadID
            // stays null until this reply arrives.
            NetClient.getInstance().uploadHttpAttachment(typeId, new ResponseListener() {
                @Override
                public void onFaile(String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(Object object) {
                    UpdateHttpAttachmentResponse response = (UpdateHttpAttachmentResponse) object;
                    uploadID = response.getData().getUploadId();
                }
                @Override
                public void onReLogin() {
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    ToastUtil.showToast("未登录账号，请登录");
                }
            });

            // The video type shows only the video area and the star header.
            uploadImgLayout.setVisibility(View.GONE);
            starHead.setVisibility(View.VISIBLE);
        } else if (typeId.equals("15")) {//周边
            title.setText("周边投稿");
            uploadVideoLayout.setVisibility(View.GONE);
            starImg.setVisibility(View.VISIBLE);
            starHead.setVisibility(View.GONE);

            isCosMatPer = true;
        } else if (typeId.equals("12")) {//音乐
            title.setText("音乐投稿");
            uploadVideoLayout.setVisibility(View.GONE);
        } else if (typeId.equals("14")) {//资讯
            uploadVideoLayout.setVisibility(View.GONE);
            title.setText("资讯投稿");
            starImg.setVisibility(View.GONE);
            starHead.setVisibility(View.VISIBLE);
            isInformation = true;
            starContent.setVisibility(View.VISIBLE);
        } else if (typeId.equals("10")) {//cos
            uploadVideoLayout.setVisibility(View.GONE);
            title.setText("COS投稿");
            starImg.setVisibility(View.VISIBLE);
            starHead.setVisibility(View.GONE);
            isCosMatPer = true;
        }
        //初始化grid view
        initGrid();
        //初始化标签
        initTag();
        // These focus checks only show a toast when focus leaves. On submit, only the title's 1–40
        // limit is checked again.
        titleEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (titleEdt.getText().toString().length() < 1) {
                        ToastUtil.showToast("标题文字长度需在1-40个字之间");
                    } else if (titleEdt.getText().toString().length() > 40) {
                        ToastUtil.showToast("标题文字长度需在1-40个字之间");
                    }
                }
            }
        });

        subTitleEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (subTitleEdt.getText().toString().length() < 1) {
                        ToastUtil.showToast("副标题文字长度需在1-40个字之间");
                    } else if (subTitleEdt.getText().toString().length() > 40) {
                        ToastUtil.showToast("副标题文字长度需在1-40个字之间");
                    }
                }
            }
        });

        descEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (descEdt.getText().toString().length() > 2000) {
                        ToastUtil.showToast("文字长度不可超过2000字");
                    }
                }
            }
        });
        descEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count can go negative: 2010 characters shows -10, and nothing
                // truncates the text.
                tipTxt.setText("还可以输入" + (2000 - descEdt.getText().toString().length()) + "字符");
            }
        });
    }
    /**
     * 初始化标签
     */
    private void initTag() {
        // Seeds tagList with the add tile, which stays last because new tags are inserted at the
        // front.
        tagList.add("    +    ");
        mTagAdapter = new TagAdapter(this);
        flowLayout.setAdapter(mTagAdapter);
        mTagAdapter.onlyAddAll(tagList);
        flowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, final int position) {
                //点击最后一个增加标签
                if (position == tagList.size() - 1) {
                    // Because the tile is counted, size 4 means three real tags. For example, [a,
                    // b, c, +] refuses a fourth.
                    if (tagList.size() >= 4) {
                        ToastUtil.showToast("标签最多添加三个");
                    }
                    else{
                        updateTag();
                    }
                }
            }
        });
    }

    /**
     * 增加标签对话框
     */
    private void updateTag() {
        //编辑框构造
        View view = LayoutInflater.from(ContributeSecondActivity.this).inflate(R.layout.edittext_view, null);
        // The dialog's field is filtered as the user types, so only letters, digits and CJK
        // ideographs can reach the tag list.
        final EditText edit = (EditText) view.findViewById(R.id.editText);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing the text fires this watcher again. The filtered text then comes back
                // unchanged, so it stops after one round.
                String str = edit.getText().toString();
                String str1 = stringFilter(str);
                if (!str.equals(str1)) {
                    edit.setText(str1);
                    //设置新的光标所在位置
                    edit.setSelection(str1.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        new AlertDialog.Builder(ContributeSecondActivity.this).setTitle("添加标签").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Inserted at index 0 so the add tile stays last, which the tag click
                        // handler relies on. Input filtered down to nothing adds no tag.
                        if (!TextUtils.isEmpty(edit.getText().toString())) {
                            tagList.add(0, edit.getText().toString());
                            mTagAdapter.clearAndAddAll(tagList);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * 标签过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
// 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes every character that is not an ASCII letter, digit or CJK ideograph from U+4E00
        // to U+9FA5, including spaces, then trims. For example, "a b#中" becomes "ab中".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void initGrid() {
        // The "addImg" entry is the add tile, so the grid always has at least one cell, and
        // getCount is never zero.
        imgPath.add("addImg");
        mAdapter = new ListAdapter(this);
        imgList.setAdapter(mAdapter);
        imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Sizes below 21 allow another pick, so the cap is 20 images, pending ones
                // included, plus the tile. With 20 images the size is 21 and the toast shows
                // instead.
                if (position == imgPath.size() - 1) {
                    if (imgPath.size() < 21) {
                        startChosePhotoDialog(1);
                    } else {
                        ToastUtil.showToast("上传图片数为3-20张");
                    }
                } else {
                    String[] delete = {"删除", "取消"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(ContributeSecondActivity.this);
                    builder.setItems(delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The same index is removed from videoAttachmentSrc only when
                                    // that image already has a URL; a pending placeholder has
                                    // none, and the reply of one upload still running is dropped.
                                    if (imgPath.get(position).equals("")) {
                                        // A placeholder carries no path, so the tapped one stands
                                        // for the oldest running upload. pendingImgs and the shown
                                        // placeholders keep the same count afterwards.
                                        droppedImgs.add(pendingImgs.remove(0));
                                    }
                                    imgPath.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    // Finished entries sit before all placeholders, so only a
                                    // finished image's position is below the URL list's size.
                                    if (videoAttachmentSrc.size() > position) {
                                        videoAttachmentSrc.remove(position);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @OnClick({R.id.original, R.id.non_original})
    void OnSortClick(View view) {
        // Each case acts only when the tapped button is not already selected, so repeated taps on
        // the same side change nothing. Backgrounds and text colors swap to show the choice.
        switch (view.getId()) {
            case R.id.original:
                if (attr.equals("2")) {
                    attr = "1";
                    original.setBackgroundResource(R.mipmap.ic_original_left_fill);
                    original.setTextColor(Color.parseColor("#ffffff"));
                    nonOriginal.setBackgroundResource(R.mipmap.ic_original_right_blank);
                    nonOriginal.setTextColor(Color.parseColor("#787878"));
                }
                break;
            case R.id.non_original:
                if (attr.equals("1")) {
                    attr = "2";
                    original.setBackgroundResource(R.mipmap.ic_original_left_blank);
                    original.setTextColor(Color.parseColor("#787878"));
                    nonOriginal.setBackgroundResource(R.mipmap.ic_original_right_fill);
                    nonOriginal.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
        }
    }


    @OnClick({R.id.btnleft, R.id.upload, R.id.layout_idol, R.id.layout_video, R.id.addPic})
    void OnViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Back clears the video uploader's temp data before closing, but only if a video was
            // ever picked.
            case R.id.btnleft:
                if(manager != null) {
                    manager.cleanTempData();
                }
                finish();
                break;
            case R.id.upload:
                uploadResources();

                break;
            case R.id.layout_idol:
                intent = new Intent(ContributeSecondActivity.this, IdolListActivity.class);
                // Request code 0 comes back to onActivityResult's idol case.
                startActivityForResult(intent, 0);
                break;
            case R.id.layout_video:
                startChosePhotoDialog(2);
                break;
            case R.id.addPic:
                startChosePhotoDialog(0);
                break;
        }
    }

    //本地视频
    private void chooseLocalVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQEST_VIDEO_CHOSE);
    }


    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops the
     * submission.
     */
    private void uploadResources() {
        String title = titleEdt.getText().toString();
        String subTitle = subTitleEdt.getText().toString();
        String desc = descEdt.getText().toString();

        // The cover is required for every type except "10" and "15", which rely on grid images
        // instead.
        if (picAttachmentSrc.equals("") && !isCosMatPer) {
            ToastUtil.showToast("未上传封面");
            return;
        }
        if (isCosMatPer && videoAttachmentSrc.size() == 0) {
            ToastUtil.showToast("上传图片不能为空");
            return;
        }
        if (isCosMatPer && videoAttachmentSrc.size() < 3) {
            ToastUtil.showToast("上传图片不能少于3张");
            return;
        }
        // imgPath holds the tile plus one entry per image, so equality means no placeholder is
        // left. For example, 3 URLs with one upload running gives size 5; 5 - 1 = 4, not 3, so the
        // submission waits.
        if (isCosMatPer && (videoAttachmentSrc.size() != imgPath.size() - 1)) {
            ToastUtil.showToast("图片还未上传完");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("未上传标题");
            return;
        } else if (title.length() < 1) {
            ToastUtil.showToast("标题的长度不能小于1");
            return;
        } else if (title.length() > 40) {
            ToastUtil.showToast("标题的长度不能大于40");
            return;
        }
        // For image types this passes once any grid image is uploaded, because their URLs also
        // live in videoAttachmentSrc.
        if (videoAttachmentSrc.size() == 0 && videoFile.equals("")) {
            ToastUtil.showToast("视频不能为空");
            return;
        }
        if (isInformation && TextUtils.isEmpty(desc)) {
            ToastUtil.showToast("正文不能为空");
            return;
        }

        // The listed types other than "13" hide uploadVideoLayout in init, so this catches a
        // picked video whose URL has not arrived.
        if(!videoFile.equals("") && (videoAttachmentSrc.size() == 0)
                && (uploadVideoLayout.getVisibility() == View.VISIBLE)) {
            ToastUtil.showToast("视频上传中，请稍候...");
            return;
        }

        // Strips the add tile from a copy of tagList before sending, so the tile stays for the next
        // submit. A lone tile leaves an empty list; otherwise the last entry is dropped.
        List<String> tags = new ArrayList<>(tagList);
        if(tags.size() == 1){
            tags.removeAll(tags);
        }else{
            tags.remove(tags.size() - 1);
        }
        // Success opens ContributeThirdActivity without finishing this activity. Failures only
        // show the server's message.
        NetClient.getInstance().addResource(typeId, attr, title, subTitle, tags, idolId, desc, videoAttachmentSrc, picAttachmentSrc, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                startActivity(new Intent(ContributeSecondActivity.this,ContributeThirdActivity.class));
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * type 0 is the cover, with a delete option; type 1 is a grid image; type 2 is the video, with
     * a delete option.
     */
    private void startChosePhotoDialog(final int type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] alertDialog = {"拍照", "从相册选择", "删除"};
        String[] alertDialog1 = {"拍照", "从相册选择"};
        String[] alertDialog2 = {"选择视频", "删除"};
        if (type == 0) {
            builder.setItems(alertDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            openCamera(type);
                            break;
                        case 1:
                            openPhotoAlbum(type);
                            break;
                        case 2:
                            // Clearing the URL is what removes the cover from the submission; the
                            // image resets to the empty tile.
                            picAttachmentSrc = "";
                            addPicImg.setImageResource(R.drawable.upload_bg);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (type == 1) {
            builder.setItems(alertDialog1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            openCamera(type);
                            break;
                        case 1:
                            openPhotoAlbum(type);
                            break;

                    }
                }
            });
        } else if (type == 2) {
            builder.setItems(alertDialog2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            chooseLocalVideo();
                            break;
                        case 1:
                            dropVideo();
                            break;
                    }
                }
            });
        }
        builder.create().setCanceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * 打开相机
     */
    String tempPhotoPath;

    /**
     * Needs mounted external storage. Type 0 returns to the cover case and any other type to the
     * grid case.
     */
    private void openCamera(int type) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current millisecond in the app's "registAvatar" external
            // files folder. The path is kept in tempPhotoPath because the result intent does not
            // carry it.
            tempPhotoPath = App.getAppContext().getExternalFilesDir("registAvatar").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            Uri uri = Uri.fromFile(new File(tempPhotoPath));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (type == 0) {
                startActivityForResult(openCameraIntent, REQUEST_PHOTO);
            } else {
                startActivityForResult(openCameraIntent, REQUEST_PHOTO_1);
            }
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开相册
     */
    private void openPhotoAlbum(int type) {
        Intent intent = new Intent();
        intent.setType("image/*");//相片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Type 0 returns to the cover case and any other type to the grid case.
        if (type == 0) {
            startActivityForResult(intent, REQUEST_IMAGE);
        } else {
            startActivityForResult(intent, REQUEST_IMAGE_1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The returned idol id replaces any earlier one, as the shown name does.
                case 0:
                    idolNmae.setText(data.getStringExtra("idol_name"));

                    String idolid = data.getStringExtra("idol");
                    if (idolid != null) {
                        idolId.clear();
                        idolId.add(idolid);
                    }
                    break;
                case REQUEST_IMAGE://单张图片
                    // 相册
                    Uri originalUri = data.getData(); // 获得图片的uri
                    picPath = PicUtil.getPath(this, originalUri);
                    File file = new File(picPath);
                    // The limit is strict at 5 * 1024 * 1024 = 5,242,880 bytes, so a file of
                    // exactly that size is refused. The uploading drawable stays until showCover
                    // replaces it.
                    if (file.length() < 5 * 1024 * 1024) {
                        addPicImg.setImageResource(R.drawable.uploading_16_9);
                        uploadAttachmentPic(picPath);
                    } else {
                        ToastUtil.showToast("上传的封面大小不能超过5M");
                    }

                    break;
                case REQUEST_PHOTO://单张图片
                    // 拍照
                    picPath = tempPhotoPath;
                    File file1 = new File(picPath);
                    if (file1.length() < 5 * 1024 * 1024) {
                        addPicImg.setImageResource(R.drawable.uploading_16_9);
                        uploadAttachmentPic(picPath);
                    } else {
                        ToastUtil.showToast("上传的封面大小不能超过5M");
                    }

                    break;
                case REQEST_VIDEO_CHOSE:
                    Uri fileUri = data.getData();
                    String filePath = MediaStoreUtils.getRealFilePath(this, fileUri);
                    remark.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    videoImg.setVisibility(View.VISIBLE);
                    File file2 = new File(filePath);
                    // 2L keeps the product in long, because 2 * 1024 * 1024 * 1024 in int
                    // arithmetic overflows to -2147483648. Files up to 2,147,483,648 bytes pass.
                    if (file2.length() > 2L * 1024 * 1024 * 1024) {
                        ToastUtil.showToast("上传的视频大小不能超过2G");
                    } else {
                        videoFile = filePath;
                        // The local thumbnail shows at once, while the URL only arrives in
                        // onSuccess.
                        Glide.with(ContributeSecondActivity.this).load(filePath).transform(new CenterCrop(ContributeSecondActivity.this), new GlideRoundTransform(ContributeSecondActivity.this, 5)).into(videoImg);
                        uploadAttachmentVideo(filePath);
                    }
                    break;
                case REQUEST_IMAGE_1://多张图片
                    // 相册
                    Uri originalUri1 = data.getData(); // 获得图片的uri
                    picPath = PicUtil.getPath(this, originalUri1);
                    File file3 = new File(picPath);
                    if (file3.length() < 5 * 1024 * 1024) {
                        // imgPath holds paths only for finished uploads, since placeholders are
                        // empty strings, so this finds earlier finished picks of the same file.
                        if (isSamePic(picPath)) {
                            ToastUtil.showToast("该图片已上传");
                            break;
                        }
                        // The placeholder goes just before the add tile, after any earlier
                        // placeholders, keeping finished entries first.
                        imgPath.add(imgPath.size() - 1, "");
                        mAdapter.notifyDataSetChanged();
                        uploadAttachmentImg(picPath);
                    } else {
                        ToastUtil.showToast("上传的图片大小不能超过5M");
                    }
                    break;
                case REQUEST_PHOTO_1://多张图片
                    // 拍照
                    picPath = tempPhotoPath;
                    File file4 = new File(picPath);
                    if (file4.length() < 5 * 1024 * 1024) {
                        // The camera path is new on every shot, so no duplicate check is made
                        // here.
                        imgPath.add(imgPath.size() - 1, "");
                        mAdapter.notifyDataSetChanged();
                        uploadAttachmentImg(picPath);
                    } else {
                        ToastUtil.showToast("上传的图片大小不能超过5M");
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Linear scan of imgPath for an exact string match; it returns true on the first hit and false
     * for an empty grid.
     */
    private boolean isSamePic(String picPath) {
        boolean flag = false;
        for (int i = 0; i < imgPath.size(); i++) {
            if (imgPath.get(i).equals(picPath)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * The path is registered as pending before the request, so a delete made while it runs can
     * move it to droppedImgs.
     */
    private void uploadAttachmentImg(final String picPath) {
        pendingImgs.add(picPath);
        NetClient.getInstance().uploadAttachment(typeId, picPath, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                dropPendingImg(picPath);
            }

            @Override
            public void onSuccess(Object object) {
                // remove takes out one occurrence only. If a path is picked twice and deleted
                // once, the first reply is ignored and the second still goes through.
                if (droppedImgs.remove(picPath)) {
                    return;
                }
                pendingImgs.remove(picPath);
                UpdateAttachmentResponse response = (UpdateAttachmentResponse) object;
                videoAttachmentSrc.add(response.getData().getAttachmentsrc());
                // size() - 2 is the last placeholder, just before the tile. The path then goes in
                // at the URL's index, keeping the two lists paired. For example, [a, "", "",
                // addImg] with [urlA] becomes [a, b, "", addImg] after b's URL arrives.
                imgPath.remove(imgPath.size() - 2);
                imgPath.add(videoAttachmentSrc.size() - 1, picPath);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                dropPendingImg(picPath);
            }
        });
    }

    /**
     * A failed upload takes out one pending placeholder, unless the user already deleted it.
     */
    private void dropPendingImg(String picPath) {
        if (!droppedImgs.remove(picPath)) {
            pendingImgs.remove(picPath);
            // Removes the first empty entry; any placeholder will do, since none carries a path.
            imgPath.remove("");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filled by the uploadHttpAttachment reply in init, and only for type "13".
     */
    private String uploadID;
    private void uploadAttachmentVideo(String path) {

        File file = new File(path);
        // Each pick creates a new manager that replaces the previous one, whose upload no longer
        // reports, and the new video replaces any earlier URL. Results come back through this
        // activity's UploadListener methods.
        if (manager != null) {
            manager.stopListen(this);
            manager.cleanTempData();
        }
        videoAttachmentSrc.clear();
        // The old manager has already stopped reporting, so only this one's callbacks reach the
        // listener methods.
        manager = new FileUploaderManager(file, 0, uploadID);
        manager.setUploadListener(this);
        // 开启上传
        manager.start();
        manager.startListen(this);
    }

    /**
     * All three outcomes call showCover, so the uploading drawable is always replaced. After a
     * failure picAttachmentSrc still holds the previous cover, which is shown again.
     */
    private void uploadAttachmentPic(final String path) {
        NetClient.getInstance().uploadAttachment(typeId, path, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                showCover();
            }

            @Override
            public void onSuccess(Object object) {
                UpdateAttachmentResponse response = (UpdateAttachmentResponse) object;
                picAttachmentSrc = response.getData().getAttachmentsrc();
                showCover();
            }
            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                showCover();
            }
        });
    }

    /**
     * The uploaded cover, or the empty cover tile while there is none, in place of the uploading
     * drawable.
     */
    private void showCover() {
        if (picAttachmentSrc.equals("")) {
            addPicImg.setImageResource(R.drawable.upload_bg);
        } else {
            Glide.with(ContributeSecondActivity.this).load(picAttachmentSrc).transform(new CenterCrop(ContributeSecondActivity.this), new GlideRoundTransform(ContributeSecondActivity.this, 5)).into(addPicImg);
        }
    }

    @Override
    public void onProgress(int type, String filepath, int progress, double rate) {
        // The progress value goes straight to the bar with no scaling.
        progressBar.setProgress(progress);
    }

    @Override
    public void onFaile(int type, String fileName, int failCode) {
        ToastUtil.showToast("上传失败,换个网络稍后重试");
        // The failed video is dropped as a deleted one is, so it no longer shows as uploading.
        dropVideo();
    }

    /**
     * Takes the video out of the form. For the video type videoAttachmentSrc only holds the
     * uploader's URL, so clearing it removes the video from the submission; a running upload no
     * longer reports.
     */
    private void dropVideo() {
        videoAttachmentSrc.clear();
        videoFile = "";
        // manager stays set, so a later pick or the back button calls cleanTempData on it again.
        if (manager != null) {
            manager.stopListen(this);
            manager.cleanTempData();
        }
        remark.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        videoImg.setVisibility(View.GONE);
    }

    /**
     * Stores the uploaded name as the video's URL and hides the progress views, while the
     * thumbnail stays visible. It relies on manager, which uploadAttachmentVideo sets before the
     * upload starts.
     */
    @Override
    public void onSuccess(int type, String fileName, String descFileName) {
        videoAttachmentSrc.add(descFileName);
        remark.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        manager.stopListen(this);
        manager.cleanTempData();
    }

    /**
     * Reads imgPath directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the callers do.
     */
    public class ListAdapter extends BaseAdapter {
        private ViewHolder holder;
        private Context mContext;

        public ListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return imgPath.size();
        }

        @Override
        public Object getItem(int position) {
            return imgPath.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_contribution_img_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Content is set only when the parent already holds exactly position children;
            // otherwise the view keeps whatever image it last had.
            if (parent.getChildCount() == position) {
                if (position == imgPath.size() - 1) {
                    // The last cell is always the add tile.
                    holder.img.setImageDrawable(getResources().getDrawable(R.drawable.upload_video));
                } else {
                    // Other entries load from their stored string with the uploading drawable as
                    // placeholder, center-cropped with corner radius 5.
                    Glide.with(mContext).load(imgPath.get(position)).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5)).placeholder(R.drawable.uploading)
                            .into(holder.img);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView img;
        }
    }
}
