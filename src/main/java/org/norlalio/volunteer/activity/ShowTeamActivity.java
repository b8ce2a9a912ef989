/*
 * Declares a team-information screen whose layout, options menu and view fields are bound by
 * AndroidAnnotations through a generated subclass. Once the views are bound, it installs the
 * toolbar as the action bar and shows a fixed heading in a separate title TextView.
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

/**
 * The generated subclass inflates this layout in onCreate, and it inflates the menu named by
 * OptionsMenu when the options menu is created.
 */
@EActivity(R.layout.activity_show_team)
@OptionsMenu(R.menu.menu_team)
public class ShowTeamActivity extends BaseActivity {
	/**
	 * View fields stay package-visible so the generated subclass can assign them by id after
	 * setContentView.
	 */
	@ViewById(R.id.pull_down_view)
	PullDownView mPullDownView;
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
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	private ListView listView;
	private Activity activity;
	private List<Team> teamList = new ArrayList<>();
	private List<JSONObject> datas = new ArrayList<>();

	private String type = "1";
	private CommonAdapter<Team> adapter;
	
	/**
	 * Called by the generated subclass after all view fields have been looked up, so toolbar and
	 * toolbar_title are assigned here when the layout contains them.
	 */
	@AfterViews
	void initLocalView() {
		activity = this;
		// Clearing the toolbar's own title leaves toolbar_title as the visible heading.
		toolbar.setTitle("");
		toolbar_title.setText("团队信息");
		setSupportActionBar(toolbar);
	}
	private class Team{
		 private String team_id;
		 private String team_name;
		 private String team_level;
		 private String member_num;
		 private String msg_num;
	}
}
