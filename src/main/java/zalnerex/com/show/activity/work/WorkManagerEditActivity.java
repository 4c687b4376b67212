/*
 * Lets the user create or edit a shop worker record with a name, a position and an avatar image,
 * then returns the saved record to the calling screen. init reads the edit flag and worker id from
 * the starting intent and, in edit mode, fetches the current record to prefill the fields. Tapping
 * the image asks for read-storage permission, opens a single-photo picker, crops the pick to a
 * square file at outPath and uploads it. The upload stores a server-side image name in
 * tv_work_edit_image_name. postData then sends that name with the name and position, and hands the
 * parsed ManagerWorker back through setResult.
 */
package zalnerex.com.show.activity.work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ManagerWorker;
import zalnerex.com.show.util.FileUtils;
import zalnerex.com.show.util.ImageUtil.ImageDeal;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class WorkManagerEditActivity extends BaseNew2Activity {
    /**
     * Read from the intent in init with a default of false, so a missing extra means create mode.
     * It selects the update or create URL in postData and whether the list position is echoed
     * back.
     */
    private boolean isEdit;
    private EditText et_work_edit_name;
    private EditText et_work_edit_position;
    private TextView tv_work_edit_image_name;
    private ImageView iv_work_edit_upload_image;
    /**
     * Endpoint that uploadFile posts the cropped avatar to; its JSON reply supplies status, path,
     * name and detail.
     */
    private String uploadFileUrl = "https://files.example/product/api/upload";
    private SweetAlertDialog dialogLoading;
    /**
     * Crop destination set in init. It is written by Crop, read and uploaded after cropping, and
     * cleared only after a successful upload.
     */
    private String outPath;
    /**
     * Appended to the worker URL for both the update request in postData and the fetch in
     * updateData.
     */
    private String work_manage_worker_id;
    private Gson gson;

    private static final int GET_WRITE_EXTERNAL_STORAGE = 11111;
    /**
     * Request code matched in onRequestPermissionsResult to resume opening the picker after the
     * user grants read access.
     */
    private static final int GET_READ_EXTERNAL_STORAGE = 22222;

    @Override
    protected void initBarView() {
        // The layout must be set before the findViewById lookups in initView can find the fields.
        setContentView(R.layout.activity_work_manager_edit);
        setBarTitle(getString(R.string.action_event_employee));
    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_work_manager_edit_info);
        linearLayout.setVisibility(View.VISIBLE);
        et_work_edit_name = (EditText) findViewById(R.id.et_work_edit_name);
        et_work_edit_position = (EditText) findViewById(R.id.et_work_edit_position);
        tv_work_edit_image_name = (TextView) findViewById(R.id.tv_work_edit_image_name);
        iv_work_edit_upload_image = (ImageView) findViewById(R.id.iv_work_edit_upload_image);
        iv_work_edit_upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
            }
        });
        findViewById(R.id.btn_work_manager_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });

    }

    @Override
    protected void init() {
        // Both extra keys come from string resources, so the caller must use the same resources
        // when building the intent.
        isEdit = getIntent().getBooleanExtra(getString(R.string.work_manage_is_edit), false);
        work_manage_worker_id = getIntent().getStringExtra(getString(R.string.work_manage_worker_id));
        et_work_edit_name.addTextChangedListener(textWatcher);
        et_work_edit_position.addTextChangedListener(textWatcher);
        gson = new Gson();
        // The fetch is asynchronous, so the fields are filled only when the response arrives.
        if (isEdit) {
            updateData();
        }
        // The crop is written to one fixed file, so each new crop overwrites the previous one.
        outPath = Environment.getExternalStorageDirectory() + "/show/images/WorkHead.png";
        // The dialog is built once here, so uploadFile can show and dismiss the same instance for
        // every upload.
        setLoading();
    }

    /**
     * Shared by the name and position fields. It only warns and never trims the text, so a longer
     * value can still be submitted.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses >=, so the warning already appears when the text reaches exactly 10 characters
            // and again on every later edit while it stays that long or longer.
            if (s.toString().length() >= 10) {
                ToastUtil.showShortToast(WorkManagerEditActivity.this, "长度不能超过10位");
            }
        }
    };

    /**
     * Checks the fields in order: the name first, then the uploaded image name. Each check returns
     * before any request is made, so an empty field shows a toast and nothing is sent.
     */
    private void postData() {
        HashMap<String, String> map = new HashMap<>();
        String name = et_work_edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, getString(R.string.account_hint));
            return;
        }
        String position = et_work_edit_position.getText().toString().trim();
        // A blank position is sent as an empty string, so the "position" key is always present in
        // the body.
        map.put("position", TextUtils.isEmpty(position) ? "" : position);
        map.put("name", name);
        // This text is set only by a successful upload or by the edit-mode prefill, so a new
        // worker cannot be saved until an image has been uploaded.
        String imageName = tv_work_edit_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(imageName)) {
            ToastUtil.showShortToast(this, getString(R.string.upload_image_error));
            return;
        }
        map.put("image", imageName);
        // Both cases use POST. Edit mode posts to URL 160 plus the worker id plus
        // "?method=update", while create mode posts to URL 132 plus the current user's shop id.
        XmJsonObjectRequest.request(
                Request.Method.POST,
                isEdit ? XmManager.getInstance().getRequestUrl(160) + work_manage_worker_id + "?method=update" : XmManager.getInstance().getRequestUrl(132) + MyApplication.getInstance().getUser_2().getShop_id(),
                map, 160,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt returns 0 for a missing key, so a reply without "status" takes
                        // the success branch.
                        int status = response.optInt("status");
                        if (status == 0) {
                            JSONObject object = response.optJSONObject("detail");
                            Intent intent = new Intent();
                            // The "detail" object is parsed into a ManagerWorker and returned to
                            // the caller. In edit mode the position extra the screen was started
                            // with is echoed back, with a default of 0.
                            intent.putExtra(getString(R.string.work_manage_item_model), gson.fromJson(object.toString(), ManagerWorker.class));
                            if (isEdit) {
                                intent.putExtra(getString(R.string.work_manage_update_position), getIntent().getIntExtra(getString(R.string.work_manage_update_position), 0));
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // On a nonzero status, "detail" is read as a plain message string
                            // rather than an object.
                            ToastUtil.showShortToast(WorkManagerEditActivity.this, response.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(WorkManagerEditActivity.this, error.toString());
                        Log.e("error:", error.toString());
                        // Only an HTTP 401 triggers the logout path. It clears the login through
                        // outLogin, broadcasts the action that closes the other activities and
                        // asks the user to sign in again.
                        if (error.networkResponse != null)
                        {
                            if (error.networkResponse.statusCode == 401)
                            {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    /*
        设置、获取头像
    */
    private void setImage() {
        // When the permission is missing, the request is asynchronous and the picker opens later
        // from onRequestPermissionsResult rather than here.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    GET_READ_EXTERNAL_STORAGE);


        } else {
            selectImage(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request leaves the grant array empty or not granted, so nothing
        // happens and the user must tap again.
        if (requestCode == GET_READ_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectImage(1);
        }
    }

    /**
     * A size of 1 limits the picker to a single photo. The camera option is shown and previews are
     * turned off.
     */
    private void selectImage(int size) {
        PhotoPicker.builder()
                .setPhotoCount(size)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /*
         获取裁切后的文件
      */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two stages in turn: the picker result starts the crop, and the crop result
        // uploads the cropped file.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first selected path is used, which matches the count of 1 set in
            // selectImage.
            String inputPath = photos.get(0);
            Crop.of(Uri.fromFile(new File(inputPath)), Uri.fromFile(new File(outPath))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                // The string returned for the cropped file is what uploadFile treats as the path
                // to send. That same path is deleted together with outPath after a successful
                // upload.
                String inputPath = ImageDeal.bitmapToString(outPath);
                uploadFile(inputPath);
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        }
    }

    /*
        上传图片接口
     */
    public void uploadFile(final String inputPath) throws FileNotFoundException {
        // The dialog is shown before the file check, so the else branch must also dismiss it.
        dialogLoading.show();
        final File file = new File(inputPath);
        // A missing or zero-byte file is rejected locally and no request is made.
        if (file.exists() && file.length() > 0) {
            OkGo.<String>post(uploadFileUrl)     // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file)          // 添加文件参数,支持文件上传进度回调
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            try {
                                JSONObject objectJson = new JSONObject(response.body());
                                int status = objectJson.optInt("status");
                                String _path = objectJson.optString("path");
                                String detail = objectJson.optString("detail");
                                String name = objectJson.optString("name");
                                // On success the remote path is shown as a round image and the
                                // returned name is stored in the text view for postData. The
                                // dialog is then closed and the local files are deleted.
                                if (status == 0) {
                                    ImageUtil.getInstance().showRoundImage(WorkManagerEditActivity.this, _path, iv_work_edit_upload_image);
                                    tv_work_edit_image_name.setText(name);
                                    dialogLoading.dismiss();
                                    // Files are removed only on this path, so a failed upload
                                    // leaves the crop on disk for the next attempt to overwrite.
                                    FileUtils.clearPath(inputPath, outPath);
                                } else {
                                    ToastUtil.showShortToast(WorkManagerEditActivity.this, detail);
                                    dialogLoading.dismiss();
                                }
                            } catch (JSONException e) {
                                Log.e("error", "JSONException" + e.toString());
                                dialogLoading.dismiss();
                                ToastUtil.showShortToast(WorkManagerEditActivity.this, "图片上传成功,解析异常!");
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            // Shows the HTTP code and raw body. Each outcome path dismisses the
                            // dialog, which has no cancel button.
                            ToastUtil.showShortToast(WorkManagerEditActivity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                            dialogLoading.dismiss();
                        }
                    });
        } else {
            ToastUtil.showShortToast(WorkManagerEditActivity.this, "本地文件上传失败");
            dialogLoading.dismiss();
            Log.e("error", "本地没有文件");
        }
    }

    private void setLoading() {
        // PROGRESS_TYPE shows a spinner, and with no cancel button the user cannot close the
        // dialog, so only uploadFile's dismiss calls close it.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Fetches the existing worker with GET, reading the id from the intent again instead of from
     * work_manage_worker_id.
     */
    private void updateData() {
        XmJsonObjectRequest.request(
                Request.Method.GET,
                XmManager.getInstance().getRequestUrl(160) + getIntent().getStringExtra(getString(R.string.work_manage_worker_id)),
                null, 160,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // A nonzero status is ignored without a message, so the form simply stays
                        // empty.
                        if (status == 0) {
                            JSONObject object = response.optJSONObject("detail");
                            ManagerWorker managerWorker = gson.fromJson(object.toString(), ManagerWorker.class);
                            ImageUtil.getInstance().showRoundImage(WorkManagerEditActivity.this, managerWorker.getGet_image_url(), iv_work_edit_upload_image);
                            et_work_edit_name.setText(managerWorker.getName());
                            // Moves the cursor to the end of the prefilled name.
                            et_work_edit_name.setSelection(managerWorker.getName().length());
                            et_work_edit_position.setText(String.valueOf(managerWorker.getPosition()));
                            et_work_edit_position.setSelection(String.valueOf(managerWorker.getPosition()).length());
                            // Keeping the existing image name lets an edit be saved without
                            // uploading a new picture.
                            tv_work_edit_image_name.setText(managerWorker.getImage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        // This listener shows no toast for general errors. Only a 401 response
                        // leads to the logout and the broadcast.
                        if (error.networkResponse != null)
                        {
                            if (error.networkResponse.statusCode == 401)
                            {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                            }
                            if (error.networkResponse.statusCode == 401)
                            {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }
}
