/*
 * Runs the feedback screen: the user types a message and an email, attaches up to three images
 * from the camera or gallery, and submits through NetClient. Each image is uploaded as soon as it
 * is picked. imgPath drives the grid and ends with an "addImg" entry for the add tile.
 * imgAttachmentSrc collects the sources the server returned, and attachmentOfPath links each shown
 * path to its source so that removals and late replies stay consistent. Only finished uploads go
 * out with setFeedback, and both text fields share one TextWatcher that refreshes the
 * remaining-character tips.
 */
package com.ixrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.App;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.UpdateFeedbackAttachmentResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.PicUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.GlideRoundTransform;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.listener.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈页
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnRight)
    TextView btnRight;
    @BindView(R.id.imgList)
    MyGridView gridView;
    @BindView(R.id.feedback)
    EditText feedbackEdt;
    @BindView(R.id.email)
    EditText emailEdt;
    @BindView(R.id.tip1)
    TextView tip1Txt;
    @BindView(R.id.tip2)
    TextView tip2Txt;

    private ListAdapter mAdapter;
    /**
     * Attachment sources from successful uploads, in arrival order; this is the list setFeedback
     * sends.
     */
    private List<String> imgAttachmentSrc = new ArrayList();
    /**
     * The attachment source each shown local path got, so deleting an image drops its own source.
     */
    private Map<String, String> attachmentOfPath = new HashMap<>();
    /**
     * Grid model: the chosen image paths followed by the "addImg" entry, which init adds and which
     * stays last because new paths are inserted at size() - 1.
     */
    private List<String> imgPath = new ArrayList();
    private String attachment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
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
        title.setText("意见反馈");
        btnRight.setText("提交");
        feedbackEdt.addTextChangedListener(this);
        emailEdt.addTextChangedListener(this);
        // The add-tile entry must exist before the adapter is set, since the grid shows it as its
        // last cell.
        imgPath.add("addImg");
        mAdapter = new ListAdapter(this);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The last cell is the add tile, so a size below 4 means fewer than three images.
                // For example, two images plus the tile give 3 and the picker opens, while three
                // images give 4 and the toast shows.
                if (position == imgPath.size() - 1) {
                    if (imgPath.size() < 4) {
                        startChosePhotoDialog();
                    } else {
                        ToastUtil.showToast("最多传3张图片");
                    }
                } else {
                    String[] operation = {"删除", "取消"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                    builder.setItems(operation, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // position is the clicked cell, fixed when the dialog was
                                    // built; removing by index shifts later images left.
                                    String removed = imgPath.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    // An image whose upload has not returned yet has no attachment
                                    // entry; its reply is dropped when it comes.
                                    imgAttachmentSrc.remove(attachmentOfPath.remove(removed));
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @OnClick({R.id.btnleft, R.id.btnRight})
    void OnView(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.btnRight:
                setFeedback();
                break;
            case R.id.img:
                startChosePhotoDialog();
                break;
        }
    }

    private void setFeedback() {
        String content = feedbackEdt.getText().toString();

        // An empty message stops the submit with a toast; the email is not checked here and is
        // sent as typed.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("反馈内容不能为空");
        } else {
            String email = emailEdt.getText().toString();

            // Images whose upload is still pending or has failed are not in imgAttachmentSrc, so
            // they are not sent.
            NetClient.getInstance().setFeedback(content, imgAttachmentSrc, email, new ResponseListener() {
                @Override
                public void onFaile(String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(Object response) {
                    // On success the second feedback screen opens; this activity is not finished
                    // here.
                    startActivity(new Intent(FeedbackActivity.this, FeedbackSecondActivity.class));
                }

                @Override
                public void onReLogin() {
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    ToastUtil.showToast("未登录账号，请登录");
                }
            });
        }

    }

    /**
     * Offers the camera (item 0) or the gallery (item 1); each starts an activity whose result
     * arrives in onActivityResult.
     */
    private void startChosePhotoDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String[] items = new String[]{"拍照", "从相册选择"};
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPhotoAlbum();
                        break;
                }
            }

        });
        alertDialog.show();
    }

    /**
     * Where the camera is told to write the next photo; it is read back in onActivityResult for
     * REQUEST_PHOTO.
     */
    String tempPhotoPath;

    private void openCamera() {
        // The photo file lives in the app's external files dir, so external storage must be
        // mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp names each photo, so two shots get distinct paths; camera
            // results skip the duplicate check that gallery results use.
            tempPhotoPath = App.getAppContext().getExternalFilesDir("registAvatar").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
            startActivityForResult(intent, REQUEST_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request codes that tell gallery (REQUEST_IMAGE) and camera (REQUEST_PHOTO) results apart.
     */
    public static final int REQUEST_IMAGE = 1000;
    public static final int REQUEST_PHOTO = 1001;
    /**
     * Path of the most recently handled image.
     */
    String picPath;

    private void openPhotoAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            File file;
            switch (requestCode) {
                case REQUEST_IMAGE:
                    Uri originalUri = data.getData();
                    // PicUtil turns the content Uri into a file path, which the size check and the
                    // upload both need.
                    picPath = PicUtil.getPath(this, originalUri);
                    file = new File(picPath);
                    // The limit is 5 * 1024 * 1024 = 5242880 bytes, and a file of exactly that
                    // size is refused; File.length gives 0 for a missing file, which passes.
                    if (file.length() < 5 * 1024 * 1024) {
                        if (!isSamePic(picPath)) {
                            // Inserting at size() - 1 keeps the add tile last: with [a, addImg], a
                            // new path b gives [a, b, addImg].
                            imgPath.add(imgPath.size() - 1, picPath);
                            mAdapter.notifyDataSetChanged();
                            // The image shows at once; uploadAttachment takes it out again if the
                            // upload fails.
                            uploadAttachment(picPath);
                        } else {
                            ToastUtil.showToast("该图片已上传");
                        }
                    } else {
                        ToastUtil.showToast("上传的封面大小不能超过5M");
                    }
                    break;
                case REQUEST_PHOTO:
                    picPath = tempPhotoPath;
                    file = new File(picPath);
                    if (file.length() < 5 * 1024 * 1024) {
                        imgPath.add(imgPath.size() - 1, picPath);
                        mAdapter.notifyDataSetChanged();
                        uploadAttachment(picPath);
                    } else {
                        ToastUtil.showToast("上传的封面大小不能超过5M");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Uploads one image. On success the returned source is recorded against pic; on failure or a
     * lost login the image leaves the grid through dropFailedImg.
     */
    private void uploadAttachment(final String pic) {
        NetClient.getInstance().updateFeedbackAttachment(pic, new ResponseListener() {
            @Override
            public void onFaile(String msg) {
                ToastUtil.showToast(msg);
                dropFailedImg(pic);
            }

            @Override
            public void onSuccess(Object response) {
                UpdateFeedbackAttachmentResponse result = (UpdateFeedbackAttachmentResponse) response;
                // The reply is kept only if the image is still shown and has no source yet. A
                // reply for an image deleted in the meantime is dropped, and a repeated reply adds
                // no second copy.
                if (imgPath.contains(pic) && !attachmentOfPath.containsKey(pic)) {
                    attachmentOfPath.put(pic, result.getData().getAttachmentsrc());
                    imgAttachmentSrc.add(result.getData().getAttachmentsrc());
                }
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                dropFailedImg(pic);
            }
        });
    }

    /**
     * An image whose upload failed leaves the grid, as it is not sent.
     */
    private void dropFailedImg(String pic) {
        // A path that already has a source stays, so a failure reply for an uploaded image does
        // not remove it; List.remove drops only the first equal path.
        if (!attachmentOfPath.containsKey(pic)) {
            imgPath.remove(pic);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by string equality over every grid entry, the add tile included.
     */
    private boolean isSamePic(String picPath) {
        for (int i = 0; i < imgPath.size(); i++) {
            if (imgPath.get(i).equals(picPath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both fields share this watcher, so an edit in either one refreshes both tips. For example,
     * 12 characters of feedback show a remaining count of 388.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tip1Txt.setText("还可以输入" + (400 - feedbackEdt.getText().toString().length()) + "字");
        tip2Txt.setText("还可以输入" + (100 - emailEdt.getText().toString().length()) + "字");
    }

    /**
     * Reads imgPath directly, so every change to imgPath must be followed by notifyDataSetChanged.
     */
    public class ListAdapter extends BaseAdapter {

        private Context mContext;

        public ListAdapter(Context context) {
            this.mContext = context;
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
            // Ids are positions, so they shift when an image is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_contribution_img_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The image is set only when position equals the number of cells already in the
            // parent, that is, when this cell is being laid out in order. Repeated calls for a
            // position already placed return the view unchanged.
            if (parent.getChildCount() == position) {
                // The last entry is the add tile and shows the camera drawable; other entries load
                // their path with a centre crop and rounded corners of radius 5.
                if (position == imgPath.size() - 1) {
                    holder.img.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                } else {
                    Glide.with(mContext).load(imgPath.get(position))
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                            .into(holder.img);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            ImageView img;
        }
    }

    @Override
    public void onResume() {
        // The page start here and the page end in onPause bracket the time this screen is visible
        // in Umeng analytics.
        MobclickAgent.onPageStart("意见反馈页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("意见反馈页");
        super.onPause();
    }
}
