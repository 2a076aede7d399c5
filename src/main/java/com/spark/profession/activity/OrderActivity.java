/*
 * Shows the user's orders under two tabs, net-class orders and book orders, placing one of two
 * fragments in the container and showing an underline view under the chosen tab. The field type
 * records the chosen tab (1 for net-class, 0 for book). It is saved in onSaveInstanceState and
 * read back in onCreate, so the underline still matches after the activity is recreated. onClick
 * is the single handler for both tab labels and the back image.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.MyBookOrderFragment;
import com.spark.profession.fragment.MyNetClassOrderFragment;

public class OrderActivity extends BaseActivity {


    @InjectView(R.id.tvNetOrder)
    TextView tvNetOrder;
    @InjectView(R.id.vNetOrder)
    View vNetOrder;
    @InjectView(R.id.tvBookOrder)
    TextView tvBookOrder;
    @InjectView(R.id.vBookOrder)
    View vBookOrder;

    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Starts at 1, so a fresh screen shows net-class orders with that tab underlined.
     */
    public int type = 1;
    private MyNetClassOrderFragment myNetClassOrderFragment;
    private MyBookOrderFragment myBookOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.inject(this);
        myNetClassOrderFragment = new MyNetClassOrderFragment();
        myBookOrderFragment = new MyBookOrderFragment();
        // On a fresh start the net-class fragment is placed in the container. After recreation the
        // FragmentManager restores the fragment it held, so only the underlines are reset from the
        // saved type.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, myNetClassOrderFragment);
            fragmentTransaction.commit();
        } else {
            type = savedInstanceState.getInt("type", 1);
            // Type 0 shows the book underline and hides the net-class one; any other value does
            // the reverse.
            vBookOrder.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            vNetOrder.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
        // Must run after ButterKnife.inject, since it uses the injected views.
        setListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    private void setListeners() {
        tvBookOrder.setOnClickListener(this);
        tvNetOrder.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的订单");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Each tab tap sets type first, so that a later save records it, and then swaps fragments
        // with replace, which removes whatever fragment the container held.
        if(v == tvBookOrder){
            type = 0;
            vBookOrder.setVisibility(View.VISIBLE);
            vNetOrder.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, myBookOrderFragment);
            fragmentTransaction.commit();
        }
        if(v == tvNetOrder){
            type = 1;
            vBookOrder.setVisibility(View.GONE);
            vNetOrder.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, myNetClassOrderFragment);
            fragmentTransaction.commit();
        }
        if(v == ivBack){
            finish();
        }
    }
}
