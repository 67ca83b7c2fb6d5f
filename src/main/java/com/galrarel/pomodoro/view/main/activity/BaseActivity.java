/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.galrarel.pomodoro.view.main.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
