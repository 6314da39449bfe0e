/*
 * Sign-in screen that registers the typed name and email with the store through ApiClient2. On a
 * code 200 answer it copies the returned name/value pairs into AppPreferences keys and finishes.
 * The button is disabled while a request is in flight and re-enabled on every outcome. LOGGED is
 * written only after the user values, so a failed or rejected call leaves the stored sign-in state
 * untouched.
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
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in. The account provider is a plain stand-in: the name and email typed here take the place
 * of the provider's account. The account is registered with the store, and the user the store
 * answers with is kept in the LOGGED / ID_USER / ... preferences that the home screen reads.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText nameText;
    private EditText emailText;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameText = findViewById(R.id.edit_text_login_name);
        emailText = findViewById(R.id.edit_text_login_email);
        loginButton = findViewById(R.id.button_login_provider);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed first, so input of only spaces counts as empty and is
                // refused with a toast without calling the server.
                String name = nameText.getText().toString().trim();
                String email = emailText.getText().toString().trim();
                if (name.isEmpty() || email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_fill_in), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes a fixed account type and no image, since this form collects no picture.
                register(name, email, "google", "");
            }
        });
    }

    private void register(String name, String email, String type, String image) {
        // Disabling stops a second tap from sending a duplicate registration while this one is
        // pending.
        loginButton.setEnabled(false);
        // The email is passed twice, as both the second and the third argument of registerUser.
        ApiClient2.getClient().create(StoreApi.class).registerUser(name, email, email, type, image).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                loginButton.setEnabled(true);
                // An HTTP success alone is not enough: the body must be present and report code
                // 200. Otherwise the toast is shown and nothing is stored.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 200) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppPreferences prefs = new AppPreferences(getApplicationContext());
                for (var value : response.body().getValues()) {
                    // Only these seven names are stored, each under its own preference key. Any
                    // other name in the answer is skipped, and a repeated name overwrites the
                    // earlier value.
                    switch (value.getName()) {
                        case "id":
                            prefs.putString("ID_USER", value.getValue());
                            break;
                        case "name":
                            prefs.putString("NAME_USER", value.getValue());
                            break;
                        case "username":
                            prefs.putString("USERN_USER", value.getValue());
                            break;
                        case "salt":
                            prefs.putString("SALT_USER", value.getValue());
                            break;
                        case "token":
                            prefs.putString("TOKEN_USER", value.getValue());
                            break;
                        case "type":
                            prefs.putString("TYPE_USER", value.getValue());
                            break;
                        case "image":
                            prefs.putString("IMAGE_USER", value.getValue());
                            break;
                    }
                }
                // Written last, so anything that reads LOGGED as "TRUE" finds the user values
                // already in place.
                prefs.putString("LOGGED", "TRUE");
                Toast.makeText(getApplicationContext(), getString(R.string.message_logged_in), Toast.LENGTH_SHORT).show();
                // Closing returns to whichever screen opened the sign-in.
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loginButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
