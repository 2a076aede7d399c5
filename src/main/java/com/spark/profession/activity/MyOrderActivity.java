/*
 * Hosts the user's net-class order fragment in a container and uses ButterKnife to bind its views.
 * Tapping the order tab puts the same fragment instance back into the container, and the back icon
 * closes the screen.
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
import com.spark.profession.fragment.MyKyNetClassOrderFragment;

public class MyOrderActivity extends BaseActivity {

    @InjectView(R.id.tvNetOrder)
    TextView tvNetOrder;
    @InjectView(R.id.container)
    LinearLayout container;
    /**
     * Set to 1 when the order tab is tapped; it is public and not read within this class.
     */
    public int type = 1;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    private MyKyNetClassOrderFragment myNetClassOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Injection has to follow setContentView so that the views being bound already exist.
        ButterKnife.inject(this);
        myNetClassOrderFragment = new MyKyNetClassOrderFragment();
        // The fragment is only added on a fresh start; after recreation the fragment manager
        // restores the one it already had.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, myNetClassOrderFragment);
            fragmentTransaction.commit();
        }
        setListeners();
    }

    private void setListeners() {
        // The activity itself is the listener, through BaseActivity's onClick, which this class
        // overrides.
        tvNetOrder.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FragmentTransaction fragmentTransaction;
        super.onClick(v);
        if (v == tvNetOrder) {
            type = 1;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replaces the container's content with the fragment instance kept in the field
            // instead of creating a new one.
            fragmentTransaction.replace(R.id.container, myNetClassOrderFragment);
            fragmentTransaction.commit();
        }

        if (v == ivBack){
            finish();
        }
        super.onClick(v);
    }
}
