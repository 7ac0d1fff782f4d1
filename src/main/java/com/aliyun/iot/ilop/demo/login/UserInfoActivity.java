/*
 * Lets the signed-in user change the nickname and avatar stored in the UserData taken from the
 * application object. Clicks reach onClicked. An avatar tap goes through the permission dispatcher
 * to pickImage, and the gallery result returns in onActivityResult, which looks up the image's
 * file path, compresses it and uploads it. Server replies arrive in onHttpData, keyed by api tag;
 * each handled tag updates mUserData and persists it. The back key and closeActivity both reopen
 * LdMainActivity and finish this screen.
 */
package com.aliyun.iot.ilop.demo.login;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.main.MainManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.hjq.toast.ToastUtils;

import java.io.File;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.user_image)
    public ImageView userImage;
    @BindView(R.id.clear_nick)
    public ImageView clearNick;
    @BindView(R.id.user_nick)
    public EditText userNick;
    @BindView(R.id.register_compplete_btn)
    public Button registerComppleteBtn;
    @BindView(R.id.user_delete_rl)
    public RelativeLayout deleteRl;

    private UserData mUserData;
    /**
     * The trimmed nickname from the edit request, kept so the editUserInfo reply stores the same
     * value the server accepted.
     */
    private String mNickName;

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getInstance().getUserData();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setBarTitle(R.string.user_info);
        addContentLayout(R.layout.activity_user_info);
        // Binding must follow addContentLayout, because the binder searches the window for each
        // required id and throws if one is not there yet.
        ButterKnife.bind(this);
    }

    @Override
    public void closeActivity() {
        startActivity(new Intent(this, LdMainActivity.class));
        finish();
    }

    @Override
    public <T> void onHttpData(T result, String apiTag) {
        super.onHttpData(result, apiTag);
        switch (apiTag) {
            case "editUserInfo":
                // The nickname is committed locally only after the server replies. CLEAR_TOP then
                // drops any activities above an existing LdMainActivity instance.
                mUserData.setNickName(mNickName);
                mUserData.saveToSharePreferences(this);
                Intent intent = new Intent(this, LdMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case "uploadAvatarFile":
                if (result != null) {
                    ToastUtils.show(R.string.account_change_avatar_success);
                    // The payload for this tag is expected to be the new avatar value as a String;
                    // any other type fails this cast.
                    String avatar = (String) result;
                    mUserData.setAvatar(avatar);
                    mUserData.saveToSharePreferences(this);
                    new GlideUtils().setImagePic(this, mUserData.getAvatar(), userImage);
                    deleteRl.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private final int REQUEST_CHOOSE_PICTURE = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == RESULT_OK) {
            // The content URI is resolved to a file path through the MediaStore DATA column,
            // because compressImage takes a path string.
            final Uri uri = data.getData();
            if (uri != null) {
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                String uriString = null;
                if (cursor != null) {
                    try {
                        int index = cursor.getColumnIndex(pojo[0]);
                        // Index -1 means the provider has no DATA column, and a cursor with no
                        // rows has no first row; in either case uriString stays null and is passed
                        // on as null.
                        if (index >= 0 && cursor.moveToFirst()) {
                            uriString = cursor.getString(index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // When compressImage returns null, the illegal-avatar toast is shown and no upload
                // is sent.
                File avatar = new MainManager().compressImage(uriString);
                if (avatar != null) {
                    sendRequest(UserDataApiManager.uploadAvatarFile(mUserData.getUserId(), avatar));
                } else {
                    ToastUtils.show(R.string.account_change_avatar_illegal);
                }
            } else {
                ToastUtils.show(R.string.account_change_avatar_illegal);
            }
        }
    }

    @OnClick({R.id.user_image, R.id.clear_nick, R.id.register_compplete_btn, R.id.user_delete_rl})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.user_image:
                // Goes through the dispatcher, so the gallery opens at once if storage access is
                // held, or after the user grants it.
                UserInfoActivityPermissionsDispatcher.pickImageWithPermissionCheck(this);
                break;
            case R.id.clear_nick:
                userNick.setText("");
                break;
            case R.id.register_compplete_btn:
                // Input made only of spaces trims to an empty string, and that empty string is
                // still sent.
                mNickName = userNick.getText().toString().trim();
                sendRequest(UserDataApiManager.editUserInfo(mUserData.getUserId(), mNickName, "0"));
                break;
            case R.id.user_delete_rl:
                // Only the image on screen is reset; mUserData and the stored avatar stay
                // unchanged.
                userImage.setImageResource(R.drawable.user_defualt_image);
                deleteRl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like closeActivity, replacing the default back navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LdMainActivity.class));
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Kept public because the dispatcher calls it from outside this class, once the storage
     * permissions are held.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CHOOSE_PICTURE);
    }
}
