/*
 * Inflates the shared plain_screen layout and puts the chatting string in its screenTitle; it
 * keeps no state and makes no requests.
 */
package com.zalnodex.main.reservation.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;

/**
 * The chat section's first screen, shown in R.id.fragment when chat.MainActivity opens; it shows
 * its title.
 */
public class ChatMain extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screenTitle)).setText(R.string.chatting);
        return view;
    }
}
