/*
 * Drives three linked wheels over a list of Province objects. setPicker fills wheel 1 with the
 * provinces, wheel 2 with the first province's getCaList, and wheel 3 with that list's first
 * entry's getAreaList, and hides any wheel whose list is null. With linkage on, a selection in
 * wheel 1 rebuilds wheel 2 and then calls wheel 2's listener, which rebuilds wheel 3. Both
 * listeners keep the old position, clamped to the size of the new list. The wheel fields are
 * assigned only in setPicker, so it must run before any other method that uses a wheel.
 */
package com.spark.profession.widget.WheelView.view;

import android.util.Log;
import android.view.View;

import com.spark.profession.R;
import com.spark.profession.entity.Province;
import com.spark.profession.widget.WheelView.adapter.ArrayWheelAdapter;
import com.spark.profession.widget.WheelView.lib.WheelView;
import com.spark.profession.widget.WheelView.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class WheelOptions<T> {

    private View view;
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    private ArrayList<Province> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;

    /**
     * Set by setPicker; decides whether the selection listeners are attached and whether
     * setCurrentItems reloads the lower lists.
     */
    private boolean linkage;
	private OnItemSelectedListener wheelListener_option1;
	private OnItemSelectedListener wheelListener_option2;
    /**
     * Wheel 1 index last recorded by listener 1; listener 2 reads it. It stays 0 until wheel 1
     * reports a selection.
     */
    int index1;


	public WheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * @Description: 设置选项数据
     */
    public void setPicker(ArrayList<Province> options1Items,
                          boolean linkage) {

        this.linkage = linkage;
		this.mOptions1Items = options1Items;
        // On the first call on an instance both list fields are still null, so len ends at 12. On
        // later calls it depends on the lists left by the previous call.
        int len = 4;

		if (this.mOptions3Items == null)
			len = 8;
		if (this.mOptions2Items == null)
			len = 12;
        // 选项1
		wv_option1 = (WheelView) view.findViewById(R.id.options1);
		// Calls get(0) on options1Items, so the province list must be non-empty.
		wv_option1.setAdapter(new ArrayWheelAdapter(mOptions1Items, len));
        wv_option1.setCurrentItem(0);
        // 选项2
		wv_option2 = (WheelView) view.findViewById(R.id.options2);
		// Wheel 2 starts with the first province's list whatever wheel 1 shows; its null-ness
		// decides below whether wheel 2 is hidden and whether linkage listeners are added.
		mOptions2Items =(ArrayList)mOptions1Items.get(0).getCaList();
        if (mOptions2Items!=null){
			wv_option2.setAdapter(new ArrayWheelAdapter((ArrayList)mOptions1Items.get(0).getCaList()));
        }

		// Wheel 1 was just set to 0, so wheel 2 also starts at 0.
		wv_option2.setCurrentItem(wv_option1.getCurrentItem());
        // 选项3
		wv_option3 = (WheelView) view.findViewById(R.id.options3);
		// A first province without cities has no areas either.
		mOptions3Items = mOptions2Items == null ? null : (ArrayList)mOptions1Items.get(0).getCaList().get(0).getAreaList();
        if (mOptions3Items!=null) {
        	 wv_option3.setAdapter(new ArrayWheelAdapter((ArrayList)mOptions1Items.get(0).getCaList().get(0).getAreaList()));
		}
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());

        wv_option1.setTextSize(18);
        wv_option2.setTextSize(18);
        wv_option3.setTextSize(18);

        // Hides the lower wheels when the first province has no list at that level; their
        // positions are still read by getCurrentItems.
        if (mOptions2Items==null){
            wv_option2.setVisibility(View.GONE);
        }

        if (mOptions3Items==null){
            wv_option3.setVisibility(View.GONE);
        }

	    // On a wheel 1 change, an empty or null list for the new province clears both lower
	    // wheels. Otherwise the wheel 2 position is clamped, e.g. from 5 to 2 when the new list
	    // has 3 entries, then the adapter is replaced and the selection passed to listener 2.
	    wheelListener_option1 = new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(int index) {
                WheelOptions.this.index1=index;
	            if (mOptions1Items.get(index).getCaList()==null||mOptions1Items.get(index).getCaList().size()==0){
                    wv_option2.setAdapter(new ArrayWheelAdapter(new ArrayList()));
                    wv_option3.setAdapter(new ArrayWheelAdapter(new ArrayList()));
                }else {

                int opt2Select = wv_option2.getCurrentItem();
                if (opt2Select>-1){
                    if (opt2Select >= mOptions1Items.get(index).getCaList().size() - 1) {
                        opt2Select = mOptions1Items.get(index).getCaList().size() - 1;
                    }
					wv_option2.setAdapter(new ArrayWheelAdapter(
							(ArrayList) mOptions1Items.get(index).getCaList()));
					wv_option2.setCurrentItem(opt2Select);
                }


				// Cascades only when a third level existed at setPicker time, so wheel 3 follows
				// the new wheel 2 entry.
				if (mOptions3Items!=null&&opt2Select>-1){
					wheelListener_option2.onItemSelected(opt2Select);
	        	}
                }
	        }
		};

        // Rebuilds wheel 3 for the wheel 2 entry at index under province index1, clamping the old
        // wheel 3 position to the new area list. For example, 7 becomes 3 for 4 areas. Any
        // exception from the nested lookups is printed and logged instead of propagating.
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                try {
                    if (index>-1&&WheelOptions.this.index1>-1) {
                        if (mOptions1Items.get(WheelOptions.this.index1).getCaList().get(index).getAreaList()==null||
								mOptions1Items.get(WheelOptions.this.index1).getCaList().size()==0||
								mOptions1Items.get(WheelOptions.this.index1).getCaList().get(index).getAreaList().size()==0){
                            wv_option3.setAdapter(new ArrayWheelAdapter(new ArrayList()));
                        }else {

                        int opt1Select = wv_option1.getCurrentItem();
                        if (index>=mOptions1Items.get(opt1Select).getCaList().size()-1){
                            index=mOptions1Items.get(opt1Select).getCaList().size()-1;
                        }

                        int opt3 = wv_option3.getCurrentItem(); //上一个item
                        if (opt3 >= mOptions1Items.get(opt1Select).getCaList().get(index).getAreaList().size() - 1) {
                            opt3 = mOptions1Items.get(opt1Select).getCaList().get(index).getAreaList().size() - 1;
                        }
                        // The adapter is built from the wheels' current positions, not from the
                        // clamped index.
                        wv_option3.setAdapter(new ArrayWheelAdapter((ArrayList)mOptions1Items.get(wv_option1.getCurrentItem()).getCaList().get(wv_option2.getCurrentItem()).getAreaList()));
                        Log.d("ssssscx",index+"");
                        Log.d("ssssscx",WheelOptions.this.index1+"index1");
                        wv_option3.setCurrentItem(opt3);
                    }}else {
                        // A negative index from either level leaves wheel 3 with an empty list.
                        wv_option3.setAdapter(new ArrayWheelAdapter(new ArrayList()));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("cccxxx",String.valueOf(e.getMessage()));
                }

            }
        };
		// 添加联动监听
		if (mOptions2Items != null && linkage)
			wv_option1.setOnItemSelectedListener(wheelListener_option1);
        // Each listener is attached only when linkage is on and its lower level existed at
        // setPicker time; otherwise the lower wheels keep the first province's lists.
        if (mOptions3Items!=null&&linkage){
            wv_option2.setOnItemSelectedListener(wheelListener_option2);
        }
    }


	/**
	 * 设置选项的单位
	 */
	public void setLabels(String label1, String label2, String label3) {
		// A null label leaves that wheel's label unchanged.
		if (label1 != null)
			wv_option1.setLabel(label1);
		if (label2 != null)
			wv_option2.setLabel(label2);
		if (label3 != null)
			wv_option3.setLabel(label3);
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		wv_option1.setCyclic(cyclic);
		wv_option2.setCyclic(cyclic);
		wv_option3.setCyclic(cyclic);
	}

	/**
	 * 设置是否循环滚动
	 * 
	 * @param cyclic1
	 *            &option1
	 * @param cyclic2
	 *            &option2
	 * @param cyclic3
	 *            &option3
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wv_option1.setCyclic(cyclic1);
		wv_option2.setCyclic(cyclic2);
		wv_option3.setCyclic(cyclic3);
	}
    
	/**
	 * 分别设置第二三级是否循环滚动
	 */
	public void setOption2Cyclic(boolean cyclic) {
		wv_option2.setCyclic(cyclic);
	}
	
	public void setOption3Cyclic(boolean cyclic) {
		wv_option3.setCyclic(cyclic);
	}

	/**
	 * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
	 */
	public int[] getCurrentItems() {
		// Positions are in level order: wheel 1 at index 0, wheel 2 at index 1, wheel 3 at index
		// 2.
		int[] currentItems = new int[3];
		currentItems[0] = wv_option1.getCurrentItem();
		currentItems[1] = wv_option2.getCurrentItem();
		currentItems[2] = wv_option3.getCurrentItem();
		return currentItems;
	}

	public void setCurrentItems(int option1, int option2, int option3) {
		// With linkage, the lower lists are reloaded for option1 and option2 first, so the
		// positions that follow index the right lists.
		if (linkage)
			itemSelected(option1, option2, option3);
		wv_option1.setCurrentItem(option1);
		wv_option2.setCurrentItem(option2);
		wv_option3.setCurrentItem(option3);
	}

	/**
	 * opt1Select must index mOptions1Items and opt2Select its getCaList, or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	private void itemSelected(int opt1Select, int opt2Select, int opt3Select) {
		if (mOptions2Items != null) {
			wv_option2.setAdapter(new ArrayWheelAdapter(
					(ArrayList) mOptions1Items.get(opt1Select).getCaList()));
			wv_option2.setCurrentItem(opt2Select);
		}
		if (mOptions3Items != null) {
			wv_option3
					.setAdapter(new ArrayWheelAdapter((ArrayList) mOptions1Items.get(opt1Select).getCaList().get(opt2Select).getAreaList()));
			wv_option3.setCurrentItem(opt3Select);
		}
	}


}
