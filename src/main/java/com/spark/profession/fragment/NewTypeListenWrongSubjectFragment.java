/*
 * Shows the signed-in user's wrong answers for the new listening question types as an expandable
 * list. Each group is one entry fetched by MyWrongSubjectListHttp, and each of its up to three
 * children stands for one non-empty question list of that entry. onCreate starts the request,
 * onRequestSuccess stores the result in newTypeListenWrongList, and the inner adapter reads that
 * field directly. The level type from AppHolder decides which lists count: "01" uses ddhl, cdhl
 * and dzyd, and any other value uses jkyd, cdhl and dzyd. The child count, the child rows and the
 * click handler follow the same ordering, so a tapped row opens NewTypeListenWrongDetailActivity
 * with the list it displays.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.MyWrongSubjectListHttp;
import com.spark.profession.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTypeListenWrongSubjectFragment extends BaseFragment {
    private ExpandableListView lvWrongSubject;
    /**
     * Null until the first successful request; the adapter reports zero groups while it is null.
     */
    private List<MyWrongSubjet> newTypeListenWrongList;//新题型听力
    private MyExpandabaleAdapter adapter;
    private CheckBox cbIsRemoveNewTypeListen;
    private MyWrongSubjectListHttp newTypeListenWrongListHttp;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is given this fragment as its callback, and its results come back through
        // onRequestSuccess.
        newTypeListenWrongListHttp = new MyWrongSubjectListHttp(getActivity(), this);
        // With no user, no request is sent, yet the progress indicator below is still shown.
        if (AppHolder.getInstance().getUser() != null) {
            newTypeListenWrongListHttp.requestNewTypeListenMyWrong();
        }
        showProgress(true);
    }

    @Override public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 8 refreshes this list. The adapter is created in onViewCreated, so
        // this step needs the response to arrive after the view exists.
        if (requestCode == 8) {
            // The list field is replaced as a whole rather than merged, and notifyDataSetChanged
            // makes the adapter re-read it.
            newTypeListenWrongList = newTypeListenWrongListHttp.getNewTypeListenMyWrongSubjetList();
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_wrong_subject, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvWrongSubject = (ExpandableListView) view.findViewById(R.id.lvWrongSubject);
        cbIsRemoveNewTypeListen = (CheckBox) view.findViewById(R.id.cbIsRemoveNewTypeListen);
        // The listener is attached before setChecked, so restoring the saved state also writes
        // that same value back under "cbIsRemoveNewTypeListen".
        cbIsRemoveNewTypeListen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override @Instrumented public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                SharedPrefsUtil.putValue(getActivity(), "cbIsRemoveNewTypeListen", isChecked);
            }
        });
        cbIsRemoveNewTypeListen.setChecked(SharedPrefsUtil.getValue(getActivity(), "cbIsRemoveNewTypeListen", false));
        // Clears the default expand indicator, because getGroupView draws its own arrow.
        lvWrongSubject.setGroupIndicator(null);
        adapter = new MyExpandabaleAdapter();
        lvWrongSubject.setAdapter(adapter);
    }

    @Override public void onResume() {
        super.onResume();
    }

    public class MyExpandabaleAdapter extends BaseExpandableListAdapter {
        /**
         * Holds the group last bound in getGroupView; it is overwritten on every call and used
         * only there.
         */
        private MyWrongSubjet newTypeListenWrong;//新题型听力

        @Override public int getGroupCount() {
            // Returning 0 for a null list keeps the other adapter methods from being asked about
            // any group before data arrives.
            return newTypeListenWrongList == null ? 0 : newTypeListenWrongList.size();
        }

        @Override public int getChildrenCount(int groupPosition) {
            // Each flag becomes 1 only when its list is non-null and non-empty, so each list adds
            // at most one child.
            int ddhl = 0;
            int cdhl = 0;
            int dzyd = 0;
            int jkyd = 0;
            if (newTypeListenWrongList.get(groupPosition).getDdhl() != null && newTypeListenWrongList.get(groupPosition).getDdhl().size() > 0) {
                ddhl = 1;
            }
            if (newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                cdhl = 1;
            }
            if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                dzyd = 1;
            }
            if (newTypeListenWrongList.get(groupPosition).getJkyd() != null && newTypeListenWrongList.get(groupPosition).getJkyd().size() > 0) {
                jkyd = 1;
            }
            // Example: level "01" with ddhl empty, cdhl of 2 and dzyd of 3 gives 0+1+1 = 2
            // children. jkyd is ignored at level "01", and ddhl is ignored at every other level.
            return TextUtils.equals(AppHolder.getInstance().getLevelType(), "01") ? ddhl + cdhl + dzyd
                    : cdhl + dzyd + jkyd;
        }

        @Override public Object getGroup(int groupPosition) {
            return null;
        }

        @Override public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override public boolean hasStableIds() {
            return false;
        }

        @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new view is inflated on every call; convertView is not used for groups.
            View view = View.inflate(getActivity(), R.layout.item_expand_group_view, null);
            ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);//箭头图标
            TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);//分组名字
            TextView tvWrongNum = (TextView) view.findViewById(R.id.tvWrongNum);//错了多少个
            newTypeListenWrong = newTypeListenWrongList.get(groupPosition);
            // The arrow image follows isExpanded, so it switches each time the group opens or
            // closes.
            if (isExpanded) {//判断isExpanded就可以控制是按下还是关闭，同时更换图片
                ivIconMore.setImageResource(R.drawable.top);
            } else {
                ivIconMore.setImageResource(R.drawable.below);
            }
            tvPaperName.setText(newTypeListenWrong.getMpName());
            // Shows the entry's own count field, not a sum of the list sizes.
            tvWrongNum.setText("共错" + newTypeListenWrong.getCount() + "个");
            return view;
        }

        @Override public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child rows are recycled, and the holder stored in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_expand_child_view, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置内容
            if (childPosition < 99) {
                // Titles are 1-based. getChildrenCount returns at most 3, so the shown titles run
                // from 1 to 3.
                holder.title.setText(childPosition + 1 + "");
            } else {
                holder.title.setText("...");
            }
            // Child 0 is the first non-empty list in the level's order: ddhl, cdhl, dzyd for "01",
            // and jkyd, cdhl, dzyd otherwise.
            if (childPosition == 0) {
                if (TextUtils.equals(AppHolder.getInstance().getLevelType(), "01")) {
                    if (newTypeListenWrongList.get(groupPosition).getDdhl() != null && newTypeListenWrongList.get(groupPosition).getDdhl().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getDdhl().size() + "个");//你错了多少个
                        holder.time.setText("短篇新闻");
                    } else if (newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getCdhl().size() + "个");//你错了多少个
                        holder.time.setText("长对话");
                    } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getDzyd().size() + "个");
                        holder.time.setText("短文理解");
                    }
                } else {
                    if (newTypeListenWrongList.get(groupPosition).getJkyd() != null && newTypeListenWrongList.get(groupPosition).getJkyd().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getJkyd().size() + "个");
                        holder.time.setText("讲课/讲座");
                    } else if (newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getCdhl().size() + "个");//你错了多少个
                        holder.time.setText("长对话");
                    } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                        holder.price.setText(newTypeListenWrongList.get(groupPosition).getDzyd().size() + "个");
                        holder.time.setText("短文理解");
                    }
                }
            }
            // Child 1 is cdhl only when the level's first list (ddhl or jkyd) took child 0.
            if (childPosition == 1) {
                // Example: level "01", ddhl empty, cdhl and dzyd non-empty. Child 0 showed cdhl,
                // so here first is empty and child 1 falls through to dzyd.
                List<MyWrongSubjet.SubjectType> first = TextUtils.equals(AppHolder.getInstance().getLevelType(), "01")
                        ? newTypeListenWrongList.get(groupPosition).getDdhl() : newTypeListenWrongList.get(groupPosition).getJkyd();
                if (first != null && first.size() > 0 && newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                    holder.price.setText(newTypeListenWrongList.get(groupPosition).getCdhl().size() + "个");
                    holder.time.setText("长对话");
                } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                    holder.price.setText(newTypeListenWrongList.get(groupPosition).getDzyd().size() + "个");
                    holder.time.setText("短文理解");
                }
            }
            if (childPosition == 2) {
                // A third child exists only when all three counted lists are non-empty, so it is
                // always dzyd.
                if (newTypeListenWrongList.get(groupPosition).getDzyd() != null) {
                    holder.price.setText(newTypeListenWrongList.get(groupPosition).getDzyd().size() + "个");
                    holder.time.setText("短文理解");
                }
            }
            // The listener is set again on every bind, so a recycled row captures the current
            // groupPosition and childPosition.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getActivity(), NewTypeListenWrongDetailActivity.class);
                    // These branches follow the same order as the display code above, so the list
                    // that is sent matches the label on the row.
                    if (childPosition == 0) {
                        if (TextUtils.equals(AppHolder.getInstance().getLevelType(), "01")) {
                            if (newTypeListenWrongList.get(groupPosition).getDdhl() != null && newTypeListenWrongList.get(groupPosition).getDdhl().size() > 0) {
                                // The cast requires the list to be an ArrayList at runtime; it is
                                // passed as a Serializable extra under "tlList".
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getDdhl());// 短篇新闻
                            } else if (newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getCdhl());// 长对话
                            } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getDzyd());// 短文理解
                            }
                        } else {
                            if (newTypeListenWrongList.get(groupPosition).getJkyd() != null && newTypeListenWrongList.get(groupPosition).getJkyd().size() > 0) {
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getJkyd());// 讲课/讲座
                            } else if (newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getCdhl());// 长对话
                            } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                                intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getDzyd());// 短文理解
                            }
                        }
                    } else if (childPosition == 1) {
                        List<MyWrongSubjet.SubjectType> first = TextUtils.equals(AppHolder.getInstance().getLevelType(), "01")
                                ? newTypeListenWrongList.get(groupPosition).getDdhl() : newTypeListenWrongList.get(groupPosition).getJkyd();
                        if (first != null && first.size() > 0 && newTypeListenWrongList.get(groupPosition).getCdhl() != null && newTypeListenWrongList.get(groupPosition).getCdhl().size() > 0) {
                            intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getCdhl());// 长对话
                        } else if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                            intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getDzyd());// 短文理解
                        }
                    } else {
                        if (newTypeListenWrongList.get(groupPosition).getDzyd() != null && newTypeListenWrongList.get(groupPosition).getDzyd().size() > 0) {
                            intent.putExtra("tlList", (ArrayList) newTypeListenWrongList.get(groupPosition).getDzyd());// 短文理解
                        }
                    }
                    // When no branch matches, "tlList" is left unset and the activity gets only
                    // these two extras.
                    intent.putExtra("wrongType", "myWrong");//我的错题
                    // The paper id comes from the group's entry and is the same for every child of
                    // that group.
                    intent.putExtra("paperId", newTypeListenWrongList.get(groupPosition).getNqtpId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable through the list itself, so taps are handled only by the
            // click listener set in getChildView.
            return false;
        }

        /**
         * Caches the three text views of a child row; time holds the question-type label and price
         * holds the wrong count.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            TextView price;
        }
    }
}
