/*
 * Activity for editing a team: its annotated fields are bound to layout views and initLocalView
 * sets up the toolbar. The list, adapter and data fields are declared for team entries.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.PullDownView;

@EActivity(R.layout.activity_edit_team)
@OptionsMenu(R.menu.menu_team)
public class EditTeamActivity extends BaseActivity {

    @ViewById(R.id.pull_down_view)
    PullDownView mPullDownView;

    private Activity activity;

    @ViewById
    CheckableLinearLayout ll_mine_task;

    @ViewById
    CheckableLinearLayout ll_other_task;

    @ViewById
    LinearLayout ll_other;

    @ViewById
    EditText et_search;

    @ViewById
    Spinner sp_area;

    private ListView listView;
    private CommonAdapter<Team> adapter;
    private List<Team> teamList = new ArrayList<>();
    private List<JSONObject> datas = new ArrayList<JSONObject>();

    @ViewById(R.id.toolbar)
    Toolbar toolbar;


    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    private String type = "1";

    @AfterViews
    void initLocalView() {
        activity = this;

        // The toolbar's own title is blanked and the text goes in toolbar_title, so the caption is
        // not shown twice.
        toolbar.setTitle("");
        toolbar_title.setText("编辑团队");
        setSupportActionBar(toolbar);
    }

    /**
     * Holds one team's values as strings; it is the item type of adapter and teamList.
     */
    private class Team {
        private String team_id,team_name,team_level,member_num,msg_num;
    }
}
