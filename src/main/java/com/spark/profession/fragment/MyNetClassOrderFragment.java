package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;

/**
 * 网课订单: the user's orders of one product type, split by state into five tabs. The tab
 * fragments are children of this one and read {@link #type} from it to request their list.
 */
public class MyNetClassOrderFragment extends BaseFragment {

    /**
     * Sent as the "type" of netWorkOrderList: 1 net class orders, 0 book orders (as in
     * OrderActivity).
     */
    public int type = 1;
    private String[] tabTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_order_states, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        // The child fragment manager makes this fragment the tabs' parent fragment.
        viewPager.setAdapter(new OrderStateAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    private class OrderStateAdapter extends FragmentPagerAdapter {

        public OrderStateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new WaitPayFragment();
                case 2:
                    return new WaitDeliverFragment();
                case 3:
                    return new WaitReceiveFragment();
                case 4:
                    return new WaitCommentFragment();
                default:
                    return new OrdersFragment();
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
