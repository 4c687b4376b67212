/*
 * Declares an activity with no layout: getContentView returns 0.
 */
package zalnerex.com.show.activity.tool;

import zalnerex.com.show.base.BaseActivity;

public class ToolSumupListActivity extends BaseActivity {


    @Override
    protected int getContentView() {
        return 0;
    }
}
