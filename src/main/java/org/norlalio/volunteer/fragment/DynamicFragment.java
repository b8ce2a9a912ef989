/*
 * Hosts a two-tab screen inside the parent activity: a toolbar titled 动态, two checkable tab rows,
 * and a container that shows a freshly built DynamicActiveFragment_ or DynamicPolictFragment_. The
 * first view setup, every tab click and every resume all go through toggleView. toggleView marks
 * one row checked, recolours both rows' first TextView, and then has the parent activity add and
 * commit the matching child fragment into the container. The options menu shows the approval item
 * only when the stored isApprovalGly flag is true, and that item opens the team dynamic approval
 * screen.
 */
package org.norlalio.volunteer.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.TeamDynamicApprovalActivity_;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.view.CheckableLinearLayout;

@EFragment(R.layout.fragment_dynamic)
@OptionsMenu(R.menu.menu_dynamic_approval)
public class DynamicFragment extends UserBaseFragment {
    private Fragment fragment;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;


    @ViewById(R.id.ll_activity_dynamic)
    CheckableLinearLayout ll_activity_dynamic;
    @ViewById(R.id.ll_policy_dynamic)
    CheckableLinearLayout ll_policy_dynamic;
    @ViewById(R.id.tv_activity_dynamic)
    TextView tv_activity_dynamic;
    @ViewById(R.id.tv_policy_dynamic)
    TextView tv_policy_dynamic;

    /**
     * Both fields start out as whatever sits in the fragment_content container, and bindfragment
     * then replaces them with the instance that m_Activity.addFragment returns.
     */
    @FragmentById(R.id.fragment_content)
    Fragment activefragment;
    @FragmentById(R.id.fragment_content)
    Fragment polictfragment;

    @AfterViews
    void initView(){
        fragment = this;
        toolbar.setTitle("");
        toolbar_title.setText("动态");
        m_Activity.setSupportActionBar(toolbar);
        toggleView(ll_activity_dynamic,ll_policy_dynamic);
    }

    @Click({R.id.ll_activity_dynamic,R.id.ll_policy_dynamic})
    public void onClick(View v) {
        int id = v.getId();
        // The clicked row becomes selected and the other row is deselected. Any other id leaves
        // the current state unchanged.
        switch (id) {
            case R.id.ll_activity_dynamic:
                toggleView(ll_activity_dynamic,ll_policy_dynamic);
                break;
            case R.id.ll_policy_dynamic:
                toggleView(ll_policy_dynamic,ll_activity_dynamic);
                break;
        }
    }

    /**
     * Expects child 0 of each row to be a TextView; otherwise the cast throws. The fragment is
     * bound last, so the content always follows the row that was just checked, even when that row
     * was already selected.
     */
    private void toggleView(CheckableLinearLayout add,CheckableLinearLayout remove){
        add.setChecked(true);
        TextView tv_add = (TextView) add.getChildAt(0);
        tv_add.setTextColor(getResources().getColor(R.color.team_tab_selected_text));
        TextView tv_remove = (TextView) remove.getChildAt(0);
        tv_remove.setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
        remove.setChecked(false);
        bindfragment(add);
    }

    /**
     * Chooses the child fragment by row id and builds a new instance on every call. Ids other than
     * the two tabs do nothing.
     */
    private void bindfragment(CheckableLinearLayout rl){
        if(rl.getId() == R.id.ll_activity_dynamic){
            activefragment = DynamicActiveFragment_.builder().build();
            activefragment = m_Activity.addFragment(R.id.fragment_content,activefragment);
            m_Activity.commitFragment();
        }else if(rl.getId() == R.id.ll_policy_dynamic){
            polictfragment = DynamicPolictFragment_.builder().build();
            polictfragment = m_Activity.addFragment(R.id.fragment_content,polictfragment);
            m_Activity.commitFragment();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The stored flag defaults to false, so the approval item stays hidden when the key has
        // never been saved.
        boolean isApprovalGly = LocalStore.getBoolean(m_Activity,"isApprovalGly",false);
        menu.findItem(R.id.dynamic_approval).setVisible(isApprovalGly);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the approval item starts an activity. Every item, that one included, still reaches
        // super, and super's result is returned.
        if(item.getItemId() == R.id.dynamic_approval){
            TeamDynamicApprovalActivity_.intent(m_Activity).start();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Restores the tab that was checked before. If neither row is checked, it falls back to
        // the activity tab. Either way the chosen child fragment is rebuilt before super.onResume
        // runs.
        if(ll_activity_dynamic.isChecked()){
            toggleView(ll_activity_dynamic,ll_policy_dynamic);
        }else if(ll_policy_dynamic.isChecked()){
            toggleView(ll_policy_dynamic,ll_activity_dynamic);
        }else{
            toggleView(ll_activity_dynamic,ll_policy_dynamic);
        }
        super.onResume();
    }
}
