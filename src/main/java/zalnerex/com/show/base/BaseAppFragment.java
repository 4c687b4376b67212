package zalnerex.com.show.base;

import android.app.Fragment;
import android.content.Context;

/**
 * BaseFragment for the platform's fragments, which ToolSumActivity adds with getFragmentManager().
 */
public class BaseAppFragment extends Fragment {
    protected Context act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = context;
    }

    /**
     * 退出登录，清除缓存信息
     */
    public void outLogin() {
        // Reuses BaseFragment's static steps, so both fragment kinds sign out the same way.
        BaseFragment.outLogin(getActivity());
    }
}
