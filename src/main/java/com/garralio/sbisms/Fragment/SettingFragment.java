/*
 * Shows the settings page: links to the change-password and disclaimer screens, a pager of six
 * tutorial images with a dot indicator, the installed version name and a notification switch.
 * Toggling the switch sends a mute request through DataProvider, carrying the stored device token.
 * The reply in OnGetOnOffNotificationComplete then either saves the new state to Prefs or flips
 * the switch back. isSet carries the requested state from onCheckedChanged to that reply.
 */
package com.garralio.sbisms.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.garralio.sbisms.Activity.ChangePasswordActivity;
import com.garralio.sbisms.Activity.DisclaimerActivity;
import com.garralio.sbisms.Adapter.SettingPagerAdapter;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.Tutorial;
import com.garralio.sbisms.ModelRequest.OnOffNotificationRequest;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, DataProvider.OnGetOnOffNotificationListener {

    public static SettingFragment newInstance(){
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    private View changePassword;
    private ViewPager tutorialViewPager;
    private Switch onOff;
    private SettingPagerAdapter settingPagerAdapter;
    private CirclePageIndicator circlePageIndicator;
    private SukhumvitTextView version;
    private View disclaimer;
    private DataProvider dataProvider;
    private ProgressDialog progressDialog;
    /**
     * True when the last toggle asked for notifications on; read only in the reply callback to
     * decide what to save or what to revert to.
     */
    private boolean isSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);

        changePassword = view.findViewById(R.id.setting_changepassword);
        changePassword.setOnClickListener(this);

        disclaimer = view.findViewById(R.id.setting_disclaimer);
        disclaimer.setOnClickListener(this);

        onOff = (Switch) view.findViewById(R.id.setting_notification);

        // Stored value 1 means notifications are muted
        if(Prefs.getOnOffNotification(getActivity()) == 1){
            onOff.setChecked(false);
        }else{
            onOff.setChecked(true);
        }
        // Attached after the initial setChecked, so loading the saved state does not send a
        // request.
        onOff.setOnCheckedChangeListener(this);

        tutorialViewPager = (ViewPager) view.findViewById(R.id.setting_tutorial);

        List<Tutorial> tutorialList = new ArrayList<>();
        tutorialList.add(new Tutorial(R.drawable.tutor1));
        tutorialList.add(new Tutorial(R.drawable.tutor2));
        tutorialList.add(new Tutorial(R.drawable.tutor3));
        tutorialList.add(new Tutorial(R.drawable.tutor5));
        tutorialList.add(new Tutorial(R.drawable.tutor6));
        tutorialList.add(new Tutorial(R.drawable.tutor7));

        // Given this fragment's child fragment manager, so any fragments the adapter creates are
        // scoped to this fragment.
        settingPagerAdapter = new SettingPagerAdapter(getChildFragmentManager(), tutorialList);

        tutorialViewPager.setAdapter(settingPagerAdapter);

        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        circlePageIndicator.setViewPager(tutorialViewPager);

        version = (SukhumvitTextView) view.findViewById(R.id.setting_version);
        PackageInfo pInfo = null;
        try {
            // If the package lookup fails, the exception is printed and the version text stays as
            // the layout set it.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        dataProvider = new DataProvider();
        // Modal and not cancelable, so the screen stays blocked until the notification reply
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Setting Notification...");
        progressDialog.setCancelable(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v == changePassword){
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.top_to_bottom_enter,R.anim.not_anything);
        }else if(disclaimer == v){
            Intent intent = new Intent(getActivity(), DisclaimerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!progressDialog.isShowing())
            progressDialog.show();

        OnOffNotificationRequest onOffNotificationRequest = new OnOffNotificationRequest();
        onOffNotificationRequest.setDeviceToken(Prefs.getGCMId(getActivity()));
        // Checked means notifications on, so the request sends mute "0"; unchecked sends "1",
        // matching the stored encoding.
        if(isChecked){
            isSet = true;
            onOffNotificationRequest.setIsMute("0");
            dataProvider.getOnOffNotification(getActivity(), onOffNotificationRequest, this);
        }else{
            isSet = false;
            onOffNotificationRequest.setIsMute("1");
            dataProvider.getOnOffNotification(getActivity(), onOffNotificationRequest, this);

        }
    }

    @Override
    public void OnGetOnOffNotificationComplete(String result, String error) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        if(error == null){
            // Saves 0 for on and 1 for muted, the same values onCreateView reads to set the
            // switch.
            if(isSet)
                Prefs.setOnOffNotification(getActivity(), 0);
            else
                Prefs.setOnOffNotification(getActivity(), 1);
        }else{
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            // Revert the switch without triggering another request
            onOff.setOnCheckedChangeListener(null);
            // Puts the switch back where it was before the toggle: a failed request to turn
            // notifications on leaves it off, and a failed request to mute leaves it on.
            if(isSet){
                onOff.setChecked(false);
            }else{
                onOff.setChecked(true);
            }
            onOff.setOnCheckedChangeListener(this);
        }
    }
}
