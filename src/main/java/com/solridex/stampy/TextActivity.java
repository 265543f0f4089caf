/*
 * Shows the activity_text layout and adds no state or behaviour beyond AppCompatActivity.
 */
package com.solridex.stampy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TextActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_text);
  }
}
