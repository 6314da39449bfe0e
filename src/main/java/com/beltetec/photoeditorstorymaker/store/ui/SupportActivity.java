/*
 * Contact form that sends the email, name and message fields to addSupportMessage through
 * ApiClient2. Only the message is checked before sending. The button stays disabled while the
 * request runs and is re-enabled on every outcome, and the screen closes only on a successful HTTP
 * answer.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form: email, name and message go to the store's support endpoint.
 */
public class SupportActivity extends AppCompatActivity {
    private EditText emailText;
    private EditText nameText;
    private EditText messageText;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        emailText = findViewById(R.id.edit_text_support_email);
        nameText = findViewById(R.id.edit_text_support_name);
        messageText = findViewById(R.id.edit_text_support_message);
        sendButton = findViewById(R.id.button_send_support);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        // The message is trimmed, so one of only spaces is refused: the error is shown on the
        // message field and no request is made. Email and name are sent as typed, even when empty.
        if (messageText.getText().toString().trim().isEmpty()) {
            messageText.setError(getString(R.string.message_required));
            return;
        }
        // Blocks repeat taps from sending the same message twice while the call is pending.
        sendButton.setEnabled(false);
        ApiClient2.getClient().create(StoreApi.class)
                .addSupportMessage(emailText.getText().toString(), nameText.getText().toString(), messageText.getText().toString())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        sendButton.setEnabled(true);
                        // Success here is the HTTP status alone; unlike LoginActivity, the body's
                        // code is not read.
                        if (response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A network or conversion failure keeps the screen and its typed text, so
                        // the user can try again.
                        sendButton.setEnabled(true);
                        Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
