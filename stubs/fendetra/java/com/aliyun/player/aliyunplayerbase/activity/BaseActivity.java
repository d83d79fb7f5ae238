// Stand-in for the Aliyun player demo's BaseActivity: an AppCompatActivity with nothing added.
package com.aliyun.player.aliyunplayerbase.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
