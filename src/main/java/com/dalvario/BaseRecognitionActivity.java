/*
 * Base activity that forwards only successful results of request code 80 to the abstract
 * onRecognitionResult hook, which subclasses implement.
 */
package com.dalvario;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseRecognitionActivity extends AppCompatActivity {

    public BaseRecognitionActivity() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so this method calls the hook only with
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        // 80 is the request code of the recognition screen
        if (80 == requestCode) {
            onRecognitionResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    public abstract void onRecognitionResult(int requestCode, int resultCode, @Nullable Intent data);
}
