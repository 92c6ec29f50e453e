package com.hyphenate.easeim.section.base;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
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

    /** Starts a screen of this section, from outside an activity in a new task. */
    protected static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The padded vertical column these screens build their content in. */
    protected LinearLayout paddedColumn() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        return root;
    }
}
