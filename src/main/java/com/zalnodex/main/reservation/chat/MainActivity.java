/*
 * Hosts the chat booking flow inside a single fragment container. onCreate sets the shared
 * controller layout, binds the header views and places ChatMain in R.id.fragment. Later screens
 * replace it there and push back-stack entries, which the header back button pops through
 * onBackPressed. onResume registers this activity as the Application's current one.
 */
package com.zalnodex.main.reservation.chat;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinnova.sharedlibrary.utils.views.CustomActivity;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.ui.CustomTextViewBold;

public class MainActivity extends CustomActivity {

    @BindView(R.id.title)
    public CustomTextViewBold title;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.top)
    public RelativeLayout top;
    @BindView(R.id.fragment)
    FrameLayout fragment;

    @Override
    protected void onResume() {
        super.onResume();
        Application application = (Application) this.getApplication();
        // Runs on every resume, so the Application points at this activity again after another one
        // was in front.
        application.setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controller);
        ButterKnife.bind(this);
        ChatMain chatMain = new ChatMain();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, chatMain);
        // No back-stack entry is added here, so backing out of ChatMain finishes the activity.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
