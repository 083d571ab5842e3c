/*
 * Gives subclasses the hosting activity and application, cast to the app's own types on attach,
 * and drops the activity reference on detach. A host of any other type makes onAttach throw
 * ClassCastException; utilityAdClass is left for subclasses to set.
 */
package quanerel.vintage_camera.photo_editor.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import quanerel.vintage_camera.photo_editor.activity.BaseActivity;
import quanerel.vintage_camera.photo_editor.activity.MyApplication;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity baseActivity;
    protected MyApplication mMyApplication;
    protected UtilityAdClass utilityAdClass;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) getActivity();
        mMyApplication = (MyApplication) getActivity().getApplication();
    }

    @Override
    public void onDetach() {
        baseActivity = null;
        super.onDetach();
    }

}
