/*
 * Stand-in for the shared helper library's base activity (that library is not served by any
 * registry): a plain AppCompatActivity.
 */
package com.dinnova.sharedlibrary.utils.views;

import androidx.appcompat.app.AppCompatActivity;

public class CustomActivity extends AppCompatActivity {
}
