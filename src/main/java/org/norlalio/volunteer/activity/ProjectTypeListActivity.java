/*
 * Lists the project types kept in local storage and opens the detail screen for the one tapped.
 * initView sets up the toolbar, binds each ProjectTypeInfo's name into a row, and fills the
 * adapter from a JSON array saved under pj_type_list. A tap passes that item's code and name as
 * the type and title extras.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.simple.commonadapter.ListViewAdapter;
import com.simple.commonadapter.viewholders.GodViewHolder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ProjectTypeInfo;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.view.CompleteListView;

@EActivity(R.layout.activity_project_type_list)
public class ProjectTypeListActivity extends BaseUserActivity {

    /**
     * Kept so the anonymous listeners can close or start activities from this screen.
     */
    private Activity activity;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById
    CompleteListView clv_list;

    private ListViewAdapter<ProjectTypeInfo> adapter;

    @AfterViews
    void initView(){
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("选择申报项目类型");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // Each row uses view_item_project_type, and only the type name is shown in it.
        adapter = new ListViewAdapter<ProjectTypeInfo>(R.layout.view_item_project_type) {
            @Override
            protected void onBindData(GodViewHolder viewHolder, int pos, ProjectTypeInfo item) {
                viewHolder.setText(R.id.tv_title, item.getName());
            }
        };
        clv_list.setAdapter(adapter);
        clv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // For an item with code "A" and name "B", the detail screen gets type "A" and
                // title "B".
                ProjectDetailActivity_.intent(activity).type(adapter.getItem(pos).getCode()).title(adapter.getItem(pos).getName()).start();
            }
        });
        // The stored list is read once, after the adapter and listener are attached; later changes
        // to the stored value appear only when initView runs again.
        String strPjTypeList = LocalStore.getString(activity, "pj_type_list","");
        List<ProjectTypeInfo> pjTypeList = JSON.parseArray(strPjTypeList, ProjectTypeInfo.class);
        adapter.addItems(pjTypeList);
    }

}
