/*
 * Collects a user name and password and posts them to the login endpoint with OkHttpUtils. On
 * success it stores the session values in the static Contast fields and the credentials in the
 * "userinfo" preferences, then finishes with result code 1001. A failure, whether a network error
 * or a response code other than 1, clears the token and group and shows a warning dialog. A caller
 * that started this screen for a result receives the user name in the "username" extra.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.bean.UserLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends Activity {
    private AppCompatEditText username,password;
    private Button login;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = (AppCompatEditText) findViewById(R.id.name_edit);
        password = (AppCompatEditText) findViewById(R.id.use_edit);
        login = (Button) findViewById(R.id.sure_button);
        // Opened once here and reused by the click listener to save the credentials after a
        // successful login.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and trimmed on the main thread before the worker starts, and final so the
                // anonymous callbacks can capture them; leading and trailing spaces are never
                // sent.
                final String usernameString = username.getText().toString().trim();
                final String passwordString = password.getText().toString().trim();
                // The request is started from a new thread, and its outcome arrives only through
                // the StringCallback methods below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils
                                .post()
                                .url("https://api.example/inc/apijson.php?ac=login")
                                .addParams("u_name",usernameString)
                                .addParams("u_password", passwordString)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A transport failure resets token, group and uid to empty
                                        // strings before the warning dialog is shown.
                                        Contast.USE_TOKEN="";
                                        Contast.USE_GROUP="";
                                        Contast.USE_UID="";
                                        AlertDialog.Builder builder
                                                =new AlertDialog.Builder(LoginActivity.this)
                                                .setTitle("警告")
                                                .setMessage("登录失败!")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // fastjson parses the body into UserLogin; only code 1
                                        // counts as success, and then getData supplies the token,
                                        // group, uid and name.
                                        UserLogin userLogin= JSON.parseObject(response,UserLogin.class);
                                        if (userLogin.getCode()==1){
                                            Contast.USE_TOKEN=userLogin.getData().getToken();
                                            Contast.USE_GROUP=userLogin.getData().getU_group();
                                            Contast.USE_UID=userLogin.getData().getU_id();
                                            // Along with the credentials, "sousuo" is set to "1"
                                            // in the same commit, so all three values are written
                                            // together.
                                            SharedPreferences.Editor editor=preferences.edit();
                                            editor.putString("username",usernameString);
                                            editor.putString("password", passwordString);
                                            editor.putString("sousuo","1");
                                            editor.commit();
                                            Intent intent=new Intent();
                                            intent.putExtra("username",userLogin.getData().getU_name());
                                            // Result code 1001 carries the server's user name in
                                            // the extra; onBackPressed then finishes this screen
                                            // so the result is delivered.
                                            setResult(1001,intent);
                                            onBackPressed();
                                        }else {
                                            AlertDialog.Builder builder
                                                    =new AlertDialog.Builder(LoginActivity.this)
                                                    .setTitle("警告")
                                                    .setMessage("登录失败!")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            builder.show();
                                            // On a rejected login, token and group are reset after
                                            // the dialog is shown, while USE_UID is left
                                            // unchanged.
                                            Contast.USE_TOKEN="";
                                            Contast.USE_GROUP="";
                                        }
                                    }
                                });
                    }
                }).start();
            }
        });
    }
}
