package com.pelvania.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;
import com.pelvania.app.mvp.model.pojo.FeedbackEntity;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.ThreadPool;

/**
 * A message to the app's makers, sent to the server as a FeedbackEntity.
 */
public class FeedbackActivity extends BaseBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText messageField = (EditText) findViewById(R.id.feedback_message);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageField.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                send(message);
            }
        });
    }

    private void send(String message) {
        final FeedbackEntity entity = new FeedbackEntity();
        entity.udid = AppEnvironment.getUdid();
        entity.message = message;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final boolean sent = a$1.post("v3/feedback", a$1.requestParams(JsonUtil.toJson(entity))) != null;
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, sent ? R.string.feedback_sent : R.string.network_unavailable_error_hint,
                                Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.feedback_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.feedback;
    }
}
