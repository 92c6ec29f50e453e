package com.hyphenate.easeim.section.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.net.Resource;

/**
 * Base of the chat section's screens: turns a Resource into the callback's onSuccess or onError.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A failure is also shown as a toast unless the callback hides error messages.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if (response == null || callback == null) {
            return;
        }
        if (response.status == Resource.Status.SUCCESS) {
            callback.onSuccess(response.data);
        } else if (response.status == Resource.Status.ERROR) {
            if (!callback.hideErrorMsg && response.message != null) {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
            callback.onError(response.errorCode, response.message);
        }
    }
}
