/*
 * Lets the user change the nickname. The input is prefilled from UserPrefs with the cursor at the
 * end, and the screen closes at once when no nickname is stored. Confirm sends the stored avatar
 * data together with the new nickname to modifyUser; on success the nickname is saved locally and
 * the screen finishes with result 1001, otherwise the server's message is toasted.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.widget.SmartEditText;

import org.json.JSONObject;

/**
 * 个人中心->修改昵称
 */

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    private SmartEditText nickInput;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ImageView backView = findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.mipmap.details_back_white);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.modify_nick));

        nickInput = findViewById(R.id.et_input_nick);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        String nick = UserPrefs.getNick(this);
        if (!TextUtils.isEmpty(nick)) {
            nickInput.setText(nick);
            // Puts the cursor after the last character, e.g. after the fifth for a five-character
            // nickname.
            nickInput.setSelection(nick.length());
        } else {
            // Without a stored nickname there is nothing to edit, so the screen closes.
            finish();
        }
    }

    /**
     * No local check is done on the new nickname: an empty or unchanged value is sent as is and
     * the server's reply decides.
     */
    private void submitNick() {
        String avaData = UserPrefs.getAvaData(this);
        final String nick = nickInput.getText().toString();
        NitApi.modifyUser(this, avaData, nick, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)) {
                    Toast.makeText(ModifyNickActivity.this, getString(R.string.modify_nick_successed), Toast.LENGTH_SHORT).show();
                    // The local copy changes only after the server accepts the change, so
                    // UserPrefs never holds a rejected nickname.
                    UserPrefs.setNick(ModifyNickActivity.this, nick);
                    setResult(1001, new Intent());
                    finish();
                } else {
                    String msg = getFailedMsg(jsonObject);
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(ModifyNickActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            submitNick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick;
    }
}
