/*
 * Shows a single vocabulary entry. It takes a word from the "name" extra and a text from the "url"
 * extra, puts them in two text views, and titles the screen "生词本" (vocabulary book).
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class SimpleListenDetailActivity extends BaseActivity {

    @InjectView(R.id.tvWord)
    TextView tvWord;
    @InjectView(R.id.tvMeaning)
    TextView tvMeaning;
    private String name;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_listen);
        ButterKnife.inject(this);

        name = getIntent().getStringExtra("name");
        // The "url" extra is only shown as the meaning text. Nothing is loaded from it.
        url = getIntent().getStringExtra("url");
        tvWord.setText(name);
        tvMeaning.setText(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("生词本");
    }

}
